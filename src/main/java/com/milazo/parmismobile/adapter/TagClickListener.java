/*
 * Opens a tag screen on click, using the adapter's context to start it. Mode 0 starts
 * AddTagActivity with the tag as the EditTag extra; any other mode starts TagReportActivity with
 * the tag id and tag type id as extras.
 */
package com.milazo.parmismobile.adapter;

import android.content.Intent;
import android.view.View;

import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.Reports.TagReportActivity;
import com.milazo.parmismobile.Tag.AddTagActivity;

public final class TagClickListener implements View.OnClickListener {
    public final TagAdapter adapter;
    public final Tag tag;

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {

                Intent intent = new Intent(adapter.getContext(), AddTagActivity.class);
                intent.putExtra("EditTag", tag);
                adapter.getContext().startActivity(intent);

                break;
            }

            default: {

                Intent intent = new Intent(adapter.getContext(), TagReportActivity.class);
                intent.putExtra("tagId", tag.getTagId());
                intent.putExtra("tagType", tag.getTagTypeId());
                adapter.getContext().startActivity(intent);

                break;
            }
        }
    }

    public final int mode;

    /**
     * mode is fixed at construction, so each listener always opens the same screen for its tag.
     */
    public TagClickListener(TagAdapter adapter, Tag tag,int mode) {
        this.mode=mode;
        this.adapter = adapter;
        this.tag = tag;
    }

}
