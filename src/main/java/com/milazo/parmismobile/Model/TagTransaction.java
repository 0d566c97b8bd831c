/*
 * A Tag with a package-visible select flag and accessors for it.
 */
package com.milazo.parmismobile.Model;

import com.milazo.parmismobile.Model.Objects.Tag;

public class TagTransaction extends Tag {
    boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
