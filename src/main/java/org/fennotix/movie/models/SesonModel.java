/*
 * Pairs a name with a list of EpiModel entries. The list is kept by reference, and both values
 * stay null until set.
 */
package org.fennotix.movie.models;

import java.util.List;

/**
 * A season of a series with its episodes.
 */
public class SesonModel {
    private String name;
    private List<EpiModel> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<EpiModel> getList() {
        return list;
    }

    public void setList(List<EpiModel> list) {
        this.list = list;
    }
}
