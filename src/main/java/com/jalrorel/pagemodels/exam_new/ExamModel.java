/*
 * A mutable holder for one multiple-choice question with four answers, A to D. The question and
 * each answer have a text string and an image string, plus two boolean flags. Every getter returns
 * null or false until its setter runs. Fields are package-private, so code in the same package can
 * also read and write them directly without the accessors.
 */
package com.jalrorel.pagemodels.exam_new;

public class ExamModel {
    String  questionTxt;
    String  ansATxt;
    String  ansBTxt;
    String  ansCTxt;
    String  ansDTxt;
    String  questionImg;
    String  ansAImg;
    String  ansBImg;
    String  ansCImg;
    String  ansDImg;
    /**
     * Plain flags that start false; nothing in this class links them to the text or image fields,
     * so callers decide what they mean.
     */
    boolean questionImgTxt;
    boolean answersImgTxt;

    public String getQuestionTxt() {
        return questionTxt;
    }

    public void setQuestionTxt(String questionTxt) {
        this.questionTxt = questionTxt;
    }

    public String getAnsATxt() {
        return ansATxt;
    }

    public void setAnsATxt(String ansATxt) {
        this.ansATxt = ansATxt;
    }

    public String getAnsBTxt() {
        return ansBTxt;
    }

    public void setAnsBTxt(String ansBTxt) {
        this.ansBTxt = ansBTxt;
    }

    public String getAnsCTxt() {
        return ansCTxt;
    }

    public void setAnsCTxt(String ansCTxt) {
        this.ansCTxt = ansCTxt;
    }

    public String getAnsDTxt() {
        return ansDTxt;
    }

    public void setAnsDTxt(String ansDTxt) {
        this.ansDTxt = ansDTxt;
    }

    public String getQuestionImg() {
        return questionImg;
    }

    public void setQuestionImg(String questionImg) {
        this.questionImg = questionImg;
    }

    public String getAnsAImg() {
        return ansAImg;
    }

    public void setAnsAImg(String ansAImg) {
        this.ansAImg = ansAImg;
    }

    public String getAnsBImg() {
        return ansBImg;
    }

    public void setAnsBImg(String ansBImg) {
        this.ansBImg = ansBImg;
    }

    public String getAnsCImg() {
        return ansCImg;
    }

    public void setAnsCImg(String ansCImg) {
        this.ansCImg = ansCImg;
    }

    public String getAnsDImg() {
        return ansDImg;
    }

    public void setAnsDImg(String ansDImg) {
        this.ansDImg = ansDImg;
    }

    public boolean isQuestionImgTxt() {
        return questionImgTxt;
    }

    public void setQuestionImgTxt(boolean questionImgTxt) {
        this.questionImgTxt = questionImgTxt;
    }

    public boolean isAnswersImgTxt() {
        return answersImgTxt;
    }

    public void setAnswersImgTxt(boolean answersImgTxt) {
        this.answersImgTxt = answersImgTxt;
    }
}
