/*
 * Click handler that reads the three picker values into one of the page's PersianDate objects and
 * stores the converted date on the page as a query string. It then shows the date in the text
 * view, updates the icon and dismisses the dialog.
 */
package app.cheq.listeners;

import android.view.View;
import android.widget.TextView;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.FontAwesome2;

import calculator.PersianDate;

public final class TotalUpdateListener implements View.OnClickListener {
	
	/**
	 * 0 writes filterQuery through page.accentColor, and any other value writes searchQuery
	 * through page.primaryColor. CheqLoadTask reads both strings to choose its date filter code.
	 */
	public final int mode;
	
		public final CheqPage page;
		
	public final TextView textView;
	
	public final FontAwesome2 icon;
	public final app.dialogs.PickerDialog dialog;
	
	public TotalUpdateListener(CheqPage page, TextView textView, FontAwesome2 icon, app.dialogs.PickerDialog dialog, int mode) {
		this.mode = mode;
		this.page = page;
			this.textView = textView;
			this.icon = icon;
			this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		String s;
		switch (mode) {
		case 0:
			{
		
				PersianDate persianDate = page.accentColor;
				persianDate.setDate(
						page.pickerOne.getValue(),
						page.pickerTwo.getValue(),
						page.pickerThree.getValue());
				// The query field gets the value passed through DateConversions.convertLocaleDateToShamsi, while the text view shows
				// the plain toString().
				page.filterQuery = DateConversions.convertLocaleDateToShamsi(persianDate.toString());
				s = persianDate.toString();
				textView.setText(s);
				page.updateIconState(icon, textView);
				dialog.dismiss();
				return;
			}
		default:
			{
	
			PersianDate persianDate = page.primaryColor;
			persianDate.setDate(page.pickerOne.getValue(),
			page.pickerTwo.getValue(), page.pickerThree.getValue());
			page.searchQuery = DateConversions.convertLocaleDateToShamsi(persianDate.toString());
			s = persianDate.toString();
			textView.setText(s);
			page.updateIconState(icon, textView);
			dialog.dismiss();
				return;
			}
		}
	}
}
