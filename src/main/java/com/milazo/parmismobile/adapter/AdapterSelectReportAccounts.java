/*
 * Drives a three-level radio-button picker for report accounts. The outer adapter shows top-level
 * accounts, and expanding a row fills its nested RecyclerView with an AdapterSelectReportAccounts2
 * for child accounts. Each child row can in turn nest an AdapterSelectReportAccounts3 for
 * sub-accounts. The nested adapters are inner classes, so every level writes into the same
 * temp_ids and temp_acc arrays (index 0 top, 1 child, 2 sub) and shares the lastParent, lastChild
 * and lastSub fields that keep one checked button per level. Checking a deeper row calls the
 * Action given by the row above it, which checks that row and climbs to the constructor's Action;
 * a user tap on a higher level clears the choices beneath it.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.ParmisTextView;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DirectoryHelper;
import com.milazo.parmismobile.Class.Helper.ImageHelper;
import com.milazo.parmismobile.Class.Helper.PicAccounts;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.logger;
import com.milazo.parmismobile.Model.ModelSelectReportAccount;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AdapterSelectReportAccounts extends RecyclerView.Adapter<AdapterSelectReportAccounts.Holder> {

    List<ModelSelectReportAccount> items;
    Context cx;
    MyDatabaseHelper db;
    /**
     * Chosen account names per level, indexed like temp_ids; an empty string means nothing is
     * chosen at that level.
     */
    String[] temp_acc;
    /**
     * Chosen account ids per level: slot 0 is the top level, 1 the child and 2 the sub-account,
     * and -1 means no choice. The constructor starts all three slots at -1.
     */
    int[] temp_ids;
    /**
     * The button currently checked at each level. These fields are shared by all nested adapters,
     * so a check anywhere in the tree unchecks the previous button of that level, even one under a
     * different top-level row.
     */
    RadioButton lastParent, lastChild, lastSub;
    /**
     * Callback to the level above. Each nested adapter gets one that checks the row it sits under,
     * and the outer adapter's comes from the constructor. Every call in this file passes true.
     */
    public interface Action {
        void checkListener(boolean state);
    }
    Action action;

    public AdapterSelectReportAccounts(List<ModelSelectReportAccount> items, Context cx, Action action) {
        this.action = action;
        this.cx = cx;
        db = new MyDatabaseHelper( cx );
        temp_acc = new String[]{"", "", ""};
        temp_ids = new int[]{-1, -1, -1};
        this.items = items;
    }

    /**
     * Returns the live array, not a copy, so a caller reading it later sees the picker's current
     * choice.
     */
    public int[] getTemp_ids() {
        return temp_ids;
    }

    public String[] getTemp_acc() {
        return temp_acc;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder( LayoutInflater.from( cx ).inflate(R.layout.recycler_select_report_account, parent, false) );
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        final ModelSelectReportAccount modelSelectReportAccount = items.get(position);

        holder.tv.setText( modelSelectReportAccount.getName() );
        // The listener is detached before setChecked, so restoring state on a recycled holder
        // doesn't run the selection logic below, overwrite temp_ids or uncheck other rows.
        holder.radioButton.setOnCheckedChangeListener(null);
        // Only the top level is restored on bind: a row shows checked when its id equals the
        // stored top id, e.g. with temp_ids[0] = 7 only the row whose getId() is 7 is checked.
        boolean selected = modelSelectReportAccount.getId() == temp_ids[0];
        holder.radioButton.setChecked(selected);
        holder.tv.setPaintFlags(selected ? Paint.FAKE_BOLD_TEXT_FLAG : Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.EMBEDDED_BITMAP_TEXT_FLAG);
        // A reused holder may still be referenced by lastParent from the item it showed before.
        // Dropping that reference keeps a later check from unchecking a button that now shows a
        // different account.
        if (selected)
            lastParent = holder.radioButton;
        else if (lastParent == holder.radioButton)
            lastParent = null;
        // Every bind starts collapsed, so an item whose isOpen() is true always takes the expand
        // branch below and gets a fresh child adapter.
        holder.recyclerView1.setVisibility(View.GONE);
        holder.separator.setVisibility(View.VISIBLE);
        if(modelSelectReportAccount.isOpen()){
            List<ModelSelectReportAccount> childItems = new ArrayList<>();
            if (modelSelectReportAccount.getChilds()!=null)
                childItems = modelSelectReportAccount.getChilds();

            if(holder.recyclerView1.getVisibility()==View.GONE){

                holder.more.setRotation(-90f);
                holder.recyclerView1.setVisibility(View.VISIBLE);
                // A child check comes back here. Checking this row runs its listener as a
                // non-press, so the child and sub choices are kept while slot 0 is recorded and
                // the outer Action is notified.
                holder.recyclerView1.setAdapter(new AdapterSelectReportAccounts2(cx, childItems, modelSelectReportAccount.getId(), new Action() {
                    @Override
                    public void checkListener(boolean state) {

                        holder.radioButton.setChecked(state);

                        lastParent = holder.radioButton;

                    }
                }));

                holder.separator.setVisibility(View.INVISIBLE);

            }else {

                holder.more.setRotation(0f);
                holder.recyclerView1.setVisibility(View.GONE);
                holder.separator.setVisibility(View.VISIBLE);

            }
        }


        // Set only after the bound state is restored, so it reacts just to later changes, from a
        // tap or from a child's callback.
        holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                holder.tv.setPaintFlags(isChecked ? Paint.FAKE_BOLD_TEXT_FLAG : Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.EMBEDDED_BITMAP_TEXT_FLAG);

                // Only a check records a selection. An uncheck, such as the one sent from here to
                // the previous lastParent, only resets the text weight.
                if(isChecked){

                    temp_ids[0]=modelSelectReportAccount.getId();
                    temp_acc[0]=modelSelectReportAccount.getName();

                    // Unchecking the previous top-level button runs that button's listener with
                    // false, which only restyles it, so this cannot start another selection.
                    if(lastParent!=null){
                        if(lastParent!=holder.radioButton)
                            lastParent.setChecked(false);
                        lastParent = null;
                    }

                    lastParent = holder.radioButton;

                    action.checkListener(isChecked);

                }
                // isPressed separates a tap on this button from a setChecked made by a child row's
                // callback. Only a tap clears the child and sub choices, so picking a child
                // doesn't erase the child it just chose.
                if(buttonView.isPressed()){/* reset all child and subChild check or color*/

                    temp_ids[1]=-1;
                    temp_acc[1]="";
                    temp_ids[2]=-1;
                    temp_acc[2]="";

                    if(lastChild!=null )
                        lastChild.setChecked(false);

                    if(lastSub!=null)
                        lastSub.setChecked(false);

                }

            }
        });

        // Tapping the expand area toggles the nested child list. An account with no children shows
        // an error dialog and nothing expands.
        holder.lyMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ModelSelectReportAccount> childItems = new ArrayList<>();
                if (modelSelectReportAccount.getChilds()!=null)
                    childItems = modelSelectReportAccount.getChilds();

                if(childItems.size()==0){
                    CustomDialog.makeErrorDialog(cx,cx.getString(R.string.parmis) , cx.getString(R.string.noAccountToChoose));
                }else {

                    if(holder.recyclerView1.getVisibility()==View.GONE){

                        holder.separator.setVisibility(View.INVISIBLE);
                        holder.more.setRotation(-90f);
                        holder.recyclerView1.setVisibility(View.VISIBLE);
                        // A new child adapter is built on every expand, so the nested list is
                        // rebuilt from getChilds() each time it opens.
                        holder.recyclerView1.setAdapter(new AdapterSelectReportAccounts2(cx, childItems, modelSelectReportAccount.getId(), new Action() {
                            @Override
                            public void checkListener(boolean state) {

                                holder.radioButton.setChecked(state);
                                lastParent = holder.radioButton;

                            }
                        }));

                    }else {

                        holder.more.setRotation(0f);
                        holder.recyclerView1.setVisibility(View.GONE);
                        holder.separator.setVisibility(View.VISIBLE);

                    }
                }
            }
        });

        // Top-level icons come from PicAccounts, keyed by the account name, not from the asset
        // folder that the nested levels use.
        int id_icon = new PicAccounts( cx ).getIconAccount(modelSelectReportAccount.getName());
        holder.img_row.setBackgroundResource(id_icon);

        // For English the arrow is set to 180 degrees last, which overrides the -90 rotation an
        // expanded row got above.
        if( "en".equals( Localize.getLanguage() ) )
            holder.more.setRotation(180f);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only swaps the list reference. Nothing is notified here, so the caller must refresh the
     * adapter for the change to show.
     */
    public void setItems(List<ModelSelectReportAccount> list){
        this.items = list;
    }

    /**
     * Child level, built for each expanded top-level row with that row's children and id; it
     * writes slot 1 of the shared arrays.
     */
    public class AdapterSelectReportAccounts2 extends RecyclerView.Adapter<Holder> {

        Context cx;
        int id;
        List<ModelSelectReportAccount> childItems;
        Action action;

        public AdapterSelectReportAccounts2(Context cx, List<ModelSelectReportAccount> childItems, int id, Action action) {
            this.cx = cx;
            this.childItems = childItems;
            this.action = action;
            this.id = id;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder( LayoutInflater.from( cx ).inflate(R.layout.recycler_select_report_account_2, parent, false) );
        }

        private boolean isDarkMode() {
            // Masks the night bits of uiMode and compares them with UI_MODE_NIGHT_YES, so any
            // other value, including undefined, counts as light.
            int nightModeFlags = cx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position_par) {

            final ModelSelectReportAccount modelSelectReportAccount2 = childItems.get(position_par);

            int id_2 = modelSelectReportAccount2.getId();

            ////icons
            Drawable draw;
            AssetManager manager = cx.getAssets();
            InputStream stream = null;
            Bitmap bitmap = null;
            try {

                // Rows with no linked account get no icon.
                if(modelSelectReportAccount2.getAccount()!=null){
                    holder.img_row.setVisibility(View.VISIBLE);

                    String icon = "";

                    if (modelSelectReportAccount2.getAccount().getIcon()!=null)
                        icon = modelSelectReportAccount2.getAccount().getIcon();

                    // Dark mode uses a _dark variant: .png is stripped and _dark appended, so the
                    // suffix is then re-added. For example, bank.png becomes
                    // image/icon/bank_dark.png, while in light mode bank.png is opened as it is
                    // and bank gets .png added.
                    if(isDarkMode()) {
                        String new_icon = icon.replace(".png", "");
                        new_icon = new_icon + "_dark";
                        icon = new_icon;

                    }

                    String suf = ".png";

                    if(icon.contains(".png"))
                        suf = "";

                    // AssetManager.open throws IOException when no such asset exists, which sends
                    // control to the storage fallback below.
                    stream = manager.open("image/icon/" + icon +suf);
                    draw = Drawable.createFromStream(stream, null);
                    stream.close();
                    holder.img_row.setBackgroundDrawable(draw);

                }else {
                    holder.img_row.setVisibility(View.GONE);
                }



            } catch (IOException e) {
                // not a bundled asset: fall back to a user icon on storage
                String path2 = DirectoryHelper.DIRECTORY_ICON + modelSelectReportAccount2.getAccount().getIcon();
                // The storage path uses the raw icon name, without the dark suffix. If loading or
                // rounding throws, the row gets the default picture.
                try {
                    bitmap = BitmapFactory.decodeFile(path2);
                    bitmap = ImageHelper.getRoundedCornerBitmap(bitmap, 500);
                    holder.img_row.setImageBitmap(bitmap);

                } catch (Exception e2) {
                    e2.printStackTrace();
                    e.printStackTrace();
                    logger.g().ws(e.getStackTrace(), "input stream error");
                    holder.img_row.setImageResource(R.drawable.defaultpic);
                }
            }


            holder.tv.setText( modelSelectReportAccount2.getName() );
            holder.recyclerView1.setVisibility(View.GONE);
            holder.lyMore.setBackgroundColor(cx.getResources().getColor(R.color.acc_selector_ly_back_color));
            // As at the top level, the nested list was just hidden, so an open child always
            // expands with a fresh sub-account adapter.
            if(modelSelectReportAccount2.isOpen()){
                List<ModelSelectReportAccount> childItems2 = new ArrayList<>();
                if (modelSelectReportAccount2.getChilds()!=null)
                    childItems2 = modelSelectReportAccount2.getChilds();

                if(holder.recyclerView1.getVisibility()==View.GONE){

                    holder.more.setRotation(-90f);
                    holder.recyclerView1.setVisibility(View.VISIBLE);
                    // A sub-account check comes back here. Checking this child runs its listener,
                    // which records slot 1 and notifies the top row; the direct checkListener call
                    // then reaches the top row's callback again.
                    holder.recyclerView1.setAdapter(new AdapterSelectReportAccounts3(cx, childItems2, id_2,new Action() {
                        @Override
                        public void checkListener(boolean state) {

                            holder.radioButton.setChecked(state);
                            lastChild = holder.radioButton;
                            action.checkListener(state);

                        }
                    } ));

                }else{
                    holder.more.setRotation(0f);
                    holder.recyclerView1.setVisibility(View.GONE);
                }
            }

            holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    holder.tv.setPaintFlags(isChecked ? Paint.FAKE_BOLD_TEXT_FLAG : Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.EMBEDDED_BITMAP_TEXT_FLAG);

                    // Records the child choice and unchecks the previous child anywhere in the
                    // tree. It then calls the top row's callback, which checks that top-level
                    // button and records slot 0.
                    if(isChecked){

                        temp_acc[1]=modelSelectReportAccount2.getName();
                        temp_ids[1]=id_2;

                        if(lastChild!=null){
                            if(lastChild!=holder.radioButton)
                                lastChild.setChecked(false);
                            lastChild = null;
                        }

                        lastChild = holder.radioButton;

                        action.checkListener(isChecked);

                    }
                    // Only a user tap clears the sub-account choice; a check coming up from a sub
                    // row keeps it.
                    if(buttonView.isPressed()){
                        temp_ids[2]=-1;
                        temp_acc[2]="";

                        if(lastSub!=null)
                            lastSub.setChecked(false);

                    }


                }
            });

            holder.lyMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<ModelSelectReportAccount> childItems2 = new ArrayList<>();
                    if (modelSelectReportAccount2.getChilds()!=null)
                        childItems2 = modelSelectReportAccount2.getChilds();

                    // A child with no sub-accounts acts as a plain selector when its area is
                    // tapped. That setChecked is not a press, so the listener skips the sub reset,
                    // and the reset is done here instead.
                    if(childItems2.size()==0){

                        if (!holder.radioButton.isChecked()) {
                            holder.radioButton.setChecked(true);
                            temp_ids[2]=-1;
                            temp_acc[2]="";

                            if(lastSub!=null)
                                lastSub.setChecked(false);
                        }

                    }else{
                        if(holder.recyclerView1.getVisibility()==View.GONE){

                            holder.more.setRotation(-90f);
                            holder.recyclerView1.setVisibility(View.VISIBLE);
                            holder.recyclerView1.setAdapter(new AdapterSelectReportAccounts3(cx, childItems2, id_2,new Action() {
                                @Override
                                public void checkListener(boolean state) {

                                    holder.radioButton.setChecked(state);
                                    lastChild = holder.radioButton;
                                    action.checkListener(state);

                                }
                            } ));

                        }else{
                            holder.more.setRotation(0f);
                            holder.recyclerView1.setVisibility(View.GONE);
                        }
                    }
                }
            });

            if( "en".equals( Localize.getLanguage() ) )
                holder.more.setRotation(180f);
        }

        @Override
        public int getItemCount() {
            return childItems.size();
        }
    }

    /**
     * Leaf level: its rows have no expand arrow, and it writes slot 2 of the shared arrays.
     */
    public class AdapterSelectReportAccounts3 extends RecyclerView.Adapter<Holder>{

        Context cx;
        int id;
        List<ModelSelectReportAccount> subItems;
        Action action;

        public AdapterSelectReportAccounts3(Context cx, List<ModelSelectReportAccount> subItems, int id, Action action) {
            this.cx = cx;
            this.action = action;
            this.subItems = subItems;
            this.id = id;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder( LayoutInflater.from( cx ).inflate(R.layout.recycler_select_report_account_3, parent, false) );
        }

        private boolean isDarkMode() {
            int nightModeFlags = cx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position_par) {

            ModelSelectReportAccount account_sub = subItems.get(position_par);

            holder.more.setVisibility(View.GONE);
            holder.tv.setText( account_sub.getName() );
            holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    holder.tv.setPaintFlags(isChecked ? Paint.FAKE_BOLD_TEXT_FLAG : Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.EMBEDDED_BITMAP_TEXT_FLAG);

                    if(isChecked){
                        temp_acc[2]=account_sub.getName();
                        temp_ids[2]=account_sub.getId();

                        // Unchecks the previously checked sub-account wherever it sits in the tree
                        // before this button becomes lastSub.
                        if(lastSub!=null){
                            if(lastSub!=holder.radioButton)
                                lastSub.setChecked(false);
                            lastSub = null;
                        }
                        lastSub = holder.radioButton;

                        // Calls the child row's callback, which checks that child and, through it,
                        // the top-level row.
                        action.checkListener(isChecked);
                    }

                }
            });

            // Tapping anywhere in the row checks its radio. An already checked row is left alone,
            // so no listener runs.
            holder.lyMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!holder.radioButton.isChecked())
                        holder.radioButton.setChecked(true);

                }
            });

            ////icons
            Drawable draw;
            AssetManager manager = cx.getAssets();
            InputStream stream = null;
            Bitmap bitmap = null;
            try {

                if(account_sub.getAccount()!=null){
                    holder.img_row.setVisibility(View.VISIBLE);

                    String icon = "";
                    String suf = "";

                    // At this level the suffix and dark rename apply only when the account has an
                    // icon name; in dark mode, bank becomes image/icon/bank_dark.png.
                    if (account_sub.getAccount().getIcon()!=null){
                        icon = account_sub.getAccount().getIcon();

                        suf = ".png";

                        if(isDarkMode()) {
                            String new_icon = icon.replace(".png", "");
                            new_icon = new_icon + "_dark";
                            icon = new_icon;

                        }

                        if(icon.contains(".png"))
                            suf = "";
                    }

                    stream = manager.open("image/icon/" + icon +suf);
                    draw = Drawable.createFromStream(stream, null);
                    stream.close();
                    holder.img_row.setBackgroundDrawable(draw);

                }else {
                    holder.img_row.setVisibility(View.GONE);
                }



            } catch (IOException e) {
                // not a bundled asset: fall back to a user icon on storage
                String path2 = DirectoryHelper.DIRECTORY_ICON + account_sub.getAccount().getIcon();
                // Same storage fallback as the child level: the raw icon name is used, and the
                // default picture is shown if this throws.
                try {
                    bitmap = BitmapFactory.decodeFile(path2);
                    bitmap = ImageHelper.getRoundedCornerBitmap(bitmap, 500);
                    holder.img_row.setImageBitmap(bitmap);

                } catch (Exception e2) {
                    e2.printStackTrace();
                    e2.printStackTrace();
                    logger.g().ws(e2.getStackTrace(), "input stream error");
                    holder.img_row.setImageResource(R.drawable.defaultpic);
                }
            }

        }

        @Override
        public int getItemCount() {
            return subItems.size();
        }
    }

    /**
     * One holder type serves all three levels, looking up the same view ids in whichever of the
     * three row layouts it was inflated from.
     */
    class Holder extends RecyclerView.ViewHolder{

        ParmisTextView tv;
        AppCompatImageView more;
        RelativeLayout lyMore;
        RecyclerView recyclerView1;
        RadioButton radioButton;
        View separator;
        ImageView img_row;

        public Holder(View itemView) {
            super(itemView);

            tv = itemView.findViewById(R.id.title);
            more = itemView.findViewById(R.id.more);
            lyMore = itemView.findViewById(R.id.ly_more);
            recyclerView1 = itemView.findViewById(R.id.recycler);
            radioButton = itemView.findViewById(R.id.check);
            separator = itemView.findViewById(R.id.separator);
            img_row = itemView.findViewById(R.id.accSelector_root_pic);
        }
    }
}
