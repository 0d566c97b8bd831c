/*
 * Mirrors a toggle's new state onto a settings row's check and records that check on
 * SelectReportAccountAdapter as radioButton1.
 */
package com.milazo.parmismobile.adapter;

public final class CheckChangeListener implements ToggleCallback {

    public final int kind;

    public final SelectReportAccountAdapter handler;

    public final MainSettingViewHolder holder;

    public CheckChangeListener(SelectReportAccountAdapter selectReportAccountAdapter, MainSettingViewHolder holder, int kind) {
        this.kind = kind;
        this.handler = selectReportAccountAdapter;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChange(boolean isChecked) {
        // Only a default branch exists, so kind does not change the behaviour.
        switch (this.kind) {

            default:
                SelectReportAccountAdapter selectReportAccountAdapter = this.handler;
                MainSettingViewHolder mainSettingViewHolder = this.holder;

                // The check is updated before it is stored, so radioButton1 always refers to a
                // check already in the reported state.
                mainSettingViewHolder.check.setChecked(isChecked);
                selectReportAccountAdapter.radioButton1 = mainSettingViewHolder.check;
        }
    }


}
