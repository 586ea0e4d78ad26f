/*
 * Plain mutable holder for one purchase row: six fields, each read and written only through its
 * own getter and setter, with nothing checked on the way in.
 */
package com.jalrorel.pagemodels.downloadManager;

/**
 * One purchase record of PurcahseDatabase, keyed by course id. The date is stored as an integer
 * so records sort newest first.
 */
public class PurchaseModel {
    /**
     * A primitive int, so an unset id reads as 0, not null, unlike the boxed ids of the Gson
     * models.
     */
    private int id;
    /**
     * The four string fields start as null, and their setters store any reference, null included.
     */
    private String chapter;
    private String course;
    private String grade;
    private String teacher;
    /**
     * Also a primitive that defaults to 0; setDate takes any int, negatives included, without a
     * range check.
     */
    private int date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }
}
