/*
 * Wraps a SQLiteOpenHelper subclass for the duas table in database.db. Insert, query, update and
 * delete go through the helper's getWritableDatabase or getReadableDatabase, and return row ids,
 * counts, formatted text or lists of dua text. get_All_Duas takes another path: the nested helper
 * opens the file by path into a static handle shared by every helper instance and closes it after
 * reading. The helper creates no tables, so database.db must already hold duas with the columns
 * named in its constants.
 */
package com.bravanor.duaanajah;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Thin wrapper over DBconnection for the duas table. Its methods open connections through the
 * helper and leave them open.
 */
public class DB {
    /**
     * Built once per DB, so each DB has its own helper, while all helpers share the static handle
     * that get_All_Duas1 uses.
     */
    DBconnection dBconnection;

    public DB(Context context) {
        dBconnection = new DBconnection(context);
    }

    /**
     * Stores one row with only dua and ref set, so the other columns take whatever defaults the
     * existing table defines. Returns the new row id, or -1 if SQLite reports an error.
     */
    public long dataInsert(String dua, String ref){
        SQLiteDatabase sqLiteDatabase = dBconnection.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBconnection.tablerow_dua, dua);
        cv.put(DBconnection.tablerow_ref, ref);
        long id = sqLiteDatabase.insert(DBconnection.database_tablename, null, cv);
        return id;
    }

    /**
     * Builds one text block from every row: id, dua and ref on one line, then favorite and length
     * on lines of their own. A row (3, "A", "B", 1, 0) gives "3) - A by B\n1\n0\n", and an empty
     * table gives an empty string.
     */
    public String getData(){
        SQLiteDatabase sqLiteDatabase = dBconnection.getWritableDatabase();
        String[] columns = {DBconnection.tablerow_id, DBconnection.tablerow_dua, DBconnection.tablerow_ref,
                DBconnection.tablerow_favorite, DBconnection.tablerow_length};
        Cursor cursor = sqLiteDatabase.query(DBconnection.database_tablename,columns,null,null,null,null,null);
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()){
            // Indexes 0 to 4 follow the order of the columns array above, so reordering that array
            // changes which value lands in which variable.
            int cid = cursor.getInt(0);
            String name = cursor.getString(1);
            String ref = cursor.getString(2);
            int fav = cursor.getInt(3);
            int length = cursor.getInt(4);
            buffer.append(cid + ") - " + name + " by " + ref + "\n" + fav + "\n" + length + "\n");
        }
        cursor.close();
        return buffer.toString();
    }

    /**
     * Runs SELECT * and keeps only the dua column, looked up by name, in cursor order; an empty
     * table gives an empty list.
     */
    public ArrayList<String> getAllDuas(){
        Cursor c = dBconnection.getReadableDatabase().rawQuery("SELECT * FROM "+ DBconnection.database_tablename,null);
        ArrayList<String> dua = new ArrayList<>();
        while(c.moveToNext()){
            dua.add(c.getString(c.getColumnIndex(DBconnection.tablerow_dua)));
        }
        c.close();
        return dua;
    }

    /**
     * Matches ref exactly through a bound argument, so the value is never parsed as SQL. Output
     * lines read "id) - dua by ref", and no match gives an empty string.
     */
    public String searchData(String ref){
        SQLiteDatabase sqLiteDatabase = dBconnection.getWritableDatabase();
        String[] columns = {DBconnection.tablerow_id, DBconnection.tablerow_dua, DBconnection.tablerow_ref};
        Cursor cursor = sqLiteDatabase.query(DBconnection.database_tablename,columns,DBconnection.tablerow_ref+"=?",
                new String[]{String.valueOf(ref)},null,null,null);
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()){
            int cid = cursor.getInt(0);
            String name = cursor.getString(1);
            String ref1 = cursor.getString(2);
            buffer.append(cid + ") - " + name + " by " + ref1 + "\n");
        }
        cursor.close();
        return buffer.toString();
    }

    /**
     * Rewrites ref on every row whose ref equals the old value and returns how many rows changed;
     * 0 means none matched.
     */
    public int updateData(String ref, String newRef){
        SQLiteDatabase sqLiteDatabase = dBconnection.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBconnection.tablerow_ref, newRef);
        String[] whereArg = {ref};
        int count = sqLiteDatabase.update(DBconnection.database_tablename,cv,DBconnection.tablerow_ref+" =? ",whereArg);
        return count;
    }

    /**
     * Deletes every row whose ref equals the argument and returns the number of rows removed.
     */
    public int deleteData(String ref){
        SQLiteDatabase sqLiteDatabase = dBconnection.getWritableDatabase();
        String whereArg[] = {ref};
        int count = sqLiteDatabase.delete(DBconnection.database_tablename, DBconnection.tablerow_ref+" =? ",whereArg);
        return count;
    }

    /**
     * Unlike getAllDuas, this goes through the helper's own open-by-path handle, which is closed
     * again before the list is returned.
     */
    public ArrayList<String> get_All_Duas(){
    return dBconnection.get_All_Duas1();
    }


    static class DBconnection extends SQLiteOpenHelper{

        private static final String database_name = "database.db";
        /**
         * When the file stores a lower version, SQLiteOpenHelper calls onUpgrade below, which
         * changes nothing.
         */
        private static final int database_version = 2;
        public static final String database_tablename = "duas";
        public static final String tablerow_id = "id";
        public static final String tablerow_dua = "dua";
        public static final String tablerow_ref = "ref";
        public static final String tablerow_favorite = "favorite";
        public static final String tablerow_length = "length";
        private Context context;
        public static final String dbLocation =
                Environment.getDataDirectory() + "/data/com.bravanor.duaa/databases/";

        /**
         * Static, so every DBconnection shares this handle. closeDatabase closes it but keeps the
         * reference, and openDatabase reopens it because isOpen is then false.
         */
        private static SQLiteDatabase sqLiteDatabase;

        public DBconnection(Context context) {
            super(context, database_name, null, database_version);
            this.context = context;
            Toast.makeText(context,"Constructor",Toast.LENGTH_SHORT).show();
        }

        /**
         * Opens with OPEN_READWRITE and no create flag, which bypasses the helper's version
         * handling, so the file must already exist at the context's database path.
         */
        public void openDatabase(){
            String path = context.getDatabasePath(database_name).getPath();
            if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()){
                sqLiteDatabase = SQLiteDatabase.openDatabase(path,null,SQLiteDatabase.OPEN_READWRITE);
            }
        }

        public void closeDatabase(){
            if (sqLiteDatabase != null){
                sqLiteDatabase.close();
            }
        }

        /**
         * Creates nothing, so the duas table must already be present in the file.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        }

        /**
         * Opens the shared handle, walks the cursor from the first row until isAfterLast, then
         * closes the handle. An empty table skips the loop and returns an empty list.
         */
        public ArrayList<String> get_All_Duas1(){
            ArrayList<String> list = new ArrayList<>();
            openDatabase();
            Cursor cursor = sqLiteDatabase.query(database_tablename, null, null, null,
                    null,null,null);
            String[] duas = new String[cursor.getCount()];
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                list.add(cursor.getString(cursor.getColumnIndex(tablerow_dua)));
                cursor.moveToNext();
            }
            cursor.close();
            closeDatabase();
            return list;
        }
    }
}
