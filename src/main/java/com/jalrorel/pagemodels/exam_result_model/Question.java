/*
 * Carries the correct_ans value of one question in an exam result; it is Serializable so
 * ExamResultModel's list of these can be serialized along with it.
 */
package com.jalrorel.pagemodels.exam_result_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Question implements Serializable {

    @SerializedName("correct_ans")
    @Expose
    private Integer correctAns;

    public Integer getCorrectAns() {
        return correctAns;
    }

    public void setCorrectAns(Integer correctAns) {
        this.correctAns = correctAns;
    }

}
