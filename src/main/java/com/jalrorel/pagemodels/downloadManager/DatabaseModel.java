/*
 * Keeps one downloaded unit as plain mutable fields: three ids, four display names and three
 * file-type flags. The full constructor stores every value as given. The type constructor
 * delegates to it, turning one UtilityFunction.TYPE into its matching flag. Getters and setters
 * read and write the fields with no checks or side effects.
 */
package com.jalrorel.pagemodels.downloadManager;

import com.jalrorel.utilities.UtilityFunction;

/**
 * One row of the downloads table: the unit with its chapter, course and teacher, and a flag for
 * each file type kept on disk.
 */
public class DatabaseModel {
    private int unitID;
    private int chapterID;
    private int courseID;
    private String unitName;
    private String chapterName;
    private String courseName;
    private String teacherName;
    /**
     * The three flags are independent of each other, so one row can mark any mix of PDF, voice and
     * video.
     */
    private boolean hasPDF;
    private boolean hasVoice;
    private boolean hasVideo;

    /**
     * Values are stored as passed, with no null, range or duplicate checks, so names may be null
     * and ids zero or negative.
     */
    public DatabaseModel(int unitID, int chapterID, int courseID, String unitName, String chapterName,
                         String courseName, String teacherName, boolean hasPDF, boolean hasVoice, boolean hasVideo) {
        this.unitID = unitID;
        this.chapterID = chapterID;
        this.courseID = courseID;
        this.unitName = unitName;
        this.chapterName = chapterName;
        this.courseName = courseName;
        this.teacherName = teacherName;
        this.hasPDF = hasPDF;
        this.hasVoice = hasVoice;
        this.hasVideo = hasVideo;
    }

    /**
     * Row for one finished download: only the flag of the given type is set.
     */
    public DatabaseModel(int unitID, int chapterID, int courseID, String unitName, String chapterName,
                         String courseName, String teacherName, UtilityFunction.TYPE type) {
        // Each flag is true only when the type equals its constant. For example, VOICE gives
        // hasPDF false, hasVoice true and hasVideo false. A null type, or any other TYPE value,
        // leaves all three false.
        this(unitID, chapterID, courseID, unitName, chapterName, courseName, teacherName,
                type == UtilityFunction.TYPE.PDF, type == UtilityFunction.TYPE.VOICE, type == UtilityFunction.TYPE.VIDEO);
    }

    public int getUnitID() {
        return unitID;
    }

    public void setUnitID(int unitID) {
        this.unitID = unitID;
    }

    public int getChapterID() {
        return chapterID;
    }

    public void setChapterID(int chapterID) {
        this.chapterID = chapterID;
    }

    public int getCourseID() {
        return courseID;
    }

    public void setCourseID(int courseID) {
        this.courseID = courseID;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public boolean isHasPDF() {
        return hasPDF;
    }

    public void setHasPDF(boolean hasPDF) {
        this.hasPDF = hasPDF;
    }

    public boolean isHasVoice() {
        return hasVoice;
    }

    public void setHasVoice(boolean hasVoice) {
        this.hasVoice = hasVoice;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    /**
     * Setting one flag leaves the other two unchanged, so a later file of another type can be
     * added to a row that already has one.
     */
    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }
}
