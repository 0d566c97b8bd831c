/*
 * Supplies three localized titles and three drawable ids as parallel arrays for the tools list;
 * index i of getTitles pairs with index i of getImages.
 */
package com.milazo.parmismobile.Tools;

import android.content.Context;

import com.milazo.parmismobile.R;

public class ToolItems {

    public static String[] getTitles(Context context) {
        return new String[]{
                context.getResources().getString(R.string.tasks),
                context.getResources().getString(R.string.bank_finder_tool),
                context.getResources().getString(R.string.fiscal_tool)};
    }

    /**
     * Keep this order in step with getTitles, since callers match the two arrays by position.
     */
    public static int[] getImages() {
        return new int[]{
                R.drawable.task,
                R.drawable.bankfindertool,
                R.drawable.fiscaltool};
    }
}
