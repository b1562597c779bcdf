package org.fennotix.movie.models.single_details;

import org.fennotix.movie.models.SubtitleModel;

/**
 * A subtitle of a video as the server sends it.
 */
public class Subtitle extends SubtitleModel {
}
