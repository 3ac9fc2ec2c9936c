/*
 * Serializable data holder for one comment on an incident. It keeps the author's name and photo,
 * the text, a timestamp, the comment's own id and the id of its incident, a user sequence number,
 * an optional attached InnerFile and a manager flag. Every value goes in and comes back out
 * unchanged through its getter and setter, with no validation or derived values.
 */
package com.pelmelin.entumano.data.model;

import java.io.Serializable;

public class Comment implements Serializable {

    private String name;
    private String photo_user;
    private long timestamp;
    private String text;
    private int id_comment;
    private int id_incident;
    private long user_seq;
    /**
     * Read and written through getInnerFile and setInnerFile, not accessors named after the field;
     * it is null until one is set.
     */
    private InnerFile file;
    /**
     * Primitive flag, so it reads false when it was never set.
     */
    private boolean manager;

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public long getUser_seq() {
        return user_seq;
    }

    public void setUser_seq(long user_seq) {
        this.user_seq = user_seq;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto_user() {
        return photo_user;
    }

    public void setPhoto_user(String photo_user) {
        this.photo_user = photo_user;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getId_comment() {
        return id_comment;
    }

    public void setId_comment(int id_comment) {
        this.id_comment = id_comment;
    }

    public int getId_incident() {
        return id_incident;
    }

    public void setId_incident(int id_incident) {
        this.id_incident = id_incident;
    }

    public InnerFile getInnerFile() {
        return file;
    }

    public void setInnerFile(InnerFile file) {
        this.file = file;
    }
}
