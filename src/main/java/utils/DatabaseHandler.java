/*
 * Keeps four SQLite tables in one database: the synced lecture list, the categories, the
 * favourites and the history. The three lecture tables share one column layout, so the private
 * insert and query serve all of them. Rows come back in insertion order by the autoincrement id
 * unless a method orders them otherwise. getTopData ranks lectures by integers that
 * PreferenceHelper stores under each lecture's file. Favourites and history hold one row per file
 * because they delete before inserting; playlist and category have no such rule, so adding rows
 * again without the deleteAll methods duplicates them.
 */
package utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.CategoryItem;
import model.PlaylistItem;

// The lecture list and categories synced by the splash, and the user's favourites and history.
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String PLAYLIST = "playlist", CATEGORY = "category", FAVORITE = "favorite", HISTORY = "history";
    /**
     * The most rows that getTopData and getLatest return.
     */
    private static final int TOP_SIZE = 10, LATEST_SIZE = 20;
    private final Context context;

    public DatabaseHandler(Context context) {
        // Version 1 with an empty onUpgrade: onCreate runs only for a new database, so changing
        // columns needs a higher version and upgrade code, or existing installs keep the old
        // tables.
        super(context, "muftimenklectures.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One column list for the playlist, favorite and history tables, matching what insert
        // writes and query reads.
        String item = "(id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, title TEXT, description TEXT, type TEXT)";
        db.execSQL("CREATE TABLE " + PLAYLIST + item);
        db.execSQL("CREATE TABLE " + FAVORITE + item);
        db.execSQL("CREATE TABLE " + HISTORY + item);
        db.execSQL("CREATE TABLE " + CATEGORY + "(id INTEGER PRIMARY KEY AUTOINCREMENT, catname TEXT, catimg TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void insert(String table, PlaylistItem item) {
        ContentValues values = new ContentValues();
        values.put("file", item.file);
        values.put("title", item.title);
        values.put("description", item.description);
        values.put("type", item.type);
        // Every insert gets a new, higher id, so ordering by id gives insertion order, which the
        // ordered queries rely on.
        getWritableDatabase().insert(table, null, values);
    }

    private List<PlaylistItem> query(String table, String where, String[] args, String order, String limit) {
        List<PlaylistItem> items = new ArrayList<>();
        // A null where matches every row and a null limit returns all rows; try-with-resources
        // closes the cursor even when getColumnIndexOrThrow throws for a missing column.
        try (Cursor c = getReadableDatabase().query(table, null, where, args, null, null, order, limit)) {
            while (c.moveToNext()) {
                items.add(new PlaylistItem(c.getString(c.getColumnIndexOrThrow("file")), c.getString(c.getColumnIndexOrThrow("title")),
                        c.getString(c.getColumnIndexOrThrow("description")), c.getString(c.getColumnIndexOrThrow("type"))));
            }
        }
        return items;
    }

    public void AddtoPlaylist(PlaylistItem item) {
        insert(PLAYLIST, item);
    }

    public void deleteAllDataPlaylist() {
        getWritableDatabase().delete(PLAYLIST, null, null);
    }

    // The lectures of one category.
    public List<PlaylistItem> getAllDataPlaylistType(String description) {
        // The description column holds the category name; lectures come back in synced order.
        return query(PLAYLIST, "description = ?", new String[]{description}, "id", null);
    }

    // The newest lectures (last in the synced list) first.
    public List<PlaylistItem> getLatest() {
        // Example: with 50 synced lectures, ids 50 down to 31 come back.
        return query(PLAYLIST, null, null, "id DESC", String.valueOf(LATEST_SIZE));
    }

    // The most played lectures, most played last: the home list shows them reversed.
    public List<PlaylistItem> getTopData() {
        List<PlaylistItem> items = query(PLAYLIST, null, null, "id", null);
        // Highest count first (b minus a). List.sort is stable, so equal counts keep id order;
        // example: counts A=5, B=9, C=0 sort to B, A, C.
        items.sort((a, b) -> PreferenceHelper.getInteger(b.file, context) - PreferenceHelper.getInteger(a.file, context));
        // Takes up to 10: all lectures when there are fewer, an empty list when the table is
        // empty. Copying detaches the result from the sorted list.
        List<PlaylistItem> top = new ArrayList<>(items.subList(0, Math.min(TOP_SIZE, items.size())));
        // Most played last: B, A, C becomes C, A, B.
        Collections.reverse(top);
        return top;
    }

    public void AddtoCategory(CategoryItem item) {
        ContentValues values = new ContentValues();
        values.put("catname", item.getCatname());
        values.put("catimg", item.getCatimg());
        getWritableDatabase().insert(CATEGORY, null, values);
    }

    public void deleteAllDataCategory() {
        getWritableDatabase().delete(CATEGORY, null, null);
    }

    public List<CategoryItem> getAllDataCategory() {
        List<CategoryItem> items = new ArrayList<>();
        // Categories come back in the order they were added.
        try (Cursor c = getReadableDatabase().query(CATEGORY, null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                items.add(new CategoryItem(c.getString(c.getColumnIndexOrThrow("catname")), c.getString(c.getColumnIndexOrThrow("catimg"))));
            }
        }
        return items;
    }

    public void AddtoFavorite(PlaylistItem item) {
        // Deleting first keeps one favourite per file and moves a lecture added again to the end.
        removeFavorite(item.file);
        insert(FAVORITE, item);
    }

    public void removeFavorite(String file) {
        getWritableDatabase().delete(FAVORITE, "file = ?", new String[]{file});
    }

    public List<PlaylistItem> getSingleFavorite(String file) {
        // Empty when the file is not a favourite, so isEmpty tells the favourite state.
        return query(FAVORITE, "file = ?", new String[]{file}, null, null);
    }

    public List<PlaylistItem> getAllDataFavorite() {
        return query(FAVORITE, null, null, "id", null);
    }

    // A lecture played again moves to the end of the history.
    public void addHistory(PlaylistItem item) {
        deleteHistory(item);
        insert(HISTORY, item);
    }

    public void deleteHistory(PlaylistItem item) {
        getWritableDatabase().delete(HISTORY, "file = ?", new String[]{item.file});
    }

    public void deleteAllHistory() {
        getWritableDatabase().delete(HISTORY, null, null);
    }

    // The history, oldest first.
    public List<PlaylistItem> getAllData() {
        return query(HISTORY, null, null, "id", null);
    }

    public List<PlaylistItem> getSingleHistory(String title) {
        // Matches by title, not by file, so lectures that share a title all come back.
        return query(HISTORY, "title = ?", new String[]{title}, null, null);
    }
}
