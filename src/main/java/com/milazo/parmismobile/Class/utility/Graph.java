/*
 * Holds chart data as two parallel lists, bottom labels and integer values. The lists are stored
 * as passed, not copied, so the caller's later changes show through.
 */
package com.milazo.parmismobile.Class.utility;

import java.util.ArrayList;

public class Graph {

    private final ArrayList<String> _bottomLabels;
    private final ArrayList<Integer> _values;

    public Graph(ArrayList<String> dates, ArrayList<Integer> values) {
        this._bottomLabels = dates;
        this._values = values;
    }


    public ArrayList<String> getBottomLabels() {
        return _bottomLabels;
    }

    public ArrayList<Integer> getValues() {
        return _values;
    }
}
