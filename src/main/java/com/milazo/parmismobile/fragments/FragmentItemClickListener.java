/*
 * Forwards an item click's position to the fragment's showFileOptionsDialog. The stored type picks
 * a switch branch, but both branches make the same call, so neither the view argument nor the type
 * changes the outcome.
 */
package com.milazo.parmismobile.fragments;

import android.view.View;

public final class FragmentItemClickListener {
    public final int type;
    public final FragmentExport fragment;

    public FragmentItemClickListener(FragmentExport fragmentExport, int i) {
        this.type = i;
        this.fragment = fragmentExport;
    }

    public final void onItemClick(View view, int i) {
        switch (this.type) {
            case 0:
                this.fragment.showFileOptionsDialog(i);
                return;
            default:
                this.fragment.showFileOptionsDialog(i);
                return;
        }
    }
}
