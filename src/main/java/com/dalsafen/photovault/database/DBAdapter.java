/*
 * Wraps a SQLite database of albums and the media kept in them, with an inner SQLiteOpenHelper
 * that creates the schema and seeds a default album. Most methods use the db field, so open() must
 * be called first. deleteAlbum, deleteImageByPath, deleteImagesInAlbum and countRows instead fetch
 * a writable handle from the helper themselves. Media rows link to an album through their own
 * ALBID, are identified by their NFP path, and use IAC=1 to mark the album's active image. Cursors
 * returned to callers are theirs to close.
 */
package com.dalsafen.photovault.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dalsafen.photovault.util.FileUtil;

/**
 * <h1>Database utils class to create a database i.e have implemented all the methods for database operations</h1>
 */
public class DBAdapter extends Activity{

    /**
     * getWritableDatabase triggers onCreate when the database file is new, or onUpgrade when the
     * stored version is lower than DATABASE_VERSION.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            /**Album table------------------------------------------------------*/
            db.execSQL("create table " + DATABASE_TABLE_ALBUM
                    + " ( "
                    + "ALBID integer primary key autoincrement , "
                    + "ISPW integer not null,"
                    + "ISAE integer not null,"
                    + "NM text default 'My Album' ,"
                    + "ALO integer not null,"
                    + "CN integer ,"
                    + "PW text default '');");

            // Creates a second table with an autoincrement ID and an APPW text column.
            db.execSQL("create table PhotoVaultDB" + " ( " + "ID integer primary key autoincrement ," + "APPW text);");
            /**Image table------------------------------------------------------*/

            db.execSQL("create table " + DATABASE_TABLE_IMAGE
                    + " ( "
                    + "MID integer primary key autoincrement ,"
                    + "ALBID integer not null ,"
                    + "MNM text ,"
                    + "MT text ,"
                    + "FS long ,"
                    + "ITR integer not null ,"
                    + "PT text,"
                    + "NFP text);");

            // Seeds one album row with ISPW 0, ISAE 0, the name 'My Album', order 1 and an empty
            // password; CN is left null.
            db.execSQL("insert into " + DATABASE_TABLE_ALBUM + "(" + "ISPW"
                    + "," + "ISAE"
                    + "," + "NM"
                    + "," + "ALO"
                    + "," +"PW" + ")"+" values"+ "("
                    +0
                    +","
                    +0
                    +","
                    +"'"+"My Album"+"'"
                    +","
                    +1
                    +","
                    +"''" +");"
            );
            // A new database is created with the Image table in its version-1 form and then runs
            // the 1-to-2 step here. This way, new and upgraded databases both gain the IAC column
            // through the same statement.
            onUpgrade(db, 1, 2);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            Log.w("DBAdapter",
                    "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");

