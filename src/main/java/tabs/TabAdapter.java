package tabs;

/**
 * Marks a pager adapter whose page titles a TabPageIndicator shows as tabs (SmsPagerAdapter).
 */
public interface TabAdapter {
}
