/*
 * An immutable value holder for one watch_history row, set once through the constructor. The
 * fields are package-private so MovieDetailsViewModel can read them directly, in the same order as
 * the table's columns.
 */
package data;

/**
 * One row of the watch history: what was played, from where, and the position reached.
 */
public class WatchHistoryEntry {
    final String contentId;
    final String title;
    final String imageUrl;
    final float progress;
    final long position;
    final String streamUrl;
    final String categoryType;
    final String serverType;

    public WatchHistoryEntry(String contentId, String title, String imageUrl, float progress, long position,
                             String streamUrl, String categoryType, String serverType) {
        this.contentId = contentId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.progress = progress;
        this.position = position;
        this.streamUrl = streamUrl;
        this.categoryType = categoryType;
        this.serverType = serverType;
    }
}
