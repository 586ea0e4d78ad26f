package com.jalrorel.pagemodels.downloadManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrorel.pagemodels.unit.Course;

/**
 * One unit with the names and ids of its chapter and course.
 */
public class Result {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("chapter_fields")
    @Expose
    private ChapterFields chapterFields;
    @SerializedName("course_fields")
    @Expose
    private Course courseFields;

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The chapter_fields
     */
    public ChapterFields getChapterFields() {
        return chapterFields;
    }

    /**
     * @param chapterFields The chapter_fields
     */
    public void setChapterFields(ChapterFields chapterFields) {
        this.chapterFields = chapterFields;
    }

    /**
     * @return The course_fields
     */
    public Course getCourseFields() {
        return courseFields;
    }

    /**
     * @param courseFields The course_fields
     */
    public void setCourseFields(Course courseFields) {
        this.courseFields = courseFields;
    }
}
