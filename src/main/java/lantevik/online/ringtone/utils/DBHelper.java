/*
 * Keeps a local SQLite history of recently opened ringtones in one table. addToRecent prunes the
 * table, removes an earlier copy of the same ringtone and inserts a fresh row, so autoincrement
 * ids grow with recency. loadDataRecent and getRecentIDs read rows newest first by that id. The
 * constructor opens one writable connection that every method shares, so close must be called
 * last.
 */
package lantevik.online.ringtone.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.nemosofts.lk.utils.Encrypted;

import java.util.ArrayList;

import lantevik.online.ringtone.item.ItemRingtone;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ringtone.db";
    /**
     * onUpgrade does nothing, so raising this number leaves an existing table as it was; only a
     * freshly created database runs onCreate.
     */
    private static final int DB_VERSION = 5;

    // All Static variables
    // Table Column names
    private static final String TAG_ID = "id";

    // Recent
    private static final String TABLE_RECENT = "recent";
    /**
     * Column names of the recent table; every value, counts included, is stored as TEXT.
     */
    private static final String TAG_RING_ID = "rid";
    private static final String TAG_RING_TITLE = "title";
    private static final String TAG_RING_URL = "audio";
    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_CAT_ID = "cat_id";
    private static final String TAG_CAT_NAME = "cat_name";
    private static final String TAG_TOTAL_RATE = "total_rate";
    private static final String TAG_AVG_RATE = "rate_avg";
    private static final String TAG_TOTAL_VIEWS = "total_views";
    private static final String TAG_TOTAL_DOWNLOAD = "total_download";
    private static final String TAG_FAV = "is_fav";

    //  string to create tables
    private static final String CREATE_TABLE_RECENT = "create table " + TABLE_RECENT
            + "(" +TAG_ID + " integer PRIMARY KEY AUTOINCREMENT,"
            + TAG_RING_ID + " TEXT,"
            + TAG_RING_TITLE + " TEXT,"
            + TAG_RING_URL + " TEXT,"
            + TAG_USER_ID + " TEXT,"
            + TAG_CAT_ID + " TEXT,"
            + TAG_CAT_NAME + " TEXT,"
            + TAG_TOTAL_RATE + " TEXT,"
            + TAG_AVG_RATE + " TEXT,"
            + TAG_TOTAL_VIEWS + " TEXT,"
            + TAG_TOTAL_DOWNLOAD + " TEXT,"
            + TAG_FAV + " TEXT" + ");";

    private final Encrypted encrypt;
    private final SQLiteDatabase db;
    /**
     * Full-row projection used by the pruning, lookup and load queries.
     */
    private final String[] columns_recent = new String[]{TAG_ID, TAG_RING_ID, TAG_RING_TITLE, TAG_RING_URL, TAG_USER_ID, TAG_CAT_ID, TAG_CAT_NAME, TAG_TOTAL_RATE,
            TAG_AVG_RATE, TAG_TOTAL_VIEWS, TAG_TOTAL_DOWNLOAD, TAG_FAV};

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        encrypt = new Encrypted(context);
        // Opened once here and kept for the object's whole life; the first open of a new file runs
        // onCreate.
        db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        try {
            db.execSQL(CREATE_TABLE_RECENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // -----------------------------------------------------------------Start Recent-------------------------------------------------------------------------
    public void addToRecent(ItemRingtone item) {

        // limit table 30 rows
        Cursor cur = db.query(TABLE_RECENT, columns_recent, null, null, null, null,null);
        // Prunes one ringtone per call, and only once more than 30 rows exist. With 31 rows, the
        // first row's ringtone is deleted and the insert below brings the count back to 31.
        if (cur != null && cur.getCount() > 30) {
            // The query has no ORDER BY, so this is whichever row SQLite returns first, not a row
            // chosen by id.
            cur.moveToFirst();
            String oldestId = cur.getString(cur.getColumnIndex(TAG_RING_ID));
            if (oldestId != null) {
                db.delete(TABLE_RECENT, TAG_RING_ID + "=?", new String[]{oldestId});
            }
        }
        if (cur != null) {
            cur.close();
        }

        // Dropping any existing copy before inserting keeps each ringtone in the table once. Its
        // new row gets the highest id, which moves it to the top of the newest-first lists.
        if(checkRecent(item.getId())){
            db.delete(TABLE_RECENT, TAG_RING_ID + "=?", new String[]{item.getId()});
        }

        // Apostrophes are stored as %27 and turned back into apostrophes in loadDataRecent.
        String title = item.getTitle().replace("'", "%27");
        String catName = item.getCategoryName().replace("'", "%27");

        ContentValues cv = new ContentValues();
        cv.put(TAG_RING_ID, item.getId());
        cv.put(TAG_RING_TITLE, title);
        cv.put(TAG_RING_URL, item.getRingtoneURL());
        cv.put(TAG_USER_ID, item.getUserID());
        cv.put(TAG_CAT_ID, item.getCatID());
        cv.put(TAG_CAT_NAME, catName);
        cv.put(TAG_TOTAL_RATE, item.getTotalRate());
        cv.put(TAG_AVG_RATE, item.getAverageRating());
        cv.put(TAG_TOTAL_VIEWS, item.getTotalViews());
        cv.put(TAG_TOTAL_DOWNLOAD, item.getTotalDownload());
        // Stored as the text true or false (or null). loadDataRecent reads it back with
        // Boolean.parseBoolean, so anything other than true becomes false.
        cv.put(TAG_FAV, String.valueOf(item.IsFavourite()));

        db.insert(TABLE_RECENT, null, cv);
    }

    /**
     * Reports whether any row holds this ringtone id; the cursor is closed on both paths.
     */
    private Boolean checkRecent(String id){
        // a null id never matches a stored row
        if (id == null) {
            return false;
        }
        Cursor cursor = this.db.query(TABLE_RECENT, columns_recent, TAG_RING_ID + "=?", new String[]{id}, null, null,null);
        if (cursor != null && (cursor.getCount() > 0) ){
            cursor.close();
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /**
     * limit goes straight into the SQL LIMIT clause, where null means no limit, and rows come back
     * newest first. Active and status are not stored, so every rebuilt item gets "1" for both. If
     * an exception occurs, the method returns the items gathered so far.
     */
    public ArrayList<ItemRingtone> loadDataRecent(String limit) {
        ArrayList<ItemRingtone> data = new ArrayList<>();
        try {
            Cursor cursor = this.db.query(TABLE_RECENT, columns_recent, null, null, null, null, TAG_ID + " DESC", limit);
            if (cursor != null && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    ItemRingtone item = new ItemRingtone(cursor.getString(cursor.getColumnIndex(TAG_RING_ID)),
                            cursor.getString(cursor.getColumnIndex(TAG_RING_TITLE)).replace("%27", "'"),
                            cursor.getString(cursor.getColumnIndex(TAG_RING_URL)),
                            cursor.getString(cursor.getColumnIndex(TAG_USER_ID)),
                            cursor.getString(cursor.getColumnIndex(TAG_CAT_ID)),
                            cursor.getString(cursor.getColumnIndex(TAG_CAT_NAME)).replace("%27", "'"),
                            cursor.getString(cursor.getColumnIndex(TAG_TOTAL_RATE)),
                            cursor.getString(cursor.getColumnIndex(TAG_AVG_RATE)),
                            cursor.getString(cursor.getColumnIndex(TAG_TOTAL_VIEWS)),
                            cursor.getString(cursor.getColumnIndex(TAG_TOTAL_DOWNLOAD)),
                            Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(TAG_FAV))),
                            "1", "1");
                    data.add(item);
                    cursor.moveToNext();
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return data;
    }

    /**
     * Joins the stored ringtone ids newest first with commas; for example, ids 42, 17 and 8 give
     * 42,17,8. An empty table gives an empty string.
     */
    public String getRecentIDs(String limit) {
        String data = "";
        Cursor cursor = this.db.query(TABLE_RECENT, new String[]{TAG_RING_ID}, null, null, null, null, TAG_ID + " DESC", limit);
        if (cursor != null && (cursor.getCount() > 0)) {
            cursor.moveToFirst();
            data = cursor.getString(cursor.getColumnIndex(TAG_RING_ID));
            cursor.moveToNext();
            for (int i = 1; i < cursor.getCount(); i++) {
                data = data + "," + cursor.getString(cursor.getColumnIndex(TAG_RING_ID));
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    // -----------------------------------------------------------------End Recent-------------------------------------------------------------------------

    // Closing the database
    @Override
    public synchronized void close() {
        // Closes the shared connection and then the helper itself; any method called afterwards
        // works on a closed database.
        if(db != null) {
            db.close();
            super.close();
        }
    }
}
