/*
 * Pairs an int tag type id with a title string, both plain serializable fields with getters and
 * setters and no validation.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

public class TagType implements Serializable {
    private int tagTypeId;
    private String title;

    public int getTagTypeId() {
        return tagTypeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTagTypeId(int tagTypeId) {
        this.tagTypeId = tagTypeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
