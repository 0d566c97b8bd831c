/*
 * Shows the user's favourite accounts as a RecyclerView list of icon-and-title tiles and reports
 * taps to the supplied callbacks. onCreateViewHolder inflates item_fav_account and stores the
 * parent's Context in contx, and onBindViewHolder, isDarkMode and sendAdTraceEvent all rely on
 * that Context afterwards. A tap on a tile passes its Account to OnFavItemSelected and may send an
 * AdTrace event. A long press flags one account for removal, clears the flag on the others and
 * redraws the list, and the remove icon then passes that Account to OnFavItemDelete. Each icon
 * comes from bundled assets, with a dark variant in night mode, otherwise from the icon directory,
 * otherwise a default picture.
 */
package com.milazo.parmismobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Accounts.OnFavItemDelete;
import com.milazo.parmismobile.Accounts.OnFavItemSelected;
import com.milazo.parmismobile.Accounts.OnFavListReOrder;
import com.milazo.parmismobile.Class.Components.newComponents.TextView;
import com.milazo.parmismobile.Class.Helper.DirectoryHelper;
import com.milazo.parmismobile.Class.Helper.ImageHelper;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.logger;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterFavRecyclerview extends RecyclerView.Adapter<AdapterFavRecyclerview.ViewHolder> {

	/**
	 * Backing list, held by reference; each Account's isSelectFav flag decides whether its remove
	 * icon is shown.
	 */
	List<Account> accounts;
	OnFavItemSelected onFavItemSelected;
	OnFavItemDelete onFavItemDelete;
	OnFavListReOrder onFavListReOrder;
	/**
	 * Set on each onCreateViewHolder call and null until the first view holder is created.
	 */
	Context contx;

	public AdapterFavRecyclerview(List<Account> accounts, OnFavItemSelected onFavItemSelected,
	                              OnFavItemDelete onFavItemDelete) {
		this.accounts = accounts;
		this.onFavItemSelected = onFavItemSelected;
		this.onFavItemDelete = onFavItemDelete;
		this.onFavListReOrder = onFavListReOrder;
	}

	@Override
	public AdapterFavRecyclerview.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		contx = parent.getContext();
		LayoutInflater layoutInflater =
				(LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.item_fav_account, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	/**
	 * Tracks eventToken through the AdTrace SDK only when the EnableAdTrace preference (default
	 * true) is on and the token appears in the comma-separated AdTraceEvents preference. Example:
	 * with "x,y,x" stored and token "x", the loop matches twice and tracks the event twice.
	 */
	private void sendAdTraceEvent(String eventToken) {
		SharedPreferences preferences = contx.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);

		Boolean adTraceEnable = preferences.getBoolean("EnableAdTrace", true);
		String adTraceEventString = preferences.getString("AdTraceEvents", "");
		String[] eventArray = adTraceEventString.split(",");
		ArrayList<String> adTraceEventArrayList = new ArrayList<>(Arrays.asList(eventArray));

		if (adTraceEnable) {
			for (String event : adTraceEventArrayList) {
				if (event.equals(eventToken)) {
					AdTrace.setEnabled(true);
					AdTraceEvent adTraceEvent = new AdTraceEvent(eventToken);
					AdTrace.trackEvent(adTraceEvent);
				}
			}
		}
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
		// Visibility is set on every bind because a recycled holder keeps the previous row's
		// state.
		if (accounts.get(position).getIsSelectFav()) {
			holder.imgRemoveFav.setVisibility(View.VISIBLE);
		} else {
			holder.imgRemoveFav.setVisibility(View.GONE);
		}

		// Long press calls onItemChange first, then leaves only this account flagged, so at most
		// one tile shows its remove icon once the list redraws.
		holder.rlvTop.setOnLongClickListener(v -> {
			new Localize(contx).setCurrentLocale();
			onFavItemDelete.onItemChange();
			accounts.get(position).setIsSelectFav(true);
			for (Account account : accounts) {
				if (accounts.get(position).getId() != account.getId()) {
					account.setIsSelectFav(false);
				}
				notifyDataSetChanged();
			}
			holder.imgRemoveFav.setVisibility(View.VISIBLE);
			// Returning true consumes the long press, so the click listener on the same view does
			// not run when the finger lifts.
			return true;
		});

		holder.imgRemoveFav.setOnClickListener(view -> {
			onFavItemDelete.onSelectDelete(accounts.get(position));
		});

		// Tapping the item body and tapping the top area do the same thing: report the account and
		// send the same event.
		holder.lnlFavItem.setOnClickListener(view -> {
			onFavItemSelected.onSelect(accounts.get(position));
			Map currentEvent = new HashMap();
			currentEvent.put("Ac_title", accounts.get(position).getTitle());
			sendAdTraceEvent("ce7oml");
		});

		holder.rlvTop.setOnClickListener(view -> {
			onFavItemSelected.onSelect(accounts.get(position));
			Map currentEvent = new HashMap();
			currentEvent.put("Ac_title", accounts.get(position).getTitle());
			sendAdTraceEvent("ce7oml");
		});


		// Titles longer than 13 characters are cut to their first 12 characters plus "...". A
		// 20-character title shows 12 characters and the dots, while a title of exactly 13
		// characters is shown in full.
		if (accounts.get(position).getTitle().length() > 13) {
			holder.acc_title.setText(accounts.get(position).getTitle().substring(0, 12) + "...");
		} else {
			holder.acc_title.setText(accounts.get(position).getTitle());
		}


		try {
			try {
				boolean darkMode = isDarkMode();
				// Asset name examples: "cash.png" in night mode becomes "cash_dark.png", "cash" in
				// day mode becomes "cash.png", and a name that already contains ".png" is used as
				// is in day mode.
				String icon = accounts.get(position).getIcon();
				String extension = "";
				if (darkMode) {
					icon = icon.replace(".png", "");
					icon = icon + "_dark";
				}
				if (!icon.contains(".png")) {
					extension = ".png";
				}
				// try-with-resources closes the asset stream once the drawable is built; a missing
				// asset throws IOException and lands in the catch below.
				try (InputStream is = contx.getAssets().open("image/icon/" + icon + extension)) {
					Drawable d = Drawable.createFromStream(is, null);
					holder.acc_pic.setImageDrawable(d);
				}
			} catch (IOException e) {
				// not a bundled asset: load the icon from the icon directory
				Bitmap bm = BitmapFactory
						.decodeFile(DirectoryHelper.DIRECTORY_ICON + accounts.get(position).getIcon());

				// The fallback reads the icon under its stored name, without the dark suffix, and
				// ImageHelper rounds it with a corner value of 500.
				Bitmap corner = ImageHelper.getRoundedCornerBitmap(bm, 500);
				holder.acc_pic.setImageBitmap(corner);
			}
		} catch (Exception e) {
			// Any other failure, including one in the directory fallback, is logged and replaced
			// by the default picture.
			e.printStackTrace();
			logger.g().ws(e.getStackTrace(), "input stream error");
			holder.acc_pic.setImageResource(R.drawable.defaultpic);
		}

	}

	/**
	 * Only UI_MODE_NIGHT_YES counts as dark; an undefined night mode is treated as light.
	 */
	private boolean isDarkMode() {
		boolean isDarkMode = false;
		switch (contx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
			case Configuration.UI_MODE_NIGHT_YES:
				isDarkMode = true;
				break;
			case Configuration.UI_MODE_NIGHT_NO:
			case Configuration.UI_MODE_NIGHT_UNDEFINED:
				isDarkMode = false;
				break;
		}

		return isDarkMode;
	}

	@Override
	public int getItemCount() {
		return accounts.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		AppCompatImageView acc_pic;
		TextView acc_title;
		AppCompatImageView imgRemoveFav;
		ConstraintLayout lnlFavItem;
		RelativeLayout rlvTop;

		public ViewHolder(View itemView) {
			super(itemView);
			acc_pic = itemView.findViewById(R.id.acc_pic);
			acc_title = itemView.findViewById(R.id.acc_title);
			lnlFavItem = itemView.findViewById(R.id.lnlFavItem);
			imgRemoveFav = itemView.findViewById(R.id.imgRemoveFav);
			rlvTop = itemView.findViewById(R.id.lnlTop);
		}

	}
}
