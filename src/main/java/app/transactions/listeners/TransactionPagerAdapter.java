/*
 * Supplies titles and pages to a ViewPager for either an AllTransactionFragmentNewUi owner (mode
 * 0) or an AllTransactions owner (any other mode). Titles come from the owner's tabTitles and
 * pages from its sub-fragment or fragments list. The page count is the title count.
 */
package app.transactions.listeners;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.milazo.parmismobile.Transactions.AllTransactionFragmentNewUi;
import com.milazo.parmismobile.Transactions.AllTransactions;

public final class TransactionPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * Chooses the owner type. The owner is cast on every call, so a mode that does not match it
     * throws ClassCastException.
     */
    public final int mode;
    public final Object owner;

    public TransactionPagerAdapter(Object owner, FragmentManager fragmentManager, int mode) {
        // Passes the manager to FragmentPagerAdapter, which adds and detaches the page fragments
        // through it.
        super(fragmentManager);
        this.mode = mode;
        this.owner = owner;
    }

    private final void onPageChanged(int value) {
    }

    private final void onPageStateChanged(int value) {
    }

    private final void onPageScrolledAt(int position, float offset, int offsetPixels) {
    }

    private final void onPageScrolledPixels(int position, float offset, int offsetPixels) {
    }

    private final void onPageReset(int value) {
    }

    private final void onPageDetached(int value) {
    }

    @Override
    public final void onPageSelected(int value) {
        switch (this.mode) {
            default:
        }
    }

    @Override
    public final void onPageScrollStateChanged(int value) {
        switch (this.mode) {
            default:
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        switch (this.mode) {
            default:
        }
    }

    /**
     * The page count is the number of tab titles. The matching fragment list must hold at least
     * that many entries or getItem fails on the last pages.
     */
    @Override
    public final int getCount() {
        switch (this.mode) {
            case 0:
                return ((AllTransactionFragmentNewUi) this.owner).tabTitles.length;
            default:
                return ((AllTransactions) this.owner).tabTitles.length;
        }
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        switch (this.mode) {
            case 0:
                AllTransactionFragmentNewUi allTransactionFragmentNewUi = (AllTransactionFragmentNewUi) this.owner;
                String[] fragmentTitles = allTransactionFragmentNewUi.tabTitles;
                // The index wraps by the title count: with 4 titles, position 5 gives title 1. An
                // empty array makes the modulus throw ArithmeticException.
                return fragmentTitles[position % fragmentTitles.length];
            default:
                AllTransactions allTransactions = (AllTransactions) this.owner;
                String[] activityTitles = allTransactions.tabTitles;
                return activityTitles[position % activityTitles.length];
        }
    }

    @Override
    public final Fragment getItem(int position) {
        switch (this.mode) {
            case 0:
                // Pages are fetched by index with no wrap; FragmentPagerAdapter calls this only
                // when it creates a page the fragment manager does not yet hold.
                return (Fragment) ((AllTransactionFragmentNewUi) this.owner).getSubFragments().get(position);
            default:
                return (Fragment) ((AllTransactions) this.owner).fragments.get(position);
        }
    }
}
