package com.jalrorel.pagemodels.teacher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrorel.pagemodels.setdetail.SetCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a course list, as the user's enrolled courses come back.
 */
public class TeacherCoursesModel {
    @SerializedName("results")
    @Expose
    private List<SetCourse> results = new ArrayList<>();

    /**
     * @return The results
     */
    public List<SetCourse> getResults() {
        return results;
    }

    /**
     * @param results The results
     */
    public void setResults(List<SetCourse> results) {
        this.results = results;
    }
}
