/*
 * A row model that is either a header, carrying course and teacher, or an item, carrying chapter,
 * unit title and TYPE. The isHeader flag tells the two apart, and each short constructor sets it
 * to match. Every field also has a setter, so a row can be turned from one kind into the other
 * after it is built. clone gives a copy that can be edited without touching the source row.
 */
package com.jalrorel.pagemodels.downloadManager;

import com.jalrorel.utilities.UtilityFunction;

public class DownloadedModel implements Cloneable {
    private String teacher;
    private String chapter;
    private boolean isHeader;
    private String unit_title;
    private String course;
    private UtilityFunction.TYPE type;
    private int unit_id;

    /**
     * Item row: course, teacher stay null and unit_id stays 0 until their setters are called.
     */
    public DownloadedModel(String chapter, String unit_title, UtilityFunction.TYPE type) {
        this.chapter = chapter;
        this.type = type;
        this.unit_title = unit_title;
        this.isHeader = false;
    }

    /**
     * Header row: chapter, unit_title and type stay null.
     */
    public DownloadedModel(String course, String teacher) {
        this.course = course;
        this.teacher = teacher;
        this.isHeader = true;
    }

    /**
     * Takes isHeader as given, so the caller must keep it consistent with which fields are filled;
     * unit_id is still left at 0.
     */
    public DownloadedModel(String teacher, String chapter, boolean isHeader, String unit_title, String course, UtilityFunction.TYPE type) {
        this.teacher = teacher;
        this.chapter = chapter;
        this.isHeader = isHeader;
        this.unit_title = unit_title;
        this.course = course;
        this.type = type;
    }

    /**
     * Leaves every field at its Java default: null strings and type, isHeader false, unit_id 0.
     */
    public DownloadedModel() {
    }

    public UtilityFunction.TYPE getType() {
        return type;
    }

    public void setType(UtilityFunction.TYPE type) {
        this.type = type;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getUnit_title() {
        return unit_title;
    }

    public void setUnit_title(String unit_title) {
        this.unit_title = unit_title;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    /**
     * Object.clone copies each field value into a new object, and implementing Cloneable is what
     * keeps it from throwing. The fields are strings, an enum, a boolean and an int, so setters on
     * the copy do not change the source.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
