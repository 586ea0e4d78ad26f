/*
 * A Gson model of one unit: id, name, order, question count, links for video, pdf and voice with
 * their sizes, a video_url, a qrcode string, an exam id and a free flag. Each mapped field has a
 * plain getter and setter and no checks. One extra field, isExpanded, has no Gson annotations and
 * holds a view state that callers toggle.
 */
package com.jalrorel.pagemodels.unit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnitSet {
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The video and video_url keys map to separate fields; nothing here derives one from the
     * other.
     */
    @SerializedName("video")
    @Expose
    private String video;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("order")
    @Expose
    private Integer order;
    @SerializedName("question_count")
    @Expose
    private Integer question_count;
    @SerializedName("pdf")
    @Expose
    private String pdf;
    @SerializedName("voice")
    @Expose
    private String voice;
    /**
     * Primitive boolean, so a missing is_free key reads as false rather than null.
     */
    @SerializedName("is_free")
    @Expose
    private boolean isFree;
    /**
     * The size fields are independent of the pdf, voice and video strings; one can be set while
     * its link is null, or the other way round.
     */
    @SerializedName("pdf_size")
    @Expose
    private Integer pdfSize;
    @SerializedName("voice_size")
    @Expose
    private Integer voiceSize;
    @SerializedName("video_size")
    @Expose
    private Integer videoSize;
    @SerializedName("qrcode")
    @Expose
    private String qrcode;
    @SerializedName("exam")
    @Expose
    private Integer exam;
    @SerializedName("video_url")
    @Expose
    private String video_url;

    /**
     * Starts true. Because the class has an implicit no-arg constructor, Gson builds it through
     * that constructor, so the initializer still runs for objects read from JSON.
     */
    private boolean isExpanded = true;

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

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
     * @return The video
     */
    public String getVideo() {
        return video;
    }

    /**
     * @param video The video
     */
    public void setVideo(String video) {
        this.video = video;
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
     * @return The order
     */
    public Integer getOrder() {
        return order;
    }

    /**
     * @param order The order
     */
    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * @return The question_count
     */
    public Integer getQuestion_count() {
        return question_count;
    }

    /**
     * @param question_count The question_count
     */
    public void setQuestion_count(Integer question_count) {
        this.question_count = question_count;
    }

    /**
     * @return The pdf
     */
    public String getPdf() {
        return pdf;
    }

    /**
     * @param pdf The pdf
     */
    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    /**
     * @return The voice
     */
    public String getVoice() {
        return voice;
    }

    /**
     * @param voice The voice
     */
    public void setVoice(String voice) {
        this.voice = voice;
    }


    /**
     * @return The isFree
     */
    public boolean getIsFree() {
        return isFree;
    }

    /**
     * @param isFree The isFree
     */
    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public Integer getPdfSize() {
        return pdfSize;
    }

    public void setPdfSize(Integer pdfSize) {
        this.pdfSize = pdfSize;
    }

    public Integer getVoiceSize() {
        return voiceSize;
    }

    public void setVoiceSize(Integer voiceSize) {
        this.voiceSize = voiceSize;
    }

    public Integer getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(Integer videoSize) {
        this.videoSize = videoSize;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public Integer getExam() {
        return exam;
    }

    public void setExam(Integer exam) {
        this.exam = exam;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
