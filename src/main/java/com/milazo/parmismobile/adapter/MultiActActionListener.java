/*
 * Callback the multi-act list uses to hand an edited or deleted item back to its host.
 */
package com.milazo.parmismobile.adapter;

import com.milazo.parmismobile.Model.Objects.MultiAct;

public interface MultiActActionListener {

    void onEdit(MultiAct multiAct);

    void onDelete(MultiAct multiAct);
}
