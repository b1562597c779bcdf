package org.fennotix.movie.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * One subscription of the user: its plan and the dates it runs between.
 */
public class Subscription {
    @SerializedName("id")
    private String id;
    @SerializedName("plan_title")
    private String planTitle;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;

    public String getId() {
        return id;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
