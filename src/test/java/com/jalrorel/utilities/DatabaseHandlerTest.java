/*
 * Tests how DatabaseHandler and DatabaseFunctions build the downloads database in two ways. One is
 * a first-run scan of empty .nimkat files, named by unit id, in the app's external folders,
 * together with server information. The other is finished DownloadItems added directly. describe
 * turns the rows from getAllModels into one string each: a header as course and teacher, a unit as
 * id, type, title and chapter. This lets a whole list be compared in one assertion.
 */
package com.jalrorel.utilities;

import android.app.Application;
import android.os.Environment;

import com.jalrorel.pagemodels.Download.DownloadItem;
import com.jalrorel.pagemodels.downloadManager.DownloadedModel;
import com.jalrorel.sho.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.Launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Launch.startServers();
        app = RuntimeEnvironment.getApplication();
    }

    /** Files left from earlier downloads become rows when the launcher screen resumes. */
    @Test
    public void firstRunFillsTheDatabaseFromFilesAndTheServer() throws Exception {
        // The folder sets the type: movies gives a VIDEO row, DCIM a PDF row and ringtones a VOICE
        // row, as the expected list shows.
        touch(Environment.DIRECTORY_MOVIES, 104);
        touch(Environment.DIRECTORY_DCIM, 104);
        touch(Environment.DIRECTORY_RINGTONES, 106);
        // No database exists yet, which is the first-run case that MainActivity's scan needs.
        assertFalse(DatabaseFunctions.doesDatabaseExist(app));

        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Launch.waitFor(() -> DatabaseFunctions.doesDatabaseExist(app), 30000));

        // Rows group under a header per course with its teacher; unit 104 yields two rows, one for
        // each folder it was found in.
        assertEquals("[header ریاضی ۱ علی رضایی, 104 PDF توان‌های گویا توان و ریشه, 104 VIDEO توان‌های گویا توان و ریشه,"
                + " header فیزیک ۱ مریم احمدی, 106 VOICE کمیت‌های فیزیکی فیزیک و اندازه‌گیری]",
                describe(new DatabaseHandler(app).getAllModels()));
    }

    /** A refused info request leaves no database, so the next start scans again. */
    @Test
    public void firstRunWithoutServerInfoLeavesNoDatabase() throws Exception {
        touch(Environment.DIRECTORY_DCIM, 104);
        // While unit 999's file is present the info request is refused; deleting that file lets
        // the second run build the database from unit 104 alone.
        touch(Environment.DIRECTORY_DCIM, 999);
        DatabaseFunctions.firstDatabase(app);
        // The refusal is logged once the answer came, however slow the machine.
        assertTrue(Launch.waitFor(() -> !ShadowLog.getLogsForTag("Database Model").isEmpty(), 30000));
        assertFalse(DatabaseFunctions.doesDatabaseExist(app));

        assertTrue(new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "999.nimkat").delete());
        DatabaseFunctions.firstDatabase(app);
        assertTrue(Launch.waitFor(() -> DatabaseFunctions.doesDatabaseExist(app), 30000));
        assertEquals("[header ریاضی ۱ علی رضایی, 104 PDF توان‌های گویا توان و ریشه]",
                describe(new DatabaseHandler(app).getAllModels()));
    }

    /** Flags of one unit merge into one row, the row goes with its last flag, rows group under course headers. */
    @Test
    public void typeFlagsMergePerUnitAndRowsGroupUnderCourses() throws Exception {
        DatabaseHandler db = new DatabaseHandler(app);
        // Units arrive out of order and with two types for 104, yet the list comes out grouped by
        // course with ascending units and one row per type: 101, 104 PDF and 104 VIDEO under c1,
        // then 106 under c2.
        db.addFinishedToDB(item(104, 2, 1, UtilityFunction.TYPE.VIDEO));
        db.addFinishedToDB(item(106, 4, 2, UtilityFunction.TYPE.VOICE));
        db.addFinishedToDB(item(104, 2, 1, UtilityFunction.TYPE.PDF));
        db.addFinishedToDB(item(101, 1, 1, UtilityFunction.TYPE.PDF));
        assertEquals("[header c1 t, 101 PDF u101 ch1, 104 PDF u104 ch2, 104 VIDEO u104 ch2, header c2 t, 106 VOICE u106 ch4]",
                describe(db.getAllModels()));

        // Unit 104 survives losing PDF because VIDEO remains; removing VIDEO as its last flag
        // deletes the unit, and doesUnitExist turns false.
        db.removeType(104, UtilityFunction.TYPE.PDF);
        assertTrue(db.doesUnitExist(104));
        db.removeType(104, UtilityFunction.TYPE.VIDEO);
        assertFalse(db.doesUnitExist(104));
        assertEquals("[header c1 t, 101 PDF u101 ch1, header c2 t, 106 VOICE u106 ch4]", describe(db.getAllModels()));
    }

    /**
     * Titles derive from the ids: unit 104, chapter 2 and course 1 give u104, ch2 and c1, with
     * teacher t; the 1L and 5 arguments do not appear in describe.
     */
    private static DownloadItem item(int unit, int chapter, int course, UtilityFunction.TYPE type) {
        return new DownloadItem("http://x/" + unit, 1L, "u" + unit, type, unit, 5, "ch" + chapter, chapter,
                "c" + course, course, "t");
    }

    /**
     * Creates an empty file in the app's external folder for that type; createNewFile returns
     * false for an existing file, which fails the test.
     */
    private void touch(String folder, int unitId) throws Exception {
        File dir = app.getExternalFilesDir(folder);
        assertTrue(new File(dir, unitId + ".nimkat").createNewFile());
    }

    private static String describe(List<DownloadedModel> rows) {
        List<String> out = new ArrayList<>();
        for (DownloadedModel m : rows) {
            out.add(m.isHeader() ? "header " + m.getCourse() + " " + m.getTeacher()
                    : m.getUnit_id() + " " + m.getType() + " " + m.getUnit_title() + " " + m.getChapter());
        }
        return out.toString();
    }
}
