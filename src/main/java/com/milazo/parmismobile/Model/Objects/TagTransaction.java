/*
 * Links a tag to an activity and a pattern through four int ids, each 0 until its setter runs,
 * with no checks or derived values.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing the
 * fields can stop previously serialized data from loading.
 */
public class TagTransaction implements Serializable {
    private int activityId;
    private int tagId;
    private int patternId;
    private int tagActivityId;
    public int getActivityId() {
        return activityId;
    }

    public int getPatternId() {
        return patternId;
    }

    public int getTagActivityId() {
        return tagActivityId;
    }

    public int getTagId() {
        return tagId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setPatternId(int patternId) {
        this.patternId = patternId;
    }

    public void setTagActivityId(int tagActivityId) {
        this.tagActivityId = tagActivityId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

}