            /**Adding the active column to Image table------------------------------------------------------*/
            if (newVersion > oldVersion && (oldVersion == 1 || oldVersion == 2)) {
                db.execSQL("ALTER TABLE " + DATABASE_TABLE_IMAGE + " ADD COLUMN " + IMAGE_IS_ACTIVE + " INTEGER DEFAULT 0");
            }
        }






        }
    /**
     * Column names. ALBUM_ALBUM_ID and IMAGE_ALBUM_ID are both ALBID, once in each table, which is
     * how media rows refer to their album.
     */
    public static final String ALBUM_ALBUM_ID = "ALBID";
    public static final String ALBUM_ORDER = "ALO";
    public static final String ALBUM_IS_AE = "ISAE";
    public static final String ALBUM_COUNT = "CN";
    public static final String ALBUM_IS_PW = "ISPW";
    public static final String ALBUM_NAME = "NM";
    public static final String ALBUM_PASSWORD = "PW";
    public static final String IMAGE_MEDIA_ID = "MID";
    public static final String IMAGE_ALBUM_ID = "ALBID";
    public static final String IMAGE_MEDIA_NAME = "MNM";
    public static final String IMAGE_MEDIA_TYPE = "MT";
    public static final String IMAGE_FILE_SIZE = "FS";
    public static final String IMAGE_ITEM_REFERENCE = "ITR";
    public static final String IMAGE_IS_ACTIVE = "IAC";

    public static final String IMAGE_NEW_FILE_PATH = "NFP";//for locating the media file path
    public static final String IMAGE_PATH = "PT";//for original media path
    private static final String DATABASE_NAME = "Photo_Vault.db";
    private static final String DATABASE_TABLE_ALBUM = "Album_details";
    private static final String DATABASE_TABLE_IMAGE = "Image_details";
    /**
     * Version 2 is the version whose upgrade step adds the IAC column.
     */
    private static final int DATABASE_VERSION = 2;

    public final Context context;
    /**
     * Null until open() runs; methods that use it before then throw a NullPointerException.
     */
    public SQLiteDatabase db;
    public DatabaseHelper dbHelper;

    public DBAdapter(Context ctx) {

        this.context = ctx;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Closing the helper closes the database it opened, which is the same handle that open()
     * stored in db.
     */
    public void closeDatabase() {
        dbHelper.close();
    }

    public Cursor getAllAlbums() {
        String selectTable = "select * from " + DATABASE_TABLE_ALBUM;
        // Returns every album column; the caller must close the cursor.
        return db.rawQuery(selectTable, null);
    }

    /**
     * Expects an album with this name to exist. If several albums share the name, the first row
     * returned is used.
     */
    public int getAlbumCountByName(String AlbumName) {
        String selectTable = "select " + ALBUM_COUNT + " from " + DATABASE_TABLE_ALBUM + " where " + ALBUM_NAME + " = ?";
        Cursor cursor = db.rawQuery(selectTable, new String[]{String.valueOf(AlbumName)});
        cursor.moveToFirst();
        int albumCount = cursor.getInt(0);
        cursor.close();
        return albumCount;
    }

    public int getAlbumIdByName(String AlbumName) {
        // Reopens the shared handle if it was closed, for example by closeDatabase.
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        String selectTable = "select * from " + DATABASE_TABLE_ALBUM + " where " + ALBUM_NAME + " = ?";
        Cursor cursor = db.rawQuery(selectTable, new String[]{String.valueOf(AlbumName)});
        cursor.moveToFirst();
        int albumId = cursor.getInt(cursor.getColumnIndex(ALBUM_ALBUM_ID));
        if (!cursor.isClosed())
            cursor.close();
        return albumId;
    }

    /*
    query to get the password flag
     */
    public int getAlbumPasswordFlag(String AlbumName) {
        String selectTable = "select " + ALBUM_IS_PW + " from " + DATABASE_TABLE_ALBUM + " where " + ALBUM_NAME + " = ?";
        Cursor cursor = db.rawQuery(selectTable, new String[]{String.valueOf(AlbumName)});
        // Returns 0 when no album has this name, the same value as for an album without a
        // password.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int flag = cursor.getInt(0);
            cursor.close();
            return flag;
        }
        if (cursor != null)
            cursor.close();
        return 0;
    }

    /*
    for fetching the albums
     */
    public Cursor getAlbums() {

        Cursor cursor = null;
        try {
            // Same query as getAllAlbums, but exceptions are logged, and null is returned if the
            // query throws.
            cursor = db.rawQuery("Select * from Album_details", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;

    }

    /*
     For fetching the imagess from the given album
     */
    public Cursor getImagesInAlbum(int albumId) {
        Cursor cursor = null;
        try {
            // albumId is an int, so concatenating it into the query yields a plain number. The
            // cursor, or null on an exception, goes back to the caller.
            String selectTable = "Select * from Image_details where " + IMAGE_ALBUM_ID + " = " + albumId;
            cursor = db.rawQuery(selectTable, null);
            FileUtil.logDebug("QUERY", selectTable);
            // notifyDataChanged has an empty body, so these calls change nothing.
            notifyDataChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;

    }

    /*
     setting the first image of album to be active
     */
    public Cursor getFirstImageAndMarkActive(int albumId) {
        try {
            // Picks the row with the smallest MID, which with an autoincrement key is the earliest
            // insert. For example, if album 3 holds MIDs 10 and 12, the NFP and MT of MID 10 are
            // selected.
            String setActiveQuery = "Select " + IMAGE_NEW_FILE_PATH +","+IMAGE_MEDIA_TYPE+" from Image_details where " + IMAGE_ALBUM_ID + " = " + albumId + " ORDER BY " + IMAGE_MEDIA_ID + " ASC" + " LIMIT 1";
            String path;
            String activeQuery;
            Cursor cursor = db.rawQuery(setActiveQuery, null);
            FileUtil.logDebug("QUERY", setActiveQuery);
            FileUtil.logDebug("names size cursor of 1 up", String.valueOf(cursor.getCount()));
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                path = cursor.getString(0);
                FileUtil.logDebug("path", path);


                // Sets IAC=1 on every row in this album whose NFP matches. The returned cursor
                // remains positioned on that row's NFP and MT. The method returns null when the
                // album is empty or an exception occurs.
                activeQuery = "UPDATE Image_details SET IAC = 1 WHERE NFP=? and ALBID= " + albumId;

                db.execSQL(activeQuery, new Object[]{String.valueOf(path)});
                return cursor;
            } else {
                FileUtil.logDebug("QUERY", setActiveQuery);
                FileUtil.logDebug("names size cursor of 1 below", String.valueOf(cursor.getCount()));
                notifyDataChanged();
                cursor.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     getting the active image of given album
     */
    public Cursor getActiveImage(int albumId) {
        Cursor cursor = null;
        try {
            // Returns only the lowest-MID active row of the album, so there is at most one row
            // even if several are marked active.
            String query = "Select * from Image_details where " + IMAGE_ALBUM_ID + " = " + albumId + " and " + IMAGE_IS_ACTIVE + "=1" + " ORDER BY " + IMAGE_MEDIA_ID + " ASC" + " LIMIT 1";
            cursor = db.rawQuery(query, null);
            FileUtil.logDebug("names size cursor of 1", String.valueOf(cursor.getCount()));
            FileUtil.logDebug("QUERY", query);
            notifyDataChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public long countRows(String table) {
        // Takes the helper's handle and closes it once counting is done.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long numOfRows = DatabaseUtils.queryNumEntries(db, table);
        db.close();
        return numOfRows;
    }

    /*
     getting the active image path
     */


    public String getActiveImagePath(int albumId) {
        try {
            // There is no ORDER BY here; if several rows are active, the first row SQLite returns
            // supplies the path. The method returns null when none is active.
            String query = "Select " + IMAGE_NEW_FILE_PATH + " from Image_details where " + IMAGE_ALBUM_ID + " = " + albumId + " and " + IMAGE_IS_ACTIVE + "= 1";

            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String path = cursor.getString(0);
                cursor.close();
                return path;
            }
            cursor.close();
            FileUtil.logDebug("QUERY", query);
            notifyDataChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 on failure. For example, inserting into
     * a table whose only row has id 1 returns 2.
     */
    public long insertAlbum(String AlbumName, String AlbumPassword, int IsPasswordSet, int IsAlbumEnabled, int AlbumOrder, int AlbumCount) {
        ContentValues ALBUMValues = new ContentValues();
        ALBUMValues.put(ALBUM_IS_PW, IsPasswordSet);
        ALBUMValues.put(ALBUM_IS_AE, IsAlbumEnabled);
        ALBUMValues.put(ALBUM_NAME, AlbumName);
        ALBUMValues.put(ALBUM_ORDER, AlbumOrder);
        ALBUMValues.put(ALBUM_PASSWORD, AlbumPassword);
        ALBUMValues.put(ALBUM_COUNT, AlbumCount);
        return db.insert(DATABASE_TABLE_ALBUM, null, ALBUMValues);
    }

  /*
   inserting the values to database
   */
    public long insertImage(int AlbumId, String MediaName, String MediaPath, long FileSize, String MediaType, int ItemReference, String NewFilePath, int isActive) {
        // db.insert itself reports failure as -1; the 0 returned below happens only when an
        // SQLException escapes it.
        try {
            ContentValues IMAGEValues = new ContentValues();
            IMAGEValues.put(IMAGE_ALBUM_ID, AlbumId);
            IMAGEValues.put(IMAGE_MEDIA_NAME, MediaName);
            IMAGEValues.put(IMAGE_MEDIA_TYPE, MediaType);
            IMAGEValues.put(IMAGE_FILE_SIZE, FileSize);
            IMAGEValues.put(IMAGE_ITEM_REFERENCE, ItemReference);
            IMAGEValues.put(IMAGE_PATH, MediaPath);
            IMAGEValues.put(IMAGE_NEW_FILE_PATH, NewFilePath);
            IMAGEValues.put(IMAGE_IS_ACTIVE, isActive);
            return db.insert(DATABASE_TABLE_IMAGE, null, IMAGEValues);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Sets the handle that most methods rely on, and returns this so it can be chained onto the
     * constructor.
     */
    public DBAdapter open() {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void deleteAlbum(int AlbumId) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes only the album row; its media rows stay until deleteImagesInAlbum is called with
        // the same id.
        String deleteQuery = "DELETE FROM " + DATABASE_TABLE_ALBUM + " WHERE " + ALBUM_ALBUM_ID + " = " + AlbumId;
        db.execSQL(deleteQuery);

    }

    public void deleteImageByPath(String ImagePath) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes every media row with this NFP, whatever album it belongs to.
        String deleteQuery = "DELETE FROM " + DATABASE_TABLE_IMAGE + " WHERE " + IMAGE_NEW_FILE_PATH + " = ?";
        db.execSQL(deleteQuery, new Object[]{String.valueOf(ImagePath)});
        FileUtil.logDebug("QUERY", deleteQuery);

        notifyDataChanged();
    }

    public void deleteImagesInAlbum(int selectedAlbumId) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String deleteQuery = "DELETE FROM " + DATABASE_TABLE_IMAGE + " WHERE " + IMAGE_ALBUM_ID + " = " + selectedAlbumId;
        db.execSQL(deleteQuery);

    }

    /**
     * Intentionally empty; every call to it in this class has no effect.
     */
    public void notifyDataChanged() {

    }

    public boolean updateAlbum(int AlbumId, String AlbumName, String AlbumPassword, int IsPasswordSet) {
        ContentValues ALBUMValues = new ContentValues();
        ALBUMValues.put(ALBUM_IS_PW, IsPasswordSet);
        ALBUMValues.put(ALBUM_NAME, AlbumName);
        ALBUMValues.put(ALBUM_PASSWORD, AlbumPassword);
        // Returns true when at least one row changed. ISAE, ALO and CN are left as they were.
        return db.update(DATABASE_TABLE_ALBUM, ALBUMValues, ALBUM_ALBUM_ID + "=" + AlbumId, null) > 0;
    }

    public boolean updateAlbumCount(int AlbumCount, String AlbumName) {

        try {
            ContentValues albumValues = new ContentValues();

            albumValues.put(ALBUM_COUNT, AlbumCount);

            // Matches by name, so every album with that name receives the count. The method
            // returns false when nothing matched or an exception was logged.
            return db.update(DATABASE_TABLE_ALBUM, albumValues, ALBUM_NAME + " = ?", new String[]{String.valueOf(AlbumName)}) > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void resetActiveImage(int value, int albumId) {
        try {
            // Only rows with IAC=1 are matched. resetActiveImage(0, 4) clears album 4's active
            // mark, while a value of 1 leaves every row as it was.
            String resetActiveQuery = "UPDATE Image_details SET IAC =" + value + " WHERE " + IMAGE_ALBUM_ID + "= " + albumId + " and " + IMAGE_IS_ACTIVE + "= 1";
            FileUtil.logDebug("QUERY", resetActiveQuery);
            db.execSQL(resetActiveQuery);
            notifyDataChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void moveImage(String filePath, String MovePath, int desAlbumId) {
        // The moved item gets IAC=0, so it does not compete with the destination album's active
        // image. Both paths are bound as parameters.
        String moveQuery = "UPDATE Image_details SET NFP =?, ALBID=" + desAlbumId + ", IAC=0 WHERE NFP=?";
        FileUtil.logDebug("QUERY", moveQuery);
        db.execSQL(moveQuery, new Object[]{String.valueOf(MovePath), String.valueOf(filePath)});
        notifyDataChanged();

    }

    public void setImageStatus(int albumId, String filePath, int value) {
        // Logs a fixed marker string only.
        Log.e("update_status", "HHHHHHHHHHHHH");
        // albumId is matched against ALBID together with the item's NFP.
        String setActiveQuery = "UPDATE Image_details SET IAC =" + value + " WHERE NFP=? and ALBID= " + albumId;
        FileUtil.logDebug("QUERY", setActiveQuery);
        db.execSQL(setActiveQuery, new Object[]{String.valueOf(filePath)});
        notifyDataChanged();

    }
}
