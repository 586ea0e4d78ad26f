package com.jalrorel.pagemodels.exams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the exam-info answer: the exam's id, name and number of questions.
 */
public class ExamMain {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("quest_cnt")
    @Expose
    private Integer questCnt;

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
     * @return The quest_cnt
     */
    public Integer getQuestCnt() {
        return questCnt;
    }

    /**
     * @param questCnt The quest_cnt
     */
    public void setQuestCnt(Integer questCnt) {
        this.questCnt = questCnt;
    }
}
