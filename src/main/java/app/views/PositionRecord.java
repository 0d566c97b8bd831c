/*
 * Plain mutable record; SortComparator kind 0 orders records by index.
 */
package app.views;

public final class PositionRecord {
    public int index;
    public boolean flag;
    public float offsetStart, offsetEnd;
    public Object tag;
}
