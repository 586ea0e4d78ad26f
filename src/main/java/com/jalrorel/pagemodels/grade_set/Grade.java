package com.jalrorel.pagemodels.grade_set;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one grade (a row of the home grid) with the grade sets under it.
 */
public class Grade {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("gradeset_set")
    @Expose
    private List<GradesetSet> gradesetSet = new ArrayList<>();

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
     * @return The gradeset_set
     */
    public List<GradesetSet> getGradesetSet() {
        return gradesetSet;
    }

    /**
     * @param gradesetSet The gradeset_set
     */
    public void setGradesetSet(List<GradesetSet> gradesetSet) {
        this.gradesetSet = gradesetSet;
    }
}
