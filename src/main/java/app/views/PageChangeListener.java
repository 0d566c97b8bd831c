/*
 * Callback contract for a pager's scroll offset, scroll state and selected page.
 */
package app.views;

public interface PageChangeListener {
    void onPageScrolled(int position, float offset);

    void onPageScrollStateChanged(int state);

    void onPageSelected(int position);
}
