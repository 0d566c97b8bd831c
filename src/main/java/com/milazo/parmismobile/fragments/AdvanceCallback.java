/*
 * Receives picked dates and tag removals for a FragmentTransactionAdvance screen, and writes each
 * into that screen's filter and the matching views. One instance serves one field, chosen by mode.
 * For dates, 0 means the start date and any other value means the end date. For tags, 2 means
 * projects, 3 means events and any other value means members.
 */
package com.milazo.parmismobile.fragments;

import com.milazo.parmismobile.Class.Dialog.ValuesPickedListener;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.github.ralbetix.tagview.TagView;

public final class AdvanceCallback implements ValuesPickedListener, TagView.TagClickListener {


    public final int mode;


    public final FragmentTransactionAdvance advance;


    public AdvanceCallback(FragmentTransactionAdvance advance, int mode) {
        this.mode = mode;
        this.advance = advance;
    }


    @Override
    public void onValuesPicked(String selectedDate, String selectedTime) {

        // The view shows the date as picked, but the filter stores it after it goes through
        // DateConversions.convertLocaleDateToShamsi, so the view text and the filter value can
        // differ in format.
        FragmentTransactionAdvance self = this.advance;
        switch (this.mode) {
            case 0: {
                self.startDateView.setText(selectedDate);
                self.filter.setStartDate(com.google.firebase.DateConversions.convertLocaleDateToShamsi(selectedDate));
                self.updateIcon(self.startIcon, self.startDateView);
                break;
            }

            default: {
                self.endDateView.setText(selectedDate);
                self.filter.setEndDate(com.google.firebase.DateConversions.convertLocaleDateToShamsi(selectedDate));
                self.updateIcon(self.endIcon, self.endDateView);
                break;
            }
        }
    }

    @Override
    public void removeTag(Object tag) {

        FragmentTransactionAdvance self = this.advance;
        switch (this.mode) {
            case 2: {
                self.filter.getProject()
                        .remove((Tag) tag);
                self.projectTagView.clearTags();
                self.projectTagView.setTags(self.filter.getProject(), this.advance);
                break;
            }
            case 3: {
                self.filter.getEvent()
                        .remove((Tag) tag);
                self.eventTagView.clearTags();
                self.eventTagView.setTags(self.filter.getEvent(), this.advance);
                break;
            }
            default: {
                self.filter.getMember()
                        .remove((Tag) tag);
                self.memberTagView.clearTags();
                self.memberTagView.setTags(self.filter.getMember(), this.advance);
                break;
            }
        }
    }
}
