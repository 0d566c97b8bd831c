/*
 * Serializable bean for one tag: its own id, a type id, the id of a tag-to-activity link, and
 * name, icon and info strings. Every field starts at 0 or null and is filled only by its setter,
 * so a tag read without its link keeps tagActivityId at 0.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

/**
 * A tag row joined, when read with a transaction, with its TagActivity link. tagTypeId tells
 * projects, members and events apart.
 */
public class Tag implements Serializable {
    private int tagId;
    private int tagTypeId;
    /**
     * Identifies the link row rather than the tag, so two Tag objects with the same tagId can
     * differ here.
     */
    private int tagActivityId;
    private String name;
    private String icon;
    private String info;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public int getTagTypeId() {
        return tagTypeId;
    }

    public void setTagTypeId(int tagTypeId) {
        this.tagTypeId = tagTypeId;
    }

    public int getTagActivityId() {
        return tagActivityId;
    }

    public void setTagActivityId(int tagActivityId) {
        this.tagActivityId = tagActivityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
