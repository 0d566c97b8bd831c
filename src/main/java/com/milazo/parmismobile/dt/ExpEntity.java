/*
 * Tree node wrapping an Account with its child nodes, depth, open flag and a visibility value that
 * starts at View.GONE.
 */
package com.milazo.parmismobile.dt;

import android.view.View;

import java.util.List;

public class ExpEntity {
    public String Name;
    public Account ACC;
    public List<ExpEntity> childs;
    public int HasChild;
    public boolean isOpened;
    public int level;
    public int moreVisibility= View.GONE;
    public int parentParentId;
}
