/*
 * Handles clicks on a FragmentTransactionAdvance screen, with the action fixed by mode when the
 * listener is built. Mode 0 finishes the host activity, mode 1 clears one filter field, and any
 * other value passes the clicked view to submit.
 */
package com.milazo.parmismobile.fragments;

import android.view.View;

import com.milazo.parmismobile.R;

public final class AdvanceClickListener implements View.OnClickListener {


    public final int mode;


    public final FragmentTransactionAdvance advance;


    public AdvanceClickListener(FragmentTransactionAdvance advance, int mode) {
        this.mode = mode;
        this.advance = advance;
    }


    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                this.advance.getActivity().finish();
                return;
            }

            // Only the first branch whose icon is the clicked view and currently shows the
            // ic_red_close text runs. A click on an icon showing any other text does nothing.
            case 1: {

                FragmentTransactionAdvance self = this.advance;

                int id = view.getId();

                if (id == self.endIcon.getId() && self.endIcon.getText().equals(self.getResources().getString(R.string.ic_red_close))) {
                    self.filter.setEndDate("");
                    self.endDateView.setText("");
                    self.updateIcon(self.endIcon, self.endDateView);
                } else if (id == self.startIcon.getId() && self.startIcon.getText().equals(self.getResources().getString(R.string.ic_red_close))) {
                    self.filter.setStartDate("");
                    self.startDateView.setText("");
                    self.updateIcon(self.startIcon, self.startDateView);
                } else if (id == self.fromIcon.getId() && self.fromIcon.getText().equals(self.getResources().getString(R.string.ic_red_close))) {
                    self.filter.setRecSubaccId(-1);
                    self.filter.setRecRootId(-1);
                    self.filter.setAccReciveId(-1);
                    self.txtRecPay.setText("");
                    self.filter.setRecTitle("");
                    self.updateIcon(self.fromIcon, self.txtRecPay);
                } else if (id == self.toIcon.getId() && self.toIcon.getText().equals(self.getResources().getString(R.string.ic_red_close))) {
                    self.filter.setPayRootId(-1);
                    self.filter.setPaySubaccId(-1);
                    self.filter.setAccPayId(-1);
                    self.filter.setPayTitle("");
                    self.payView.setText("");
                    self.updateIcon(self.toIcon, self.payView);
                }

                return;
            }

            default: {
                this.advance.submit(view);
            }
        }
    }
}
