/*
 * Serializable record of one published incident as shown to users. It holds the incident, ticket
 * and author ids, the author's name and photo, state, sticker, icon, title, text, city and
 * location, plus a privacy flag, an attached file and the comment thread. Two time values sit side
 * by side: a numeric timestamp with a getter and setter, and a create_time string with only a
 * getter. Affected status and affected count are stored separately, and nothing here updates one
 * when the other changes.
 */
package com.pelmelin.entumano.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Publication implements Serializable {

    private int id_incident;
    private String name;
    private int id_ticket;
    /**
     * An int here, while Comment stores its user_seq as a long.
     */
    private int user_seq;
    private String photo_user;
    private String state;
    private String sticker;
    private int incident_type;
    private String text;
    private long timestamp;
    private String title;
    private String city;
    /**
     * Primitive fields, so an unset record reads false and 0.
     */
    private boolean affected;
    private int affected_num;
    /**
     * Declared as ArrayList, so setComments must cast whatever List it receives.
     */
    private ArrayList<Comment> comments;
    private String icon;
    private Coordinate coord;
    /**
     * Boxed, so it can be null, and unboxing a null from getPrivate into a boolean throws
     * NullPointerException.
     */
    private Boolean isPrivate;
    private InnerFile file;
    /**
     * Only a getter exists, so this value can be filled only from outside the class's methods, for
     * example during deserialization.
     */
    private String create_time;

    public Boolean getPrivate() {
        return isPrivate;
    }

    public void setPrivate(Boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public int getId_incident() {
        return id_incident;
    }

    public void setId_incident(int id_incident) {
        this.id_incident = id_incident;
    }

    public int getUser_seq() {
        return user_seq;
    }

    public void setUser_seq(int user_seq) {
        this.user_seq = user_seq;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId_ticket() {
        return id_ticket;
    }

    public void setId_ticket(int id_ticket) {
        this.id_ticket = id_ticket;
    }

    public String getPhoto_user() {
        return photo_user;
    }

    public void setPhoto_user(String photo_user) {
        this.photo_user = photo_user;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSticker() {
        return sticker;
    }

    public void setSticker(String sticker) {
        this.sticker = sticker;
    }

    public int getIncident_type() {
        return incident_type;
    }

    public void setIncident_type(int incident_type) {
        this.incident_type = incident_type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCreateTime() {
        return create_time;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isAffected() {
        return affected;
    }

    public void setAffected(boolean affected) {
        this.affected = affected;
    }

    public int getAffected_num() {
        return affected_num;
    }

    public void setAffected_num(int affected_num) {
        this.affected_num = affected_num;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this publication's
     * comments.
     */
    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comentarios) {
        // A List that is not an ArrayList, such as an immutable list, throws ClassCastException
        // here, while null passes through and is stored.
        this.comments = (ArrayList<Comment>) comentarios;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Coordinate getCoord() {
        return coord;
    }

    public void setCoord(Coordinate coord) {
        this.coord = coord;
    }

    public InnerFile getInnerFile() {
        return file;
    }

    public void setInnerFile(InnerFile file) {
        this.file = file;
    }
}
