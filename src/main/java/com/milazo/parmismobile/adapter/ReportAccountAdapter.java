/*
 * A RecyclerView adapter for the top-level accounts in a report account picker. Each bound row
 * gets an icon (from assets, then a stored file, then the default picture), its name, a collapsed
 * child list, and two listeners: ReportAccountCheckedListener on the check button and
 * ActionClickListener on the expand area. Rows whose account is open show a nested
 * ChildAccountAdapter built from that account's children. selection is the shared
 * SelectReportAccountAdapter; it is passed to the child adapters and read by the check listener.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.StoragePaths;
import app.notify.AppCurrency;
import ui.clicks.ActionClickListener;

import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.ModelSelectReportAccount;
import com.milazo.parmismobile.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ReportAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<ModelSelectReportAccount> accounts;
    public final Context context;

    public final ToggleCallback listener;
    public final SelectReportAccountAdapter selection;

    public ReportAccountAdapter(SelectReportAccountAdapter selection, Context context, List<ModelSelectReportAccount> accounts, ToggleCallback listener) {
        this.selection = selection;
        this.context = context;
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainSettingViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_select_report_account_2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        MainSettingViewHolder holder = (MainSettingViewHolder) vh;

        Context context = this.context;

        ModelSelectReportAccount account = accounts.get(position);

        // The check and click listeners receive the account id, not the row position.
        int accountId = account.getId();
        try {
            if (account.getAccount() == null) {
                holder.rootPic.setVisibility(View.GONE);
            } else {
                holder.rootPic.setVisibility(View.VISIBLE);
                // A missing icon name is treated as empty, so the night-mode rename below still
                // runs.
                String locale = account.getAccount().getIcon() != null ? account.getAccount().getIcon() : "";

                // Uses the same naming as the child rows: in night mode "cash.png" loads
                // image/icon/cash_dark.png; otherwise "cash.png" is used as is and "cash" gains
                // ".png".
                int uiConfiguration = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch(uiConfiguration) {
                    case Configuration.UI_MODE_NIGHT_UNDEFINED :{
                        break;
                    }
                    case Configuration.UI_MODE_NIGHT_YES: {
                        locale = locale.replace(".png", "") + "_dark";
                        break;
                    }
                    case Configuration.UI_MODE_NIGHT_NO: {
                        break;
                    }

                }
                String extension = locale.contains(".png") ? "" : ".png";
                InputStream cs = context.getAssets().open( "image/icon/" + locale + extension);
                Drawable d = Drawable.createFromStream(cs, null);
                cs.close();
                holder.rootPic.setBackgroundDrawable(d);
            }
        } catch (IOException e) {
            // When the asset is missing, the icon name is read as a file under
            // StoragePaths.basePath, decoded, and rounded with radius 500. Any error there falls
            // back to the default picture.
            String str = StoragePaths.basePath + account.getAccount().getIcon();
            holder.rootPic.setBackgroundDrawable(null);
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(str);
                holder.rootPic.setImageBitmap(kotlin.reflect.ImageUtils.roundCorners(bitmap, 500));
            } catch (Exception e2) {
                e2.printStackTrace();
                e.printStackTrace();
                MixedUtilityHelper.getInstance().logStackTrace(e.getStackTrace(),
                        "input stream error");
                holder.rootPic.setImageResource(R.drawable.defaultpic);
            }
        }

        TextView title = holder.title;
        View more = holder.more;
        View moreLayout = holder.moreLayout;
        RecyclerView recycler = holder.recycler;

        title.setText(account.getName());

        // Resets the expand state first, because a recycled holder may still show the state of the
        // account bound to it before.
        recycler.setVisibility(View.GONE);
        more.setRotation(0);

        moreLayout.setBackgroundColor(context.getResources().getColor(R.color.acc_selector_ly_back_color));


        boolean i2;
        // Visibility was just reset to GONE, so an open account always takes the expanding branch.
        // An open account with null children gets an empty child list.
        if(account.isOpen()) {
            if(account.getChilds() != null) {
                i2 = true;
            } else i2 = false;

            List<ModelSelectReportAccount> accounts_temp =
                    i2 ? account.getChilds() : new ArrayList<>();

            if (recycler.getVisibility() == View.GONE) {
                more.setRotation(-1 * 90);
                recycler.setVisibility(View.VISIBLE);
                // A new ChildAccountAdapter is built on every bind of an open row. Its callback
                // targets this adapter and holder, not the listener given to this adapter.
                RadioToggleCallback changeListener = new RadioToggleCallback(this, holder, 0);
                recycler.setAdapter(new ChildAccountAdapter(selection, context, accounts_temp, changeListener));
            } else {
                more.setRotation(0);
                recycler.setVisibility(View.GONE);
            }
        }

        holder.check.setOnCheckedChangeListener(new ReportAccountCheckedListener(accountId,account,this,holder));

        moreLayout.setOnClickListener(new ActionClickListener(accountId, account,this,holder));
        // Runs after the open-state rotation, so in the "en" locale the arrow ends at 180 degrees
        // even on an open row.
        if ("en".equals(AppCurrency.getLocaleCode())) more.setRotation(180);

    }


}
