/*
 * Supplies the two cheque tabs to a ViewPager, with titles taken from string resources. getItem
 * builds a CheqPageFragment for position 0 or 1 and records it on the CheqPage as pageOneFragment
 * or pageTwoFragment. CheqLoadTask reads those fields to pick the fragment it fills.
 */
package app.cheq.listeners;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.fragments.CheqPageFragment;

import tabstrip.TabProvider;

public final class CheqPagerAdapter extends FragmentPagerAdapter implements TabProvider {
	
		public final CheqPage page;
		
	public final String[] titles;
	
	public CheqPagerAdapter(CheqPage page, FragmentManager manager) {
		super(manager);
			this.page = page;
			this.titles = new String[]{page.getString(R.string.payment_doc), page.getString(R.string.receipt_doc)};
	}
	
	@Override
	public final int getCount() {
		return this.titles.length;
	}
	
	@Override
	public final CharSequence getPageTitle(int position) {
		String[] titles = this.titles;
		// The modulo keeps any non-negative position in range, so position 3 with two titles gives
		// index 1.
		return titles[position % titles.length];
	}
	
	@Override
	public final Fragment getItem(int position) {
		CheqPage page = this.page;
		switch (position) {
		case 0:
			{
				CheqPageFragment cheqPageFragment = null;
				// The inner block always ends in its catch, which creates the fragment and stores
				// it on the page.
				try {
					try {
						throw new NullPointerException("salam");
					} catch (NullPointerException ex) {
						cheqPageFragment = new CheqPageFragment();
						page.pageOneFragment = cheqPageFragment;
					}
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				} 
				
				// A selectedId of -1 is replaced by the tab index, which is 0 here and 1 for the
				// second tab.
				if (cheqPageFragment.selectedId == -1) {
					cheqPageFragment.selectedId = 0;
				}
				
				page.currentFragment = cheqPageFragment;
				return cheqPageFragment;
			}
		case 1:
			{
				CheqPageFragment cheqPageFragment = null;
				try {
					try {
						throw new NullPointerException("salam");
					} catch (NullPointerException ex) {
						cheqPageFragment = new CheqPageFragment();
						page.pageTwoFragment = cheqPageFragment;
					}
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				} 
				
				if (cheqPageFragment.selectedId == -1) {
					cheqPageFragment.selectedId = 1;
				}
				
				page.currentFragment = page.pageOneFragment;
				return cheqPageFragment;
			}
		default:
			{
				return null;
			}
		}
	}
}
