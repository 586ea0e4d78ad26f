/*
 * A Gson-mapped exam result: exam and user ids, the selected choices as one string, a list of
 * Question entries, and the question count, score and no_ans counts. It implements Serializable,
 * and Question does too, so the whole object, list included, can go through Java serialization.
 */
package com.jalrorel.pagemodels.exam_result_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamResultModel implements Serializable {
    @SerializedName("exam")
    @Expose
    private Integer exam;
    @SerializedName("user")
    @Expose
    private Integer user;
    /**
     * Kept as one string exactly as received; this class does not split it or check it against the
     * questions list.
     */
    @SerializedName("selected_choices")
    @Expose
    private String  selectedChoices;
    @SerializedName("questions")
    @Expose
    private List<Question> questions = new ArrayList<>();

    /**
     * The counts are boxed Integers: a key absent from the JSON leaves null, and unboxing that
     * into an int throws NullPointerException.
     */
    @SerializedName("quest_cnt")
    @Expose
    private Integer questCnt;


    @SerializedName("score")
    @Expose
    private Integer score;
    @SerializedName("no_ans")
    @Expose
    private Integer noAns;

    /**
     * @return The exam
     */

    public Integer getExam() {
        return exam;
    }

    public void setExam(Integer exam) {
        this.exam = exam;
    }

    public Integer getUser() {
        return user;
    }

    public void setUser(Integer user) {
        this.user = user;
    }

    public String getSelectedChoices() {
        return selectedChoices;
    }

    public void setSelectedChoices(String selectedChoices) {
        this.selectedChoices = selectedChoices;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public Integer getQuestCnt() {
        return questCnt;
    }

    public void setQuestCnt(Integer questCnt) {
        this.questCnt = questCnt;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getNoAns() {
        return noAns;
    }

    public void setNoAns(Integer noAns) {
        this.noAns = noAns;
    }
}
