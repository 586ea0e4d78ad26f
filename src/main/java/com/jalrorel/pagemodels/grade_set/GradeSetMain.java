package com.jalrorel.pagemodels.grade_set;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the grade-set answer: the list of grades, each holding its grade sets.
 */
public class GradeSetMain {
    @SerializedName("grades")
    @Expose
    private List<Grade> grades = new ArrayList<>();

    /**
     * @return The grades
     */
    public List<Grade> getGrades() {
        return grades;
    }

    /**
     * @param grades The grades
     */
    public void setGrades(List<Grade> grades) {
        this.grades = grades;
    }
}
