/*
 * Stores app data in one SQLite database at schema version 1. Only the user table is built on
 * first open; bonus tables come from createBonusTable, and the other tables named here must exist
 * before their methods run or SQLite throws. Most methods join the caller's table and column names
 * straight into the SQL. The query methods return open Cursors that the caller must close, while
 * the counting, checking and deleting methods close their own.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising the version number passed here makes the platform call onUpgrade the next time the
     * database opens.
     */
    public DatabaseHelper(Context context){
        super(context, "PruMobi", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        // Runs only when the database file is first created, so the bonus tables are not made
        // here.
        db.execSQL("CREATE TABLE user(id INTEGER PRIMARY KEY, userid INTEGER, userno TEXT, names TEXT, status Text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        // Any upgrade drops the user table with all its rows and rebuilds it empty; bonus tables
        // made at runtime are left as they are.
        db.execSQL("DROP TABLE IF EXISTS user");
        db.execSQL("CREATE TABLE user(id INTEGER PRIMARY KEY, userid INTEGER, userno TEXT, names TEXT, status Text)");
    }

    /**
     * Returns true whatever insert reports. The column names match the schema from
     * createBonusTable, so that table must exist first.
     */
    public boolean insertBonus(String tablename, String year, double yearbonus, double totalbonus){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("year", year);
        contentValues.put("yearbonus", yearbonus);
        contentValues.put("cumulativebonus", totalbonus);
        // Only the first two names pick their own table; any other name, even a misspelled one, is
        // written to the third table.
        if(tablename.equals("prulifesaverbonuses")){
            db.insert("prulifesaverbonuses", null, contentValues);
        } else if(tablename.equals("pruedusavebonuses")){
            db.insert("pruedusavebonuses", null, contentValues);
        } else {
            db.insert("prudollarbonuses", null, contentValues);
        }
        return true;
    }

    /**
     * IF NOT EXISTS lets this run before every insert without error, and the INTEGER PRIMARY KEY
     * id gives the order that the id-sorted queries below use.
     */
    public boolean createBonusTable(String table_name){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS "+
        table_name + "(id INTEGER PRIMARY KEY, year TEXT, yearbonus REAL, cumulativebonus REAL )"
        );
        return true;
    }

    public Cursor queryAllRows(String tablename){
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM " + tablename + " ORDER BY id ASC ";
        return db.rawQuery(query, null);
    }

    /**
     * Yields at most one row, the one with the highest id, or an empty cursor when the table is
     * empty.
     */
    public Cursor queryLastRow(String tablename){
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM " + tablename + " ORDER BY id DESC LIMIT 1";
        return db.rawQuery(query, null);
    }

    /**
     * Only key_value is bound as a parameter. Table, key and column names are put into the SQL
     * text as given.
     */
    public Cursor queryWhereNotNull(String table_name, String key, String key_value, String not_null_column){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM " + table_name + " WHERE " + key + "=? " + "AND " + not_null_column + " is not null";
        return db.rawQuery(query, new String[]{String.valueOf(key_value)});
    }

    public int getRowCount(String tablename){
        int no_of_rows = 0;
        // An empty name returns 0 without opening the database; otherwise every row is loaded just
        // to count it.
        if(!tablename.isEmpty()) {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT * FROM " + tablename;
            Cursor cursor = db.rawQuery(query, null);
            no_of_rows = cursor.getCount();
            cursor.close();
        }
        return no_of_rows;
    }

    /**
     * Returns 0 for an empty table; otherwise the value is read from the final row of the
     * unordered SELECT.
     */
    public double getLastCumulativeBonus(String tablename){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM " + tablename;
        double cumbonus = 0;
        Cursor cursor = db.rawQuery(query, null);
        int rowcount = cursor.getCount();
        if(rowcount != 0) {
            cursor.moveToLast();
            cumbonus = cursor.getDouble(cursor.getColumnIndex("cumulativebonus"));
        }
        cursor.close();
        return cumbonus;
    }

    public Cursor queryUserRecords(String table_name, String key_1, String key_2, String key_1_value, int key_2_value){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        // For the userlogs table only key_1 filters the rows; for any other table key_2 must match
        // too, with the int written into the SQL in quotes, so 7 becomes '7'.
        if(table_name.equals("userlogs")){
            String query = "SELECT * FROM " + table_name + " WHERE " + key_1 + "=?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(key_1_value)});
        } else {
            String query = "SELECT * FROM " + table_name + " WHERE " + key_1 + "=? " + "AND " + key_2 + "=" + "'" + key_2_value + "'";
            cursor = db.rawQuery(query, new String[]{String.valueOf(key_1_value)});
        }
        return  cursor;
    }

    public boolean tableExists(String tablename) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean exists = false;
        // DISTINCT leaves at most one row per name, so any count above zero means an entry for
        // that table exists.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tablename)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                exists = true;
            }
            cursor.close();
        }
        return exists;
    }

    public Integer deleteRowById(String tablename, int _id){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(tablename, "id=" + _id, null);
    }

    public Integer clearTable(String tablename){
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes every row and returns how many went; the table itself
        // remains.
        return db.delete(tablename, null, null);
    }

    /**
     * Changes the count in the newest cur_log_count row: "Add" adds one, and any other option
     * takes one away but never goes below 1, so 3 becomes 2, and both 1 and 0 become 1. Returns
     * false if the table is empty.
     */
    public boolean updateLogCount(String option){
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "SELECT * FROM cur_log_count ORDER BY id DESC LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        int rowcount = cursor.getCount();
        int log_count, id, new_log_count;
        boolean flag = true;
        if(rowcount != 0){
            cursor.moveToFirst();
            id = cursor.getInt(cursor.getColumnIndex("id"));
            log_count = cursor.getInt(cursor.getColumnIndex("count"));
            db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            if(option.equals("Add")){
                new_log_count = ++log_count;
            } else {
                if (log_count > 1){
                    new_log_count = --log_count;
                } else {
                    new_log_count = 1;
                }
            }
            contentValues.put("count", new_log_count);
            try{
                db.update("cur_log_count", contentValues, "id ='" + id + "'", null);
            } catch(SQLiteFullException ex){
                flag = false;
            }
        } else{
            flag = false;
        }
        cursor.close();
        return flag;
    }

    /**
     * Deletes all of the action's rows only if at least one has a non-null total_sum_assured; with
     * two rows for action 5 and one sum set, both go and 2 is returned.
     */
    public Integer deleteQuoteHistory(int action_id){
        SQLiteDatabase db = this.getWritableDatabase();
        Integer deletedrows = 0;
        Cursor cursor = queryWhereNotNull("quote_history", "action_id", String.valueOf(action_id),"total_sum_assured");
        if(cursor.getCount() > 0){
            deletedrows = db.delete("quote_history", "action_id=" + action_id, null);
        }
        cursor.close();
        return deletedrows;
    }

}
