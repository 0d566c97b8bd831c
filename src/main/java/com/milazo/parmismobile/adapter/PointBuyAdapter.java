/*
 * Binds a list of ActionDto rows for earning points, each with a title, a "+ points" line and a
 * button. Button clicks go to ActionClickListener variant 0 and whole-row clicks to variant 1. The
 * adapter also holds helpers for opening the registration form, sharing the app through a send
 * chooser, and showing an invite dialog.
 */
package com.milazo.parmismobile.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Model.Json.Response.ActionDto;
import com.milazo.parmismobile.Model.Json.Response.PointTransactionAction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.firstSetUp.UserInfoActivityNew;

import app.notify.AppCurrency;
import app.clicklisteners.DialogDismissListener;

import java.util.List;

public final class PointBuyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Holds ActionDto objects; onBindViewHolder casts each item, so other types fail at bind time.
     */
    public List items;
    /**
     * Unboxed in onBindViewHolder for registration rows, so it must be set before such a row is
     * bound.
     */
    public Boolean isRegistered;

    @Override
    public final int getItemViewType(int i) {
        return i;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = SharedSteps.inflateRow(viewGroup, R.layout.point_buy_row, null, false);
        TextRowViewHolder holder = new TextRowViewHolder(view);
        holder.titleView = view.findViewById(R.id.tvTitle);
        holder.subtitleView = view.findViewById(R.id.tvPoint);
        holder.valueView = view.findViewById(R.id.btnGet);
        holder.rootLayout = (RelativeLayout) view.findViewById(R.id.box);
        return holder;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final TextRowViewHolder holder = (TextRowViewHolder) viewHolder;
        final Context context = this.context;
        final ActionDto action = (ActionDto) this.items.get(i);
        // The RunPerDay action stays in the list, but its row is collapsed with GONE so it takes
        // no space.
        if (action.getID() == PointTransactionAction.RunPerDay.getID()) {
            holder.rootLayout.setVisibility(View.GONE);
        } else {
            holder.rootLayout.setVisibility(View.VISIBLE);
        }
        String append = String.valueOf(action.getPoint());
        TextView subtitleView = holder.titleView;
        RelativeLayout box = holder.rootLayout;
        TextView valueView = holder.valueView;
        subtitleView.setText(action.getTitle());
        // Shows the point value with a plus sign, e.g. a point of 50 gives "+ 50".
        holder.subtitleView.setText("+ " + append);
        // The button is hidden for either registration action once the user is registered; other
        // actions leave its visibility as inflated.
        if (action.getID() == PointTransactionAction.RegisterWithoutReagent.getID() || action.getID() == PointTransactionAction.RegisterWithReagent.getID()) {
            if (this.isRegistered.booleanValue()) {
                valueView.setVisibility(View.GONE);
            } else {
                valueView.setVisibility(View.VISIBLE);
            }
        }
        // Even positions get the white box and odd ones the gray box, so rows alternate.
        if (i % 2 == 0) {
            box.setBackground(kotlin.reflect.ImageUtils.getDrawable(R.drawable.box_white, context));
        } else {
            box.setBackground(kotlin.reflect.ImageUtils.getDrawable(R.drawable.box_gray, context));
        }
        valueView.setOnClickListener(new ActionClickListener(this, action, 0));
        holder.itemView.setOnClickListener(new ActionClickListener(this, action, 1));
    }

    public final void openRegistration() {
        Context context = this.context;
        // The activity is started without FLAG_ACTIVITY_NEW_TASK, so context must be an Activity
        // context; the isLoadRegisterForm extra is set to true.
        Intent intent = new Intent(context, UserInfoActivityNew.class);
        intent.putExtra("isLoadRegisterForm", true);
        context.startActivity(intent);
    }

    public static void shareApp(Context context) {
        context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        String offer = context.getString(R.string.desc_offer_software);
        context.getString(R.string.link_download);
        // The text is the offer description followed by a new line and the store download address;
        // it is sent as plain text through a chooser titled with the share string.
        String q = SharedSteps.appendText(new StringBuilder().append(offer).append("\nhttps://myket.ir/app/com.milazo.parmismobile\n").append("").append(" ").append(""), " ", "");
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", "");
        intent.putExtra("android.intent.extra.TEXT", q);
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share)));
    }

    /**
     * Shows the invite-a-friend dialog. Continue goes to ClickDispatcher action 11 with this
     * adapter and dialog. Cancel goes to DialogDismissListener variant 19.
     */
    public final void showFeatureDialog() {
        Context context = this.context;
        Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        dialog.requestWindowFeature(1);
        new AppCurrency(4, context).apply();
        dialog.setContentView(R.layout.dialog_info_feature);
        TextView textView = (TextView) androidx.privacysandbox.ads.adservices.java.internal.TextSteps.findDialogView(0, dialog.getWindow(), dialog, R.id.txtMessage);
        Button button = dialog.findViewById(R.id.btnAdd);
        Button button2 = dialog.findViewById(R.id.btnActivation);
        textView.setText(context.getString(R.string.desc_offer_friend));
        button.setText(this.context.getString(R.string.cancel));
        button2.setText(this.context.getString(R.string.continuee));
        button2.setOnClickListener(new ClickDispatcher(11, this, dialog));
        button.setOnClickListener(new DialogDismissListener(dialog, 19));
        dialog.show();
    }
}
