/*
 * Binds favourite accounts into a RecyclerView. Each row shows a title cut to fit and an icon
 * taken from assets, using a dark variant in night mode, or from storage when the asset is
 * missing. A remove icon appears only on the account flagged as selected. Each bind attaches three
 * AccountClickListener codes and a FavAccountLongClickListener, and these reach back into
 * treeProvider, accounts, accountStore and trackAdTraceEvents. The caller must set those fields;
 * context is captured when the first holder is created.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.clicks.BaseGatewayHolder;
import app.tasks.ItemSelectListener;
import app.listeners.StoragePaths;

public final class FavAccountAdapter extends RecyclerView.Adapter {
    /**
     * Listeners cast its listView to MultilevelTreeListView to enter or leave favourite-edit mode.
     */
    public BaseGatewayHolder treeProvider;
    public Context context;
    public List accounts;
    /**
     * Receives the account from AccountClickListener codes 1 and 2.
     */
    public ItemSelectListener accountStore;

    // Item count
    @Override
    public final int getItemCount() {
        return this.accounts.size();
    }

    // Creates a row holder
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both trackAdTraceEvents and onBindViewHolder read this stored context, so they fail if
        // no holder has been created yet.
        this.context = viewGroup.getContext();
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate
                (R.layout.item_fav_account, viewGroup, false);
        return new FavAccountViewHolder(view);

    }

    public final void trackAdTraceEvents()
    {
        // Reads the "parmisPreference" file. The flag defaults to true and the event list defaults
        // to "", which splits into one empty entry and so matches nothing.
        SharedPreferences preferences = this.context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean sendevent = preferences.getBoolean("EnableAdTrace", true);
        String pendingEvents = preferences.getString("AdTraceEvents", "");
        String[] events = pendingEvents.split(",");
        ArrayList<String> eventsArray = new ArrayList<>(Arrays.asList(events));

        if (sendevent) {
            // The event is tracked once per matching entry, so an entry listed twice is tracked
            // twice.
            for (String event : eventsArray) {
                if (event.equals("ce7oml")) {
                    androidx.privacysandbox.ads.adservices.java.internal.TextSteps.trackEvent("ce7oml", true);
                }
            }
        }
    }

    // Binds a row
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        FavAccountViewHolder holder1 = (FavAccountViewHolder) holder;
        TextView title = holder1.title;
        AppCompatImageView pic=holder1.accountPic;
        // Visibility is set both ways because recycled holders keep the state of their previous
        // row.
        if(((Account) this.accounts.get(i)).getIsSelectFav())
            holder1.removeFav.setVisibility(View.VISIBLE);
        else holder1.removeFav.setVisibility(View.GONE);

        // Listeners are recreated on every bind so that they capture the current position.
        holder1.topLayout.setOnLongClickListener(new FavAccountLongClickListener(this,i,holder1));
        holder1.removeFav.setOnClickListener(new AccountClickListener(this,i,0));
        holder1.favItem.setOnClickListener(new AccountClickListener(this,i,1));
        holder1.topLayout.setOnClickListener(new AccountClickListener(this,i,2));

        // Titles longer than 13 characters become their first 12 plus "...", so a 14-character
        // title shows as 15 characters; a 13-character title stays whole.
        if(((Account) this.accounts.get(i)).getTitle().length()>13)
            title.setText(((Account) this.accounts.get(i)).getTitle().substring(0,12)+"...");
        else
            title.setText(((Account) this.accounts.get(i)).getTitle());

        try
        {
            try
            {
                boolean isDarkMode = false;
                int uiMode = this.context.getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                switch (uiMode) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        // Night mode is active, we're using the dark theme
                        isDarkMode = true;
                    break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        // Night mode is not active, we're using the light theme
                        isDarkMode = false;
                    break;
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        // Night mode is unknown, we're using the light theme
                        isDarkMode = false;
                    break;
                }
                String name = "";
                name=((Account) this.accounts.get(i)).getIcon();
                if(isDarkMode==true)
                {
                    // "x.png" becomes "x_dark", and ".png" is added back below.
                    name=name.replace(".png","")+"_dark";
                }
                String ex="";
                if(!name.contains(".png"))
                    ex=".png";
                try (InputStream iconStream = context.getAssets().open("image/icon/"+name+ex)) {
                    Drawable drawable = Drawable.createFromStream(iconStream, null);
                    pic.setImageDrawable(drawable);
                }

            }
            catch (IOException e)
            {
                // Icon is not bundled in the assets, load it from storage
                Bitmap bitmap = BitmapFactory.decodeFile(StoragePaths.rootPath+((Account) this.accounts.get(i)).getIcon());
                // The storage path uses the account's original icon name, not the dark variant.
                // The bitmap's corners are rounded with a radius of 500.
                pic.setImageBitmap(kotlin.reflect.ImageUtils.roundCorners(bitmap, 500));

            }
        }
        catch (Exception e)
        {
            // Any other failure here, such as a null icon name reaching replace or contains, logs
            // the stack trace and shows the default picture.
            e.printStackTrace();
            MixedUtilityHelper.getInstance().logStackTrace(e.getStackTrace(),"input stream error");
            pic.setImageResource(R.drawable.defaultpic);
        }

    }
}
