package com.jalrorel.pagemodels.chapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One course with its header fields, its teacher and its chapters.
 */
public class Result {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("pic")
    @Expose
    private String pic;
    @SerializedName("grade")
    @Expose
    private String grade;
    @SerializedName("tag_value")
    @Expose
    private String tagValue;
    @SerializedName("teacher")
    @Expose
    private Teacher teacher;
    @SerializedName("chapter_set")
    @Expose
    private List<ChapterSet> chapterSet = new ArrayList<>();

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
     * @return The pic
     */
    public String getPic() {
        return pic;
    }

    /**
     * @param pic The pic
     */
    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * @return The grade
     */
    public String getGrade() {
        return grade;
    }

    /**
     * @param grade The grade
     */
    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * @return The tag_value
     */
    public String getTagValue() {
        return tagValue;
    }

    /**
     * @param tagValue The tag_value
     */
    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    /**
     * @return The teacher
     */
    public Teacher getTeacher() {
        return teacher;
    }

    /**
     * @param teacher The teacher
     */
    public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
    }

    /**
     * @return The chapter_set
     */
    public List<ChapterSet> getChapterSet() {
        return chapterSet;
    }

    /**
     * @param chapterSet The chapter_set
     */
    public void setChapterSet(List<ChapterSet> chapterSet) {
        this.chapterSet = chapterSet;
    }
}
