// Stand-in for com.google.android.datatransport.Priority (Firebase transport runtime): a plain
// stand-in.
package com.google.android.datatransport;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
