/*
 * Stores purchase records in a single SQLite table keyed by an integer id, with chapter, course,
 * grade, teacher and date columns. addModel is the main write path: it calls doesCourseExist and
 * then either inserts a full row through addNewCourse or rewrites only the chapter through
 * updateCourse. getAllModels and getModel build PurchaseModel objects by reading cursor columns by
 * position, so they depend on the column order set in onCreate. Each write method opens the
 * writable database itself and closes it before returning.
 */
package com.jalrorel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalrorel.pagemodels.downloadManager.PurchaseModel;

import java.util.ArrayList;
import java.util.List;

public class PurcahseDatabase extends SQLiteOpenHelper {


    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops the table, so every
     * stored purchase is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "PURCHASE";
    private static final String TABLE_NAME = "purchase";
    private static final String KEY_ID = "id";
    private static final String KEY_CHAPTER = "chapter";
    private static final String KEY_COURSE = "course";
    private static final String KEY_GRADE = "grade";
    private static final String KEY_TEACHER = "teacher";
    private static final String KEY_DATE = "date";



    public PurcahseDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The column order here is what the positional reads (0 to 5) in getAllModels and getModel
        // rely on. Because id is the INTEGER PRIMARY KEY, a second row with the same id cannot be
        // inserted.
        String CREATE_PURCHASE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                    + KEY_ID + " INTEGER PRIMARY KEY,"
                    + KEY_CHAPTER + " TEXT,"
                    + KEY_COURSE + " TEXT,"
                    + KEY_GRADE + " TEXT,"
                    + KEY_TEACHER + " TEXT,"
                    + KEY_DATE + " INTEGER )";

        db.execSQL(CREATE_PURCHASE_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Nothing is migrated: the old rows are discarded and an empty table is created with the
        // current schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Create tables again
        onCreate(db);
    }


    /**
     * Acts as an upsert keyed on pm.getId(). For example, if id 5 is already stored, only its
     * chapter is replaced, and the stored course, grade, teacher and date are kept.
     */
    public void addModel(PurchaseModel pm) {


        if(!doesCourseExist(pm.getId())){
            addNewCourse(pm);
        }else{
            updateCourse(pm);
        }

    }

    private void updateCourse(PurchaseModel pm) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CHAPTER,pm.getChapter());

        // The id is bound through the placeholder. If no row matches, nothing changes.
        db.update(TABLE_NAME, values, KEY_ID + " = ? ", new String[] { String.valueOf(pm.getId()) });
        db.close();

        Log.d("updated course",String.valueOf(pm.getId()));
    }

    private void addNewCourse(PurchaseModel pm) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The caller's id is stored as given rather than generated by SQLite, so ids must be
        // chosen by the caller.
        values.put(KEY_ID, pm.getId());
        values.put(KEY_CHAPTER, pm.getChapter());
        values.put(KEY_COURSE, pm.getCourse());
        values.put(KEY_GRADE, pm.getGrade());
        values.put(KEY_TEACHER, pm.getTeacher());
        values.put(KEY_DATE, pm.getDate());


        db.insert(TABLE_NAME, null, values);
        db.close();
        Log.d("added course",String.valueOf(pm.getId()));
    }

    public List<PurchaseModel> getAllModels() throws CloneNotSupportedException {

        List<PurchaseModel> purchaseModelList = new ArrayList<>();

        // Rows come back with the largest date value first.
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " ORDER BY "+ KEY_DATE + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // On an empty table moveToFirst returns false, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                PurchaseModel pm = new PurchaseModel();
                // Indexes 0 to 5 follow the column order from onCreate because the query uses
                // SELECT *.
                pm.setId(cursor.getInt(0));
                pm.setChapter(cursor.getString(1));
                pm.setCourse(cursor.getString(2));
                pm.setGrade(cursor.getString(3));
                pm.setTeacher(cursor.getString(4));
                pm.setDate(cursor.getInt(5));
                purchaseModelList.add(pm);
            } while (cursor.moveToNext());
        }

        Log.d("database", String.valueOf(purchaseModelList));

        return purchaseModelList;
    }

    public void deletePurchase(int id) {

        SQLiteDatabase db = this.getWritableDatabase();
        Log.d("Purchase delete", "deleted " + id);

        // Deleting an id that is not stored removes nothing and raises no error.
        db.delete(TABLE_NAME, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
        db.close();

    }

    public int getPurchaseCount() {
        // The count is the number of fetched rows, and the dump below logs every row.
        String countQuery = "SELECT * FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        Log.d("Purchase Count ", DatabaseUtils.dumpCursorToString(cursor));
        cursor.close();
        return count;


    }

    public PurchaseModel getModel(int id ) {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_NAME, new String[] { KEY_ID , KEY_CHAPTER, KEY_COURSE,KEY_GRADE,KEY_TEACHER,KEY_DATE}, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);

        // Callers need an id that exists (see doesCourseExist). With no match the cursor is empty,
        // so the getInt call below throws instead of returning a model.
        if (cursor != null)
            cursor.moveToFirst();
        PurchaseModel pm = new PurchaseModel();
        pm.setId(cursor.getInt(0));
        pm.setChapter(cursor.getString(1));
        pm.setCourse(cursor.getString(2));
        pm.setGrade(cursor.getString(3));
        pm.setTeacher(cursor.getString(4));
        pm.setDate(cursor.getInt(5));

        return pm;
    }

    public boolean doesCourseExist(int courseID) {
        // courseID is an int, so only digits are inserted into the SQL text. The method returns
        // true when one or more rows match.
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE "+KEY_ID +" = "+courseID;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        Log.d("Purchase Exist ", DatabaseUtils.dumpCursorToString(cursor));

        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return  true;
    }



}
