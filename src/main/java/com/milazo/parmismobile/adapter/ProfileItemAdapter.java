/*
 * Reports the item count from items, which the caller must set along with activity; a null items
 * throws when the count is read.
 */
package com.milazo.parmismobile.adapter;

import com.milazo.parmismobile.Main.newui.ProfileActivityNewUI;

import java.util.ArrayList;

import listbase.ItemAdapterBase;

public final class ProfileItemAdapter extends ItemAdapterBase {
    public ProfileActivityNewUI activity;
    public ArrayList items;

    @Override
    public final int getItemCount() {
        return items.size();
    }

}
