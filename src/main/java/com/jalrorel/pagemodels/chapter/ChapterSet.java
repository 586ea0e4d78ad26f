package com.jalrorel.pagemodels.chapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chapter of a course. A unit count of zero marks an unfinished chapter.
 */
public class ChapterSet {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("order")
    @Expose
    private Integer order;
    @SerializedName("unit_cnt")
    @Expose
    private Integer unitCnt;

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
     * @return The unit_cnt
     */
    public Integer getUnitCnt() {
        return unitCnt;
    }

    /**
     * @param unitCnt The unit_cnt
     */
    public void setUnitCnt(Integer unitCnt) {
        this.unitCnt = unitCnt;
    }
}
