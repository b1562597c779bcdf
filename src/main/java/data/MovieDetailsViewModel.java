/*
 * An AndroidViewModel that owns a SQLiteOpenHelper for watch_history.db at version 1. The table is
 * created the first time the database is opened, and each insert call writes one
 * WatchHistoryEntry. The helper is closed when the ViewModel is cleared.
 */
package data;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.AndroidViewModel;

/**
 * Keeps the watch history in SQLite, one row a title: the latest entry for it replaces the older.
 */
public class MovieDetailsViewModel extends AndroidViewModel {
    private final SQLiteOpenHelper database;

    public MovieDetailsViewModel(Application application) {
        super(application);
        database = new SQLiteOpenHelper(application, "watch_history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE watch_history (content_id TEXT PRIMARY KEY, title TEXT, image_url TEXT,"
                        + " progress REAL, position INTEGER, stream_url TEXT, category_type TEXT, server_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void insert(WatchHistoryEntry entry) {
        // The values come with no column list, so their order must match the CREATE TABLE order.
        // content_id is the primary key, so OR REPLACE swaps out an existing row for the same
        // title. getWritableDatabase opens or creates the file on the calling thread.
        database.getWritableDatabase().execSQL("INSERT OR REPLACE INTO watch_history VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{entry.contentId, entry.title, entry.imageUrl, entry.progress, entry.position,
                        entry.streamUrl, entry.categoryType, entry.serverType});
    }

    @Override
    protected void onCleared() {
        database.close();
    }
}
