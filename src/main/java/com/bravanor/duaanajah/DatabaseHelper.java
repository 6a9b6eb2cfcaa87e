/*
 * Reads the duas table of database.db into per-column lists for list screens and into single
 * values for a detail page, and sets or clears the favorite flag. Each reader calls openDatabase,
 * which opens the file by path into mDatabase. It then runs its own query, walks the cursor from
 * the first row until isAfterLast, and calls closeDatabase before returning. The favorite writers
 * use the helper's getWritableDatabase instead. The readers form three families (all rows,
 * favorite = 1, and length = x); members of a family run identical SQL and differ only in the
 * column they read. The favorite and length columns come back as drawable resource ids, not as
 * numbers.
 */
package com.bravanor.duaanajah;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Same file name as DB.DBconnection, so both classes read and write one database.
     */
    public static final String DBNAME = "database.db";
    private Context mContext;
    /**
     * Reused across calls: closeDatabase closes it without clearing the field, and openDatabase
     * then reopens it because isOpen is false.
     */
    private SQLiteDatabase mDatabase;


    public DatabaseHelper(Context mContext) {
        // Declares version 2, as DB.DBconnection does for the same file.
        // SQLiteOpenHelper compares this with the version stored in the file, and the empty
        // onUpgrade leaves the schema as it is.
        super(mContext, DBNAME, null, 2);
        this.mContext = mContext;
    }

    /**
     * Creates nothing, so a duas table with columns id, dua, ref, favorite and length must already
     * be in the file.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * Opens with OPEN_READWRITE and no create flag, so the file must already exist at the
     * context's database path. A handle that is still open is reused as is.
     */
    public void openDatabase(){
        String path = mContext.getDatabasePath(DBNAME).getPath();
        if (mDatabase == null || !mDatabase.isOpen()){
            mDatabase = SQLiteDatabase.openDatabase(path,null,SQLiteDatabase.OPEN_READWRITE);
        }
    }

    public void closeDatabase(){
        if (mDatabase != null){
            mDatabase.close();
        }
    }

    /**
     * Returns the ids of all rows in cursor order. On an empty table moveToFirst leaves the cursor
     * after the last row, so the loop is skipped and the list is empty.
     */
    public ArrayList<Integer> get_All_ids() {
        ArrayList<Integer> id = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("select * from duas", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            id.add(cursor.getInt(cursor.getColumnIndex("id")));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return id;
    }
    /**
     * Same query as get_All_ids, reading the dua column instead.
     */
    public ArrayList<String> get_All_duas(){
        ArrayList<String> dua = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("select * from duas", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            dua.add(cursor.getString(cursor.getColumnIndex("dua")));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return dua;
    }
    /**
     * Same query again, reading the ref column.
     */
    public ArrayList<String> get_All_ref(){
        ArrayList<String> ref = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("select * from duas", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            ref.add(cursor.getString(cursor.getColumnIndex("ref")));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return ref;
    }
    /**
     * Maps favorite to an icon: 1 gives ic_star_white_24dp, and any other value, 0 included, gives
     * ic_star_white_24dp_none. Rows with favorite 1 and 0 yield the filled star, then the empty
     * one.
     */
    public ArrayList<Integer> get_All_favorite(){
        ArrayList<Integer> fav = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("select * from duas", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            if (cursor.getInt(cursor.getColumnIndex("favorite"))==1){
                fav.add(R.drawable.ic_star_white_24dp);
            }else {
                fav.add(R.drawable.ic_star_white_24dp_none);
            }
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return fav;
    }
    /**
     * Maps length to an icon: 1 gives ic_length_24dp_short and any other value gives
     * ic_length_24dp_long, so rows with length 0 show the long icon.
     */
    public ArrayList<Integer> get_All_length(){
        ArrayList<Integer> length = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("select * from duas", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            if (cursor.getInt(cursor.getColumnIndex("length"))==1){
                length.add(R.drawable.ic_length_24dp_short);
            }else {
                length.add(R.drawable.ic_length_24dp_long);
            }
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return length;
    }
    /**
     * Favorite family: only rows whose favorite column equals 1.
     */
    public ArrayList<Integer> get_All_ids_fav(){
        ArrayList<Integer> id = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("select * from duas where favorite = 1",null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            id.add(cursor.getInt(cursor.getColumnIndex("id")));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return id;
    }
    public ArrayList<String> get_All_duas_fav(){
        ArrayList<String> dua = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("select * from duas where favorite = 1",null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            dua.add(cursor.getString(cursor.getColumnIndex("dua")));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return dua;
    }
    public ArrayList<String> get_All_ref_fav(){
        ArrayList<String> ref = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("select * from duas where favorite = 1",null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            ref.add(cursor.getString(cursor.getColumnIndex("ref")));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return ref;
    }
    /**
     * The query already keeps only rows with favorite = 1, so the else branch is never taken and
     * every entry is the filled star.
     */
    public ArrayList<Integer> get_All_favorite_fav(){
        ArrayList<Integer> fav = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("select * from duas where favorite = 1",null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            if (cursor.getInt(cursor.getColumnIndex("favorite"))==1){
                fav.add(R.drawable.ic_star_white_24dp);
            }else {
                fav.add(R.drawable.ic_star_white_24dp_none);
            }
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return fav;
    }
    /**
     * Same length-to-icon mapping as get_All_length, limited to favorite rows.
     */
    public ArrayList<Integer> get_All_length_fav(){
        ArrayList<Integer> length = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("select * from duas where favorite = 1",null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            if (cursor.getInt(cursor.getColumnIndex("length"))==1){
                length.add(R.drawable.ic_length_24dp_short);
            }else {
                length.add(R.drawable.ic_length_24dp_long);
            }
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return length;
    }
    /**
     * Length family: x is an int appended to the SQL as its decimal text, so only a number reaches
     * the query. DuaPage passes 0 for its long category and 1 for short.
     */
    public ArrayList<Integer> get_All_ids_by_length(int x){
        ArrayList<Integer> id = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("select * from duas where length ="+x,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            id.add(cursor.getInt(cursor.getColumnIndex("id")));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return id;
    }
    public ArrayList<String> get_All_duas_by_length(int x){
        ArrayList<String> dua = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("select * from duas where length ="+x,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            dua.add(cursor.getString(cursor.getColumnIndex("dua")));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return dua;
    }
    public ArrayList<String> get_All_ref_by_length(int x){
        ArrayList<String> ref = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("select * from duas where length ="+x,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            ref.add(cursor.getString(cursor.getColumnIndex("ref")));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return ref;
    }
    /**
     * Same favorite-to-icon mapping as get_All_favorite, over the rows with length = x.
     */
    public ArrayList<Integer> get_All_favorite_by_length(int x){
        ArrayList<Integer> fav = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("select * from duas where length ="+x,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            if (cursor.getInt(cursor.getColumnIndex("favorite"))==1){
                fav.add(R.drawable.ic_star_white_24dp);
            }else {
                fav.add(R.drawable.ic_star_white_24dp_none);
            }
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return fav;
    }
    /**
     * With x = 1 every entry is the short icon. With any other x the filter excludes length 1, so
     * every entry is the long icon.
     */
    public ArrayList<Integer> get_All_length_by_length(int x){
        ArrayList<Integer> length = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("select * from duas where length ="+x,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            if (cursor.getInt(cursor.getColumnIndex("length"))==1){
                length.add(R.drawable.ic_length_24dp_short);
            }else {
                length.add(R.drawable.ic_length_24dp_long);
            }
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return length;
    }
    /**
     * Compares id with LIKE against the quoted number. Because x is an int the pattern holds no
     * wildcard, so x = 5 matches id 5. Only the first matching row is read, so callers must pass
     * an id that is present in the table.
     */
    public String get_full_dua(int x){
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("select * from duas where id like '"+x+"'",null);
        String dua = "";
        cursor.moveToFirst();
        dua = cursor.getString(cursor.getColumnIndex("dua"));
        cursor.close();
        closeDatabase();
        return dua;
    }
    /**
     * Same lookup as get_full_dua, returning the ref column.
     */
    public String get_full_ref(int x){
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("select * from duas where id like '"+x+"'",null);
        String ref = "";
        cursor.moveToFirst();
        ref = cursor.getString(cursor.getColumnIndex("ref"));
        cursor.close();
        closeDatabase();
        return ref;
    }
    /**
     * Sets favorite to 1 on the row with this id through the helper's own connection, not
     * mDatabase. An id with no row updates nothing.
     */
    public void add_favorite(int id)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("favorite",1);
        database.update("duas", values, "id= ?", new String[] { String.valueOf(id) });
    }
    /**
     * Sets favorite back to 0 in the same way. A row already at 0 ends up unchanged.
     */
    public void remove_favorite(int id)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("favorite",0);
        database.update("duas", values, "id= ?", new String[] { String.valueOf(id) });
    }
    /**
     * Returns the stored favorite number, 0 or 1 as this class writes it, rather than an icon id.
     * The id must exist, as with get_full_dua.
     */
    public int check_favorite(int id){
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("select * from duas where id like '"+id+"'",null);
        int favor;
        cursor.moveToFirst();
        favor = cursor.getInt(cursor.getColumnIndex("favorite"));
        cursor.close();
        closeDatabase();
        return favor;
    }

}
