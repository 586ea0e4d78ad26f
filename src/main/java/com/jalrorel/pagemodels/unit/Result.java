package com.jalrorel.pagemodels.unit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One chapter with its course and its units.
 */
public class Result {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("course")
    @Expose
    private Course course;
    @SerializedName("unit_set")
    @Expose
    private List<UnitSet> unitSet = new ArrayList<>();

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
     * @return The course
     */
    public Course getCourse() {
        return course;
    }

    /**
     * @param course The course
     */
    public void setCourse(Course course) {
        this.course = course;
    }

    /**
     * @return The unit_set
     */
    public List<UnitSet> getUnitSet() {
        return unitSet;
    }

    /**
     * @param unitSet The unit_set
     */
    public void setUnitSet(List<UnitSet> unitSet) {
        this.unitSet = unitSet;
    }
}
