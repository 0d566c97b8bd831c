/*
 * Callback that hands the position of a tapped row to its receiver.
 */
package com.milazo.parmismobile.adapter;

public interface ItemClickListener {
    void onItemClick(int position);
}
