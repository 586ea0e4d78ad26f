package com.jalrorel.pagemodels.setdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrorel.pagemodels.grade_detail.Publisher;
import com.jalrorel.pagemodels.grade_detail.Teacher;

/**
 * One course of a set, also used for the user's course list.
 */
public class SetCourse {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("grade")
    @Expose
    private String grade;
    @SerializedName("pic")
    @Expose
    private String pic;
    @SerializedName("tag")
    @Expose
    private String tag;
    @SerializedName("publisher")
    @Expose
    private Publisher publisher;
    @SerializedName("teacher")
    @Expose
    private Teacher teacher;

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
     * @return The tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * @param tag The tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * @return The publisher
     */
    public Publisher getPublisher() {
        return publisher;
    }

    /**
     * @param publisher The publisher
     */
    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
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
}
