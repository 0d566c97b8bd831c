/*
 * Shows a grid of icons read from the assets files image/icon/1.png to 80.png and returns the
 * chosen one to the caller. Tapping a cell finishes with RESULT_OK and an iconID extra; the back
 * button finishes with RESULT_CANCELED.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milazo.parmismobile.Localize.Localize;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class InstallmentIconActivity extends Activity {

	/**
	 * gridView of icon
	 */
	GridView gridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		new Localize(this).setCurrentLocale();

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_intallment_icon);
		gridview = (GridView) findViewById(R.id.grid1);
		// get all icon from Asset icon folder and set ID of them to After
		// select
		List<Drawable> dl = new ArrayList<Drawable>();
		// Files that fail to open or decode are skipped silently, so the grid holds only the icons
		// that loaded.
		for (int i = 1; i <= 80; i++) {

			try {
				InputStream ims = getAssets().open("image/icon/" + i + ".png");
				Drawable d = Drawable.createFromStream(ims, null);
				ims.close();
				dl.add(d);

			} catch (Exception e) {

			}
		}

		// The resource id 0 is never used, because getView inflates icon_item itself.
		gridview.setAdapter(new iconAdapter(this, 0, dl));

	}

	/**
	 * when user click the back image button
	 * 
	 * @param v
	 */
	public void goHome(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so no items are added.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * this adapter is for set icon of list
	 * 
	 */

	private class iconAdapter extends ArrayAdapter<Drawable> {

		/**
		 * Drawable icons
		 */
		List<Drawable> objects;

		public iconAdapter(Context context, int textViewResourceId,
				List<Drawable> objects) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View v = convertView;
			// A fresh holder is replaced by the stored tag when a view is reused.
			viewHolder vh = new viewHolder();
			if (v == null) {

				LayoutInflater vi = null;
				vi = LayoutInflater.from(getContext());
				v = vi.inflate(R.layout.icon_item, parent, false);

				vh.icon = (ImageView) v.findViewById(R.id.icon);

				int orientation = getContext().getResources()
						.getConfiguration().orientation;
				DisplayMetrics dm = getContext().getResources()
						.getDisplayMetrics();

				// Picks the width in portrait and the height otherwise; when that exceeds 1200
				// pixels, the icon is fixed at 200 by 200.
				int h = orientation == Configuration.ORIENTATION_PORTRAIT ? dm.widthPixels
						: dm.heightPixels;

				if (h > 1200) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
					vh.icon.setLayoutParams(params);
				}

				v.setTag(vh);
			} else {

				vh = (viewHolder) v.getTag();
			}

			vh.icon.setImageDrawable(objects.get(position));

			// The listener is set on every bind, so it always uses the position of the current
			// cell.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent i1 = new Intent();
					// The id is the grid position plus one as a string, so position 0 returns "1".
					i1.putExtra("iconID", "" + (position + 1));
					setResult(RESULT_OK, i1);
					finish();
				}
			});

			return v;
		}
	}

	private class viewHolder {
		public ImageView icon;
	}

}
