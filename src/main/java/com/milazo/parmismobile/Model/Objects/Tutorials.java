/*
 * Serializable bean for one tutorial: id, subject, image and video links, a language string, a
 * position, a status and a tag number. Links and language are plain strings whose form nothing
 * here checks, and every int field reads 0 until set.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

/**
 * A tutorial of the Tutorials table; subject is stored in the title column and order in order1.
 */
public class Tutorials implements Serializable {
    private int id;
    private String subject;
    private String imageLink;
    private String videoLink;
    private String language;
    /**
     * Defaults to 0, so tutorials never given an order all tie at 0 when sorted by it.
     */
    private int order;
    private int status;
    /**
     * A plain int here, not a Tag object, so it carries a number only.
     */
    private int tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
