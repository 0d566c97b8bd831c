/*
 * A RecyclerView adapter for the child accounts shown inside an expanded parent row of
 * ReportAccountAdapter, which builds it from that account's children and a RadioToggleCallback.
 * Each bound row shows the account name, hides the expand arrow, and wires its check button to
 * CheckChangeListener2 and its more area to ClickDispatcher. The icon comes from the app's assets
 * first, then from a file under StoragePaths.basePath, and finally from the bundled default
 * picture.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.ClickDispatcher;
import app.listeners.StoragePaths;

import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.ModelSelectReportAccount;
import com.milazo.parmismobile.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class ChildAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final SelectReportAccountAdapter selection;
    public final Context context;
    public final ToggleCallback listener;
    public final List<ModelSelectReportAccount> accounts;

    public ChildAccountAdapter(SelectReportAccountAdapter selection, Context context, List<ModelSelectReportAccount> accounts, ToggleCallback listener) {
        this.selection = selection;
        this.context = context;
        this.listener = listener;
        this.accounts = accounts;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_select_report_account_3, parent, false);
        RecyclerView.ViewHolder holder = new MainSettingViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        MainSettingViewHolder holder = (MainSettingViewHolder) vh;
        ModelSelectReportAccount account = accounts.get(position);

        View more = holder.more;
        ImageView rootPic = holder.rootPic;
        // Child rows have no deeper level, so their expand arrow is hidden on every bind.
        more.setVisibility(View.GONE);

        TextView title = holder.title;

        title.setText(account.getName());

        // The parent level uses ReportAccountCheckedListener instead; child rows pass code 2 to
        // CheckChangeListener2.
        holder.check.setOnCheckedChangeListener(new CheckChangeListener2(this, holder, account, 2));

        holder.moreLayout.setOnClickListener(new ClickDispatcher(holder, 25));


        try {

            // A row with no linked account shows no icon and skips every lookup below.
            if (account.getAccount() == null) {

                rootPic.setVisibility(View.GONE);

            } else {
                rootPic.setVisibility(View.VISIBLE);

                // locale holds the icon's asset name; when the account has no icon, both parts
                // stay empty.
                String locale = "";
                String extension = "";

                if(account.getAccount().getIcon() != null) {
                    locale = account.getAccount().getIcon();

                    // In night mode the dark variant is loaded: "cash.png" becomes "cash_dark",
                    // gets ".png" back, and opens image/icon/cash_dark.png. In day or undefined
                    // mode, "cash.png" is used unchanged and "cash" becomes "cash.png".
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
                    extension = (locale.contains(".png") ? "" : ".png");
                }
                // A missing asset throws IOException here, which sends control to the file
                // fallback.
                InputStream cs = context.getAssets().open("image/icon/" + locale + extension);
                Drawable d = Drawable.createFromStream(cs, null);
                cs.close();
                rootPic.setBackgroundDrawable(d);
            }

        } catch (IOException e) {

            // The fallback reads the icon name as a path under the app's base storage directory,
            // for icons kept as files rather than bundled assets.
            String str = StoragePaths.basePath + account.getAccount().getIcon();
            // Clears any asset background left on a recycled row before an image is set in front
            // of it.
            rootPic.setBackgroundDrawable(null);

            try {

                Bitmap bitmap = BitmapFactory.decodeFile(str);

                // Rounds the decoded bitmap with radius 500 before showing it.
                rootPic.setImageBitmap(kotlin.reflect.ImageUtils.roundCorners(bitmap, 500));

            } catch (Exception e2) {

                e2.printStackTrace();

                e2.printStackTrace();

                MixedUtilityHelper.getInstance().logStackTrace(e2.getStackTrace(),
                        "input stream error");

                // Any failure while decoding or rounding leaves the bundled default picture.
                rootPic.setImageResource(R.drawable.defaultpic);

            }

        }

    }
}
