/*
 * Pairs a chart's bottom labels with integer values as two parallel lists; the lists passed in are
 * stored and returned as the same references, so edits made by any holder are shared.
 */
package com.milazo.parmismobile.utility;

import java.util.ArrayList;

public class Graph { 
	private final ArrayList<String> _bottomLabels; 
	private final ArrayList<Integer> _values; 
 
	public Graph(ArrayList<String> bottomLabels, ArrayList<Integer> values) { 
		this._bottomLabels = bottomLabels; 
		this._values = values; 

	} 

 
	public ArrayList<String> getBottomLabels() { 
		return _bottomLabels; 
	} 


 
	public ArrayList<Integer> getValues() { 
		return _values; 
	} 
}
