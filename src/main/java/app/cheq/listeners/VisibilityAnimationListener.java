/*
 * Animation listener that makes a search field visible as soon as an animation starts, so the view
 * shows while it animates. kind says what target is: 0 a CheqPage, 1 an InstallmentActivity, 2 the
 * EditText itself, 3 a ShowExcelReportActivity, 4 an AllTransactionFragmentNewUi, and any other
 * value an AllTransactions. For every kind except 2, the target's searchBox field is the view made
 * visible. End and repeat events change nothing.
 */
package app.cheq.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.Installment.InstallmentActivity;
import com.milazo.parmismobile.Reports.ShowExcelReportActivity;
import com.milazo.parmismobile.Transactions.AllTransactionFragmentNewUi;
import com.milazo.parmismobile.Transactions.AllTransactions;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
	
	public final int kind;
	
		/**
		 * Must be of the type that kind names, or onAnimationStart throws ClassCastException.
		 */
		public final Object target;
		
	public VisibilityAnimationListener(Object target, int kind) {
		this.kind = kind;
			this.target = target;
	}
	
	private final void ignoreAnimation1(Animation animation) {
	}
	
	private final void ignoreAnimation10(Animation animation) {
	}
	
	private final void ignoreAnimation11(Animation animation) {
	}
	
	private final void ignoreAnimation12(Animation animation) {
	}
	
	private final void ignoreAnimation2(Animation animation) {
	}
	
	private final void ignoreAnimation3(Animation animation) {
	}
	
	private final void ignoreAnimation4(Animation animation) {
	}
	
	private final void ignoreAnimation5(Animation animation) {
	}
	
	private final void ignoreAnimation6(Animation animation) {
	}
	
	private final void ignoreAnimation7(Animation animation) {
	}
	
	private final void ignoreAnimation8(Animation animation) {
	}
	
	private final void ignoreAnimation9(Animation animation) {
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		int i = kind;
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
		int i = kind;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		// The view is set VISIBLE at the start rather than the end because a hidden view does not
		// draw its animation.
		switch (kind) {
		case 0:
			{
				CheqPage page = (CheqPage) target;
				page.searchBox.setVisibility(View.VISIBLE);
				return;
			}
		case 1:
			{
				InstallmentActivity activity = (InstallmentActivity) target;
				activity.searchBox.setVisibility(View.VISIBLE);
				return;
			}
		case 2:
			{
				EditText editText = (EditText) target;
				editText.setVisibility(View.VISIBLE);
				return;
			}
		case 3:
			{
				ShowExcelReportActivity activity = (ShowExcelReportActivity) target;
				activity.searchBox.setVisibility(View.VISIBLE);
				return;
			}
		case 4:
			{
				AllTransactionFragmentNewUi fragment = (AllTransactionFragmentNewUi) target;
				fragment.searchBox.setVisibility(View.VISIBLE);
				return;
			}
		default:
			{
				AllTransactions fragment = (AllTransactions) target;
				fragment.searchBox.setVisibility(View.VISIBLE);
				return;
			}
		}
	}
	
}
