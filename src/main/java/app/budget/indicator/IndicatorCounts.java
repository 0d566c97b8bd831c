/*
 * Plain mutable holder for seven int counters, each starting at 0.
 */
package app.budget.indicator;

public final class IndicatorCounts {
    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;
    public int sixth;
    public int seventh;
}
