package com.jalrorel.pagemodels.userprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the get-user answer: the profile sits under "object".
 */
public class UserInformationModel {
    @SerializedName("object")
    @Expose
    private Object object;

    /**
     * @return The object
     */
    public Object getObject() {
        return object;
    }

    /**
     * @param object The object
     */
    public void setObject(Object object) {
        this.object = object;
    }
}
