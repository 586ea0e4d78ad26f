package com.jalrorel.pagemodels.teacher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One teacher's details. Background and desc hold HTML; honors may hold a "<p>@id</p>" Telegram id.
 */
public class Result {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("pic")
    @Expose
    private String pic;
    @SerializedName("phonenum")
    @Expose
    private String phonenum;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("province")
    @Expose
    private String province;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("degree")
    @Expose
    private String degree;
    @SerializedName("university")
    @Expose
    private String university;
    @SerializedName("uni_field")
    @Expose
    private String uniField;
    @SerializedName("background")
    @Expose
    private String background;
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("honors")
    @Expose
    private String honors;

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
     * @return The first_name
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @param firstName The first_name
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return The last_name
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName The last_name
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return The pic
     */
    public String getPic() {
        return pic;
    }

    /**
     * @param pic The pic
     */
    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * @return The phonenum
     */
    public String getPhonenum() {
        return phonenum;
    }

    /**
     * @param phonenum The phonenum
     */
    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return The province
     */
    public String getProvince() {
        return province;
    }

    /**
     * @param province The province
     */
    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * @return The city
     */
    public String getCity() {
        return city;
    }

    /**
     * @param city The city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * @return The degree
     */
    public String getDegree() {
        return degree;
    }

    /**
     * @param degree The degree
     */
    public void setDegree(String degree) {
        this.degree = degree;
    }

    /**
     * @return The university
     */
    public String getUniversity() {
        return university;
    }

    /**
     * @param university The university
     */
    public void setUniversity(String university) {
        this.university = university;
    }

    /**
     * @return The uni_field
     */
    public String getUniField() {
        return uniField;
    }

    /**
     * @param uniField The uni_field
     */
    public void setUniField(String uniField) {
        this.uniField = uniField;
    }

    /**
     * @return The background
     */
    public String getBackground() {
        return background;
    }

    /**
     * @param background The background
     */
    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * @return The desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * @param desc The desc
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * @return The honors
     */
    public String getHonors() {
        return honors;
    }

    /**
     * @param honors The honors
     */
    public void setHonors(String honors) {
        this.honors = honors;
    }
}
