package com.jalrorel.pagemodels.setdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One set with its name and its courses.
 */
public class Result {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("courses")
    @Expose
    private List<SetCourse> courses = new ArrayList<>();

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
     * @return The courses
     */
    public List<SetCourse> getCourses() {
        return courses;
    }

    /**
     * @param courses The courses
     */
    public void setCourses(List<SetCourse> courses) {
        this.courses = courses;
    }
}
