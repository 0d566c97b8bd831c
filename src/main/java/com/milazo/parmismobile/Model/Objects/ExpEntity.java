/*
 * Mutable tree node for an expandable list: it holds an Account, child nodes, depth and flags, and
 * a visibility that starts as View.GONE.
 */
package com.milazo.parmismobile.Model.Objects;

import android.view.View;

import java.util.List;

public class ExpEntity {
    public String Name;
    public boolean isPin;
    public Account ACC;
    public List<ExpEntity> childs;
    public int parentParentId;
    public int level;
    public boolean isOpened;
    public int HasChild;
    public int moreVisibility = View.GONE;
    public boolean isFav;
}
