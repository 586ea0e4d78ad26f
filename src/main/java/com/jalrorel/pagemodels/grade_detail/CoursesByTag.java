package com.jalrorel.pagemodels.grade_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses of one tag. The tag "en" holds books; count is the number of courses.
 */
public class CoursesByTag {
    @SerializedName("tag")
    @Expose
    private String tag;
    @SerializedName("tag_value")
    @Expose
    private String tagValue;
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("courses")
    @Expose
    private List<Course> courses = new ArrayList<>();

    /**
     * @return The tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * @param tag The tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * @return The tag_value
     */
    public String getTagValue() {
        return tagValue;
    }

    /**
     * @param tagValue The tag_value
     */
    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    /**
     * @return The count
     */
    public Integer getCount() {
        return count;
    }

    /**
     * @param count The count
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * @return The courses
     */
    public List<Course> getCourses() {
        return courses;
    }

    /**
     * @param courses The courses
     */
    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }
}
