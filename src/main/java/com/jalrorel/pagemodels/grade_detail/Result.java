package com.jalrorel.pagemodels.grade_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One grade set with its grade name and its courses grouped by tag.
 */
public class Result {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("grade_name")
    @Expose
    private String grade_name;
    @SerializedName("courses_by_tag")
    @Expose
    private List<CoursesByTag> coursesByTag = new ArrayList<>();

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
     * @return The grade_name
     */
    public String getGrade_name() {
        return grade_name;
    }

    /**
     * @param grade_name The grade_name
     */
    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    /**
     * @return The courses_by_tag
     */
    public List<CoursesByTag> getCoursesByTag() {
        return coursesByTag;
    }

    /**
     * @param coursesByTag The courses_by_tag
     */
    public void setCoursesByTag(List<CoursesByTag> coursesByTag) {
        this.coursesByTag = coursesByTag;
    }
}
