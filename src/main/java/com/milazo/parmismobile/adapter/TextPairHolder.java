/*
 * Plain holder pairing two TextView references named first and second.
 */
package com.milazo.parmismobile.adapter;

import android.widget.TextView;

public final class TextPairHolder {

    public TextView first;
    public TextView second;

}
