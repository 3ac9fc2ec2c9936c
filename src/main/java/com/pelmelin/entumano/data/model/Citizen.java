/*
 * Plain data holder whose only logic is the null default in getCtzenPoints. Every other accessor
 * reads or writes its field directly, with no checks.
 */
package com.pelmelin.entumano.data.model;

import java.io.Serializable;

/**
 * A user account as the server sends and receives it. Field names are the JSON names. Cached in
 * preferences as JSON and passed between screens as a Serializable.
 */
public class Citizen implements Serializable {

    private String email;
    /**
     * Has a setter but no getter in this class.
     */
    private String password;
    private String name;
    private String twitter;
    private String city;
    private String address;
    private String user_id;
    private String cellphone;
    private String telephone;
    /**
     * Boxed, so null stands for a missing value; the int setters below can never set it back to
     * null.
     */
    private Integer type_id;
    private Integer gender;
    /**
     * "yyyy-MM-dd", or null when unknown.
     */
    private String birthdate;
    private String photo_url;
    /**
     * Boxed and null when absent; getCtzenPoints maps null to 0, so null gives 0 and 15 gives 15.
     */
    private Integer ctzen_points;
    /**
     * The user's id, compared with Publication.user_seq.
     */
    private int sequence;

    /**
     * Leaves every object field null and sequence at 0.
     */
    public Citizen() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * May return null; unboxing that result into an int throws NullPointerException.
     */
    public Integer getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    /**
     * Never null: a missing value counts as 0 points.
     */
    public Integer getCtzenPoints() {
        return ctzen_points != null ? ctzen_points : 0;
    }

    /**
     * 0 when never set, because the field is a primitive.
     */
    public int getSequence() {
        return sequence;
    }
}
