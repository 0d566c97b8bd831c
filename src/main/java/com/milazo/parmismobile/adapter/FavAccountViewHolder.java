/*
 * Caches the views of one favourite-account row, each found once by id. The top layout takes the
 * long-press and click listeners, the item body takes its own click, and the remove icon starts
 * edit mode.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.newComponents.TextView;
import com.milazo.parmismobile.R;

public class FavAccountViewHolder extends RecyclerView.ViewHolder {
    /**
     * Every id must exist in item_fav_account, because FavAccountAdapter sets listeners and
     * visibility on all of these fields.
     */
    public final RelativeLayout topLayout;
    public final AppCompatImageView accountPic;
    public final TextView title;

      public final ConstraintLayout favItem;
      public final AppCompatImageView removeFav;
    public FavAccountViewHolder(View itemView) {
        super(itemView);
        accountPic = itemView.findViewById(R.id.acc_pic);
        title = itemView.findViewById(R.id.acc_title);
        favItem=itemView.findViewById(R.id.lnlFavItem);
        removeFav=itemView.findViewById(R.id.imgRemoveFav);
        topLayout=itemView.findViewById(R.id.lnlTop);
    }

}
