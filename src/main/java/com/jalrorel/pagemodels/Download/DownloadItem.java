package com.jalrorel.pagemodels.Download;

import android.support.v4.app.NotificationCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrorel.utilities.UtilityFunction;

/**
 * One download task. It travels as JSON from Downloader to DownloadService; the service then sets
 * the task id, the pause flag and the notification builder.
 */
public class DownloadItem {
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Task id given by the download manager; null until the service registers the task.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    /**
     * The unit's name, used as the notification title.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private UtilityFunction.TYPE type;
    @SerializedName("unit_id")
    @Expose
    private int unitId;
    /**
     * Random number used as task name, temporary file prefix and notification id.
     */
    @SerializedName("rand_num")
    @Expose
    private Integer randNum;
    @SerializedName("chapter_name")
    @Expose
    private String chapter_name;
    @SerializedName("chapter_id")
    @Expose
    private int chapter_id;
    @SerializedName("course_name")
    @Expose
    private String course_name;
    @SerializedName("course_id")
    @Expose
    private int course_id;
    @SerializedName("teacher_name")
    @Expose
    private String teacher_name;
    /**
     * True once the user paused the task, so the service's polling loop leaves it alone.
     */
    @SerializedName("is_paused")
    @Expose
    private boolean is_paused;
    /**
     * The progress notification of this task. Transient, so it is never written to the JSON.
     */
    private transient NotificationCompat.Builder mBuilder;

    public DownloadItem(String url, Long id, String name, UtilityFunction.TYPE type, int unitId, Integer randNum,
                        String chapter_name, int chapter_id, String course_name, int course_id, String teacher_name) {
        this.url = url;
        this.id = id;
        this.name = name;
        this.type = type;
        this.unitId = unitId;
        this.randNum = randNum;
        this.chapter_name = chapter_name;
        this.chapter_id = chapter_id;
        this.course_name = course_name;
        this.course_id = course_id;
        this.teacher_name = teacher_name;
        this.is_paused = false;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UtilityFunction.TYPE getType() {
        return type;
    }

    public void setType(UtilityFunction.TYPE type) {
        this.type = type;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public Integer getRandNum() {
        return randNum;
    }

    public void setRandNum(Integer randNum) {
        this.randNum = randNum;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public boolean getIs_paused() {
        return is_paused;
    }

    public void setIs_paused(boolean is_paused) {
        this.is_paused = is_paused;
    }

    public NotificationCompat.Builder getmBuilder() {
        return mBuilder;
    }

    public void setmBuilder(NotificationCompat.Builder mBuilder) {
        this.mBuilder = mBuilder;
    }
}
