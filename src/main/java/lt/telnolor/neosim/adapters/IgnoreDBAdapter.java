/*
 * Keeps a list of numbers in a local SQLite table with an autoincrement id and a text number
 * column. The private helper creates the table and seeds it with four rows, and rebuilds it on a
 * version upgrade. The outer class holds one handle from open() and uses it to add a number,
 * delete a row by id, and list every row newest first.
 */
package lt.telnolor.neosim.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * open() must be called before insertRecord, removeRow, getAllNumbersCursor or close, since db
 * stays null until then.
 */
public class IgnoreDBAdapter {
    public static final String KEY_ID = "_id";
    public static final String KEY_NUMBER = "number";

    public static final String DATABASE_TABLE = "NumberItems";
    private final Context context;

    private static final String DATABASE_NAME = "IgnoreNumbers.sqlite";
    private static final int DATABASE_VERSION = 1;

    private IgnoreDBOpenHelper dbHelper;
    private SQLiteDatabase db;
    public boolean isOpen = false;

    public IgnoreDBAdapter(Context _context) {
        this.context = _context;
        dbHelper = new IgnoreDBOpenHelper(context, DATABASE_NAME,
                null, DATABASE_VERSION);
    }

    //close database connection
    public void close() {
        isOpen = false;
        db.close();
    }

    //function for open database; returns the read-only database when a writable one could not be opened
    @Nullable
    public SQLiteDatabase open() throws SQLiteException {
        try {
            isOpen = true;
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            // Falls back to a read-only handle when a writable one cannot be had; a failure here
            // leaves open() as an SQLiteException.
            db = dbHelper.getReadableDatabase();
        }
        return db;
    }

    public long insertRecord(String _number) {
        ContentValues newValues = new ContentValues();

        newValues.put(KEY_NUMBER, _number);

        // Returns the new row id, or -1 if the insert fails; with no unique constraint, the same
        // number can be stored twice.
        return db.insert(DATABASE_TABLE, null, newValues);
    }

    public boolean removeRow(String _rowIndex) {
        if (_rowIndex == null) {
            return false;
        }
        // The id is bound through the ? placeholder, not joined into the SQL; true only when at
        // least one row matched.
        return db.delete(DATABASE_TABLE, KEY_ID + "=?", new String[]{_rowIndex}) > 0;
    }

    public Cursor getAllNumbersCursor() {
        // Descending id order lists the most recently inserted rows first, since autoincrement ids
        // only grow.
        return db.query(DATABASE_TABLE,
                new String[]{KEY_ID, KEY_NUMBER},
                null,
                null,
                null,
                null,
                KEY_ID + " DESC");
    }

    // This class helps open, create, and upgrade the database file
    private static class IgnoreDBOpenHelper extends SQLiteOpenHelper {

        public IgnoreDBOpenHelper(Context context, String dbName,
                                  SQLiteDatabase.CursorFactory factory, int version) {
            super(context, dbName, factory, version);
        }

        private static final String DATABASE_CREATE =
                "create table " + DATABASE_TABLE + " (" + KEY_ID +
                        " integer primary key autoincrement, " + KEY_NUMBER +
                        " text not null);";

        @Override
        public void onCreate(SQLiteDatabase _db) {
            _db.execSQL(DATABASE_CREATE);
            // One ContentValues is reused; each put replaces the number value, so the four inserts
            // add four rows, with ids 1 to 4 in a fresh table.
            ContentValues newValues = new ContentValues();
            newValues.put(KEY_NUMBER, "1");
            _db.insert(DATABASE_TABLE, null, newValues);
            newValues.put(KEY_NUMBER, "8");
            _db.insert(DATABASE_TABLE, null, newValues);
            newValues.put(KEY_NUMBER, "00370");
            _db.insert(DATABASE_TABLE, null, newValues);
            newValues.put(KEY_NUMBER, "+370");
            _db.insert(DATABASE_TABLE, null, newValues);
        }

        @Override
        public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
            // Any version change drops the table, losing numbers the user added, and onCreate
            // restores only the four seeded rows.
            Log.w("IgnoreDBAdapter", "Upgrading from version " + _oldVersion + " to " + _newVersion + ", which will destroy all old data");
            _db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(_db);
        }

    }
}
