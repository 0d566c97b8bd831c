/*
 * Backs the main-page settings list, where the user reorders module rows, shows or hides each
 * module and, for three modules, picks which accounts, banks or funds they cover. Each row title
 * is mapped by getTitleModule to a short key. A module counts as visible when its key appears in
 * the modules string, which the constructor loads from a private preference file and each switch
 * change writes back. Touching the drag handle starts a drag, onItemMove swaps rows and reports
 * the new order, and onItemDismiss hands the list to the save listener. The info button opens a
 * bottom sheet of checkboxes filled from DBContext, whose boolean flags PreferenceHelper saves
 * only when the sheet's footer is tapped.
 */
package com.milazo.parmismobile.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.milazo.parmismobile.Class.Components.MoveRow.ItemTouchHelperAdapter;
import com.milazo.parmismobile.Class.Components.MoveRow.ItemTouchHelperViewHolder;
import com.milazo.parmismobile.Class.Components.MoveRow.OnMainListChangedListener;
import com.milazo.parmismobile.Class.Components.MoveRow.OnSaveListListener;
import com.milazo.parmismobile.Class.Components.MoveRow.OnStartDragListener;
import com.milazo.parmismobile.Class.Components.newComponents.Switch;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.PreferenceHelper;
import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.bottomSheet.adapter.AdapterBottomSheetCheckbox;
import com.milazo.parmismobile.ToastKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdapterMainPage extends androidx.recyclerview.widget.RecyclerView.Adapter<AdapterMainPage.ItemViewHolder>
        implements ItemTouchHelperAdapter{
    /**
     * Row titles in display order; the caller fills this list, and each entry is turned into a
     * preference key by getTitleModule and a bar colour by getColorModule.
     */
    public List<String> objects = new ArrayList<String>();
    Activity context;
    private OnStartDragListener dragStartListener;
    private OnSaveListListener listSaveListener;
    private OnMainListChangedListener listChangedListener;
    /**
     * Comma-joined visibility keys, kept in memory and mirrored to the "modules" preference by
     * setPreferences; for example "" becomes ",shop" after the shop switch is turned on, and
     * ",shop,news" after news is turned on too.
     */
    public String modules;
    SharedPreferences sharedPreferences;
    public AdapterMainPage(Activity  context, OnStartDragListener dragListener, OnMainListChangedListener listChangedListener, OnSaveListListener listSaveListener) {
        this.context = context;
        this.dragStartListener = dragListener;
        this.listChangedListener = listChangedListener;
        this.listSaveListener = listSaveListener;
        // Read once here, so later binds and toggles work on the in-memory copy of modules rather
        // than rereading the preference.
        sharedPreferences = context.getSharedPreferences("parmisPreference", Activity.MODE_PRIVATE);
        modules = sharedPreferences.getString("modules","");
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_setting, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final String item = objects.get(position);
        holder.title.setText(item);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(getColorModule(objects.get(position)));
        // GradientDrawable takes four x/y radius pairs in the order top-left, top-right,
        // bottom-right, bottom-left, so only the two left corners are rounded by 45 while the
        // right side stays square.
        float[] corners = new float[] { 45, 45, 0, 0, 0, 0, 45, 45 };
        shape.setCornerRadii(corners);

       holder.inst_item_bar.setBackgroundDrawable(shape);
        Boolean isChecked = checkToggle(getTitleModule(item));
        // The listener is cleared before setChecked because holders are recycled; otherwise
        // setting the state for this item could fire the listener left from the row the holder
        // showed before and rewrite modules for the wrong key.
        holder.toggle.setOnCheckedChangeListener(null);
        holder.toggle.setChecked(isChecked);
        // Reset to hidden on every bind so a recycled holder that showed an info button for one of
        // the three selectable modules does not keep it on another row.
        holder.info.setVisibility(View.GONE);
        if (item.equals(context.getString(R.string.selected_account_main_balance))) {
            holder.info.setVisibility(View.VISIBLE);
            holder.info.setOnClickListener(v -> SelectFirstPageAccounts());
        }
        if (item.equals(context.getString(R.string.account_banks))) {
            holder.info.setVisibility(View.VISIBLE);
            holder.info.setOnClickListener(v -> SelectFirstBanks());
        }

        if (item.equals(context.getString(R.string.account_funds))) {
            holder.info.setVisibility(View.VISIBLE);
            holder.info.setOnClickListener(v -> SelectFunds());
        }
        if (isChecked)
            holder.visible.setText(context.getResources().getString(R.string.show));
        else
            holder.visible.setText(context.getResources().getString(R.string.no_show));

        // Turning a switch on appends ",key" to modules; turning it off first counts visible rows
        // and may refuse. Either way the resulting string is written to preferences at the end.
        holder.toggle.setOnCheckedChangeListener((buttonView, isChecked1) -> {
            if (isChecked1){
                modules = modules + "," +getTitleModule(item);
                Log.d("toggle", "isOn");
                holder.visible.setText(context.getResources().getString(R.string.show));
            } else {
                // The count is taken before the key is removed, so it includes the row being
                // switched off; with four visible rows count is 4 and hiding proceeds, leaving
                // three, while with three visible rows count is 3 and the switch is set back on.
                int count = 0;
                for (int i = 0; i<objects.size(); i++){
                    if(checkToggle(getTitleModule(objects.get(i)))) {
                        count++;
                    }
                }
                // at least this many modules must stay visible
                if(count<=3) {
                    CustomDialog.makeErrorDialog(context, context.getString(R.string.parmis), context.getString(R.string.alert_hide_module));
                    buttonView.setChecked(true);
                } else {
                    // replaceAll treats its first argument as a regular expression; the keys are
                    // plain letters, so ",banks" matches literally, and every copy of it is
                    // removed if the key was appended more than once.
                    String s = modules.replaceAll("," + getTitleModule(item) , "");
                    modules = s;
                    Log.d("toggle", "isOff");
                    holder.visible.setText(context.getResources().getString(R.string.no_show));
                    notifyItemChanged(holder.getAdapterPosition());
                }

            }
            // Runs in the refused case as well, writing modules unchanged.
            setPreferences(modules);
        });

        // Dragging starts on the first touch of the handle rather than on a long press; returning
        // false leaves the event unconsumed for other handlers.
        holder.drag.setOnTouchListener((v, event) -> {
            if (MotionEventCompat.getActionMasked(event) ==
                    MotionEvent.ACTION_DOWN) {
                dragStartListener.onStartDrag(holder);
            }
            return false;
        });
    }

    /**
     * Delegates to the default, so every row uses the single main_setting layout and any holder
     * can be recycled for any row.
     */
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Holds the views of one main_setting row; numberRow and card are looked up but not used by
     * this adapter's binding.
     */
    public static class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public final TextView title;
        public final TextView numberRow;
        public final TextView visible;
        public final FontAwesome info;
        public final CardView card;
        public final Switch toggle;
        public final AppCompatImageView inst_item_bar;
        public final AppCompatImageView drag;
        public ItemViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            numberRow = (TextView) v.findViewById(R.id.number);
            info = v.findViewById(R.id.info);
            card = v.findViewById(R.id.card);
            toggle = v.findViewById(R.id.toggle);
            drag = v.findViewById(R.id.drag);
            visible = v.findViewById(R.id.visible);
            inst_item_bar = v.findViewById(R.id.inst_item_bar);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
            // Clears the row background to transparent when a drag or swipe interaction ends;
            // onItemSelected above applies no highlight.
            itemView.setBackgroundColor(0);
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Collections.swap exchanges only these two entries, which matches notifyItemMoved when
        // the positions are neighbours; for 0 to 2 in one call [a, b, c] would become [c, b, a]
        // rather than [b, c, a].
        Collections.swap(objects, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        listChangedListener.onNoteListChanged(objects);

    }

    @Override
    public void onItemDismiss( int position) {
        // No row is removed here; the current order is only passed to the save listener.
        listSaveListener.onSaveListChanged(objects);
    }

    private Boolean checkToggle(String module) {
         // A substring test, so a key is treated as visible wherever its letters appear in
         // modules, with or without surrounding commas.
         return modules.contains(module);
    }
    public void setPreferences(String s) {
        sharedPreferences.edit().putString("modules", s).apply();
    }

    // maps a row title to the key stored in the "modules" preference
    private String getTitleModule(String item ){
        // Checks run in order and the first title containing the string wins; a title that matches
        // none of them falls back to the "news" key.
        if (item.contains(context.getString(R.string.transaction_cost))){
            return "costTransaction";
        } else if (item.contains(context.getString(R.string.transaction_income))) {
            return "incomeTransaction";
        }  else if (item.contains(context.getString(R.string.digital_bill))) {
            return "bills";
        } else if (item.contains(context.getString(R.string.shop))) {
            return "shop";
        } else if (item.contains(context.getString(R.string.patterns))) {
            return "patterns";
        } else if (item.contains(context.getString(R.string.selected_account_main_balance))) {
            return "balance";
        } else if (item.contains(context.getString(R.string.account_funds))) {
            return "funds";
        } else if (item.contains(context.getString(R.string.account_banks))) {
            return "banks";
        } else if (item.contains(context.getString(R.string.budgets))) {
            return "budgets";
        } else if (item.contains(context.getString(R.string.tools))) {
            return "tools";
        } else if (item.contains(context.getString(R.string.tasks))) {
            return "tasks";
        } else if (item.contains(context.getString(R.string.news))) {
            return "news";
        } else if (item.contains(context.getString(R.string.sms_bank))) {
            return "sms";
        } else if (item.contains(context.getString(R.string.mainPageSetting))) {
            return "setting";
        } else {
            return "news";
        }
    }
    /**
     * Unlike getTitleModule, every check runs and the last match overrides earlier ones, starting
     * from the same purple as the cost branch; a title containing both the budgets and news
     * strings gets the news colour.
     */
    private int getColorModule(String item) {
        int colorItem = Color.rgb(79, 39, 114);
        if (item.contains(context.getString(R.string.transaction_cost))){
            colorItem =  Color.rgb(79, 39, 114);
        }
        if (item.contains(context.getString(R.string.transaction_income))) {
            colorItem =  Color.rgb(15, 106, 2);
        }
        if (item.contains(context.getString(R.string.digital_bill))) {
            colorItem =  Color.rgb(0, 77, 64);
        }
        if (item.contains(context.getString(R.string.shop))) {
            colorItem = Color.rgb(0, 0, 0);
        }
        if (item.contains(context.getString(R.string.patterns))) {
            colorItem =  Color.rgb(163, 96, 127);
        }
        if (item.contains(context.getString(R.string.selected_account_main_balance))) {
            colorItem =  Color.rgb(0, 0, 0);
        }
        if (item.contains(context.getString(R.string.account_funds))) {
            colorItem =  Color.rgb(102, 153, 153);
        }
        if (item.contains(context.getString(R.string.account_banks))) {
            colorItem =  Color.rgb(100, 88, 149);
        }
        if (item.contains(context.getString(R.string.budgets))) {
            colorItem =  Color.rgb(67, 167, 96);
        }
        if (item.contains(context.getString(R.string.tools))) {
            colorItem =  Color.rgb(22, 91, 162);
        }
        if (item.contains(context.getString(R.string.tasks))) {
            colorItem = Color.rgb(185, 28, 76);
        }
        if (item.contains(context.getString(R.string.points))) {
            colorItem =  Color.rgb(113, 177, 234);
        }
        if (item.contains(context.getString(R.string.mainPageSetting))) {
            colorItem =  Color.rgb(0, 0, 0);
        }
        if (item.contains(context.getString(R.string.news))) {
            colorItem = Color.rgb(4, 159, 186);
        }
        return colorItem;

    }
    /**
     * Opens a checkbox sheet of the accounts from DBContext, where position i in the list edits
     * firstPageAccounts[i]; ticking only changes the local array, and the flags are stored only
     * when the footer is tapped.
     */
    private void SelectFirstPageAccounts() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        View sheetView = context.getLayoutInflater().inflate(R.layout.mainpage_bottom_sheet, null);
        bottomSheetDialog.setContentView(sheetView);
        TextView title = sheetView.findViewById(R.id.dialog_title);
        LinearLayout footer =  sheetView.findViewById(R.id.footer);
        PreferenceHelper ph = new PreferenceHelper(context);
        boolean[] firstPageAccounts = ph.getFirstPageAccounts();

        DBContext dbContext = new DBContext(context);
        ArrayList<String> arrayList = dbContext.getAccounts();
        title.setText(context
                .getString(R.string.select_account_default));
        AdapterBottomSheetCheckbox adapterRecyclerBackup = new AdapterBottomSheetCheckbox(context, arrayList,firstPageAccounts);
        // Looked up through the dialog, which works only after setContentView above has attached
        // sheetView.
        RecyclerView recyclerView = bottomSheetDialog.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapterRecyclerBackup);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapterRecyclerBackup.notifyDataSetChanged();
        adapterRecyclerBackup.setOnItemClickListener((position, isChecked) -> {
            firstPageAccounts[position] = isChecked;
            return null;
        });
        footer.setOnClickListener(v -> {
            ph.setFirstPageAccounts(firstPageAccounts);
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.show();
    }
    /**
     * Works like SelectFirstPageAccounts but over the banks from DBContext, with the flag array
     * requested at the bank list's size so that each bank position has one flag.
     */
    private void SelectFirstBanks() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        View sheetView = context.getLayoutInflater().inflate(R.layout.mainpage_bottom_sheet, null);
        bottomSheetDialog.setContentView(sheetView);
        TextView title = sheetView.findViewById(R.id.dialog_title);
        LinearLayout footer =  sheetView.findViewById(R.id.footer);
        PreferenceHelper ph = new PreferenceHelper(context);

        DBContext dbContext = new DBContext(context);
        ArrayList<String> arrayList = dbContext.getBanks();
        boolean[] firstBanks = ph.getFirstBanks(arrayList.size());
        title.setText(context
                .getString(R.string.select_account_default));
        AdapterBottomSheetCheckbox adapterRecyclerBackup = new AdapterBottomSheetCheckbox(context, arrayList,firstBanks);
        RecyclerView recyclerView = bottomSheetDialog.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapterRecyclerBackup);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapterRecyclerBackup.notifyDataSetChanged();
        adapterRecyclerBackup.setOnItemClickListener((position, isChecked) -> {
            firstBanks[position] = isChecked;
            return null;
        });
        footer.setOnClickListener(v -> {
            ph.setFirstBanks(firstBanks);
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.show();

        // The sheet is shown before this check, so with an empty bank list it opens and is closed
        // at once, and only the toast remains.
        if (arrayList.size() == 0) {
            ToastKt.showToast(context, context.getString(R.string.noBankAccountAvailable));
            bottomSheetDialog.dismiss();

        }
    }

    /**
     * Works like SelectFirstPageAccounts, but the rows are the titles of the accounts returned by
     * getSubaccountsOfAccountWithValue, in the order returned, and fundsPage[i] is the flag for
     * row i.
     */
    private void SelectFunds() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        View sheetView = context.getLayoutInflater().inflate(R.layout.mainpage_bottom_sheet, null);
        bottomSheetDialog.setContentView(sheetView);
        TextView title = sheetView.findViewById(R.id.dialog_title);
        LinearLayout footer =  sheetView.findViewById(R.id.footer);
        PreferenceHelper ph = new PreferenceHelper(context);
        boolean[] fundsPage = ph.getFundsList();

        DBContext dbContext = new DBContext(context);
        List<Account> accounts = dbContext.getSubaccountsOfAccountWithValue(3, "", "9999/99/99");
        ArrayList<String> arrayList = new ArrayList<>();
        for (Account acc : accounts){
            arrayList.add(acc.getTitle());
        }
        title.setText(context
                .getString(R.string.select_account_default));
        AdapterBottomSheetCheckbox adapterRecyclerBackup = new AdapterBottomSheetCheckbox(context, arrayList,fundsPage);
        RecyclerView recyclerView = bottomSheetDialog.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapterRecyclerBackup);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapterRecyclerBackup.notifyDataSetChanged();
        adapterRecyclerBackup.setOnItemClickListener((position, isChecked) -> {
            fundsPage[position] = isChecked;
            return null;
        });
        footer.setOnClickListener(v -> {
            ph.setFundsList(fundsPage);
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.show();

        // As in SelectFirstBanks, an empty list shows the toast and closes the sheet right after
        // it opened.
        if (arrayList.size() == 0) {
            ToastKt.showToast(context, context.getString(R.string.noBankAccountAvailable));
            bottomSheetDialog.dismiss();

        }
    }
    /**
     * Returns how many rows of the given ListView are checked; it reads no state of this adapter.
     */
    private static int getSelectedItemsCount(ListView listView) {
        return listView.getCheckedItemCount();
    }

}
