/*
 * Stores one row per downloaded unit in an SQLite table: unit, chapter, course and teacher names
 * and ids, plus flags for whether the PDF, voice and video files are present. Rows arrive in bulk
 * from a server reply through addAll, or one at a time through addFinishedToDB. addFinishedToDB
 * either inserts a new row or sets an extra flag on an existing one. removeType clears a flag and
 * deletes the row once no flag is left. getAllModels reads everything back as a flat list, with a
 * header entry before each course and one entry per present media type.
 */
package com.jalrorel.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalrorel.downloader.DownloadItems;
import com.jalrorel.pagemodels.Download.DownloadItem;
import com.jalrorel.pagemodels.downloadManager.DatabaseModel;
import com.jalrorel.pagemodels.downloadManager.DownloadManager;
import com.jalrorel.pagemodels.downloadManager.DownloadedModel;
import com.jalrorel.pagemodels.downloadManager.Result;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops the table and every stored
     * row with it.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "DownloadManager";
    private static final String TABLE_NAME = "tableDownloaded";
    Context cntx;


    private static final String KEY_UN_ID = "id";
    private static final String KEY_CH_ID = "chapterID";
    private static final String KEY_CO_ID = "courseID";
    private static final String KEY_COURSE = "course";
    private static final String KEY_CHAPTER = "chapter";
    private static final String KEY_UNIT_NAME = "unit";
    private static final String KEY_TEACHER = "teacher";
    private static final String KEY_VOICE = "voice";
    private static final String KEY_VIDEO = "video";
    private static final String KEY_PDF = "pdf";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.cntx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        // Column order here fixes the positions getAllModels reads by index: 0 id, 1 unit, 2
        // chapter, 3 course, 4 teacher, 5 chapterID, 6 courseID, 7 pdf, 8 voice, 9 video. SQLite
        // keeps the BOOLEAN columns as integers 0 or 1.
        String CREATE_DOWNLOADED_TABLE = "CREATE TABLE "+ TABLE_NAME + "("
                + KEY_UN_ID + " INTEGER PRIMARY KEY," + KEY_UNIT_NAME +
                " TEXT," + KEY_CHAPTER + " TEXT,"+ KEY_COURSE + " TEXT," +
                KEY_TEACHER+" TEXT," + KEY_CH_ID +" INTEGER," +
                KEY_CO_ID +" INTEGER," + KEY_PDF +" BOOLEAN," +
                KEY_VOICE +" BOOLEAN," + KEY_VIDEO + " BOOLEAN" +")";

        db.execSQL(CREATE_DOWNLOADED_TABLE);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int old_ver, int new_ver){
        // Drop older table if it exists
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Creating tables again
        onCreate(db);
    }

    /**
     * Pairs the i-th server result with the i-th entry of ids, so ids must hold at least as many
     * items, in the same order, as the results. The unit id comes from the result, while the media
     * flags come from the list entry.
     */
    public void addAll(DownloadManager model, List<DownloadItems> ids) {

        for (int i = 0; i < model.getResults().size(); i++) {
            Result result = model.getResults().get(i);
            DownloadItems di = ids.get(i);

            boolean hasPDF = di.getHasPDF();
            boolean hasVoice = di.getHasVoice();
            boolean hasVideo = di.getHasVideo();

            int unit_id = result.getId();
            int chapter_id = result.getChapterFields().getId();
            int course_id = result.getCourseFields().getId();
            String unitName = result.getName();
            String courseName = result.getCourseFields().getName();
            String chapterName = result.getChapterFields().getName();
            // First and last name joined by one space.
            String teacherName = result.getCourseFields().getTeacher().getFirstName() +" " +result.getCourseFields().getTeacher().getLastName();

            DatabaseModel dbModel = new DatabaseModel(unit_id,chapter_id,course_id,unitName,chapterName,
                    courseName,teacherName,hasPDF,hasVoice,hasVideo);


            addModel(dbModel);
        }


    }
    /**
     * Opens and closes the database for each row, so addAll over n results does n
     * open/insert/close cycles. insert on a unit id that already exists breaks the primary key and
     * returns -1 instead of throwing.
     */
    public void addModel(DatabaseModel dbModel) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_UN_ID, dbModel.getUnitID());
        values.put(KEY_CH_ID, dbModel.getChapterID());
        values.put(KEY_CO_ID, dbModel.getCourseID());
        values.put(KEY_COURSE, dbModel.getCourseName());
        values.put(KEY_CHAPTER, dbModel.getChapterName());
        values.put(KEY_TEACHER, dbModel.getTeacherName());
        values.put(KEY_UNIT_NAME, dbModel.getUnitName());
        values.put(KEY_PDF, dbModel.isHasPDF());
        values.put(KEY_VOICE, dbModel.isHasVoice());
        values.put(KEY_VIDEO, dbModel.isHasVideo());

        // Inserting Row
        db.insert(TABLE_NAME, null, values);

        db.close();
    }

    /**
     * The query sorts by course, then chapter, then unit id, which the header logic relies on: a
     * header is added only when a row's course id differs from the previous row's. For two units
     * of course 5, one with PDF and video and one with voice only, the result is header, PDF,
     * video, voice.
     */
    public List<DownloadedModel> getAllModels() throws CloneNotSupportedException {
        List<DownloadedModel> downloadedList = new ArrayList<>();
        //add header
        //add models order by course and chapter
        String selectQuery = "SELECT * FROM " + TABLE_NAME
                + " ORDER BY " + KEY_CO_ID + " ASC , "
                + KEY_CH_ID + " ASC , " + KEY_UN_ID + " ASC" ;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Starts at 0, so a course whose id is 0 gets no header.
        int course_id =0;
        if (cursor.moveToFirst()) {
            do {
                DownloadedModel downloaded =new DownloadedModel();
                downloaded.setUnit_id(cursor.getInt(0));
                downloaded.setUnit_title(cursor.getString(1));
                downloaded.setChapter(cursor.getString(2));
                downloaded.setCourse(cursor.getString(3));
                downloaded.setTeacher(cursor.getString(4));
                downloaded.setHeader(false);

                if(cursor.getInt(6) != course_id){
                    // The header carries the course name and teacher from the first row of that
                    // course.
                    DownloadedModel header = new DownloadedModel(cursor.getString(3),cursor.getString(4));
                    downloadedList.add(header);
                    course_id = cursor.getInt(6);
                }
                if(cursor.getInt(7)>0){
                    //pdf
                    DownloadedModel copyModel =(DownloadedModel) downloaded.clone();
                    copyModel.setType(UtilityFunction.TYPE.PDF);
                    downloadedList.add(copyModel);
                }
                if(cursor.getInt(8)>0){
                    //voice
                    DownloadedModel copyModel =(DownloadedModel) downloaded.clone();
                    copyModel.setType(UtilityFunction.TYPE.VOICE);
                    downloadedList.add(copyModel);
                }
                if(cursor.getInt(9) >0){
                    //video
                    DownloadedModel copyModel =(DownloadedModel) downloaded.clone();
                    copyModel.setType(UtilityFunction.TYPE.VIDEO);
                    downloadedList.add(copyModel);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.d("database", String.valueOf(downloadedList));

        return downloadedList;
    }

    /**
     * Returns true when the cursor for this unit id holds at least one row.
     */
    public boolean doesUnitExist(int unit_id) {
        String selectQuery = "SELECT * FROM " + TABLE_NAME
                + " WHERE " + KEY_UN_ID + " = " + unit_id  ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public void deleteUnit(int unit_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, KEY_UN_ID + " = ?",
                new String[] { String.valueOf(unit_id)});
        db.close();
    }
    /**
     * Clears one media flag, then deletes the whole row if all three flags are now false, so
     * removing a unit's last remaining type removes the unit itself.
     */
    public void removeType(int unit_id, UtilityFunction.TYPE type) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        switch (type){
            case PDF:values.put(KEY_PDF, false); break;
            case VOICE:values.put(KEY_VOICE, false);break;
            case VIDEO:values.put(KEY_VIDEO, false);break;
        }

        db.update(TABLE_NAME, values, KEY_UN_ID+ " = ? ",new String[] { String.valueOf(unit_id)});
        db.close();

        //check is same unit empty ?
        if (checkUnitIsEmpty(unit_id)){
            deleteUnit(unit_id);
        }
    }

    /**
     * Reads the unit's three flag columns and treats it as empty when their sum is 0; flags are 0
     * or 1, so a unit with only a voice file sums to 1 and is kept.
     */
    private boolean checkUnitIsEmpty(int unit_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME,
                new String[] {KEY_UN_ID,KEY_PDF, KEY_VOICE,KEY_VIDEO },
                KEY_UN_ID + "=?",
                new String[] { String.valueOf(unit_id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        boolean empty = (cursor.getInt(1)+cursor.getInt(2)+cursor.getInt(3)) <= 0;
        cursor.close();
        return empty;
    }

    /**
     * Puts only the flags that are true, so this update can add a type but never clears one
     * already set; the unit id is written back unchanged. Returns the number of rows updated,
     * which is 0 when no row has this id.
     */
    public int addNewType(DatabaseModel dbModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_UN_ID, dbModel.getUnitID());
        if (dbModel.isHasPDF())
            values.put(KEY_PDF, dbModel.isHasPDF());
        if (dbModel.isHasVoice())
            values.put(KEY_VOICE, dbModel.isHasVoice());
        if (dbModel.isHasVideo())
            values.put(KEY_VIDEO, dbModel.isHasVideo());

        return db.update(TABLE_NAME, values, KEY_UN_ID+ " = ? ",
                new String[] { String.valueOf(dbModel.getUnitID())});
    }

    /**
     * Builds a row model from the finished download and its type. It then either adds that type to
     * the unit's existing row or inserts a new row; the existence check keeps the insert from
     * hitting the primary key.
     */
    public void addFinishedToDB(DownloadItem downloadItem) {
        DatabaseModel dbModel = new DatabaseModel(downloadItem.getUnitId(),
                downloadItem.getChapter_id(), downloadItem.getCourse_id(),
                downloadItem.getName(), downloadItem.getChapter_name(),
                downloadItem.getCourse_name(), downloadItem.getTeacher_name(),
                downloadItem.getType());

        if (doesUnitExist(downloadItem.getUnitId())){
            addNewType(dbModel);
        }else {
            addModel(dbModel);
        }

    }
}
