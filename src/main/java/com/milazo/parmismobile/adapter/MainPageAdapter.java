/*
 * Binds each module name to a row with a side bar whose colour depends on which localized label
 * the name contains, a switch set from whether the name's key occurs in enabledModuleKeys, a show
 * or hide caption, and an info button shown only for the balance, banks and funds rows.
 * labelSettings supplies the labels and resources during binding. Order changes come in through
 * moveItem and are saved through orderSettings in onItemDragFinished, which writes the "modules"
 * entry of the "parmisPreference" preferences.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import itemtouch.ItemTouchAdapter;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Class.Components.newComponents.Switch;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.MainPageSetting;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the main-page modules in an order the user can drag to change. A drag only swaps rows in
 * memory; onItemDragFinished is what writes the resulting order to preferences.
 */
public final class MainPageAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {

    /**
     * labelSettings is read for localized strings and resources while binding; orderSettings is
     * read for preferences and module keys when saving the order.
     */
    public MainPageSetting swapSettings, orderSettings, moveSettings, labelSettings;
    /**
     * Display names in current row order; binding, moving and saving all index this same list.
     */
    public ArrayList moduleNames;
    public SharedPreferences preferences;
    /**
     * Comma-separated module keys; a row counts as enabled when its key occurs anywhere in this
     * string, since the test is a plain substring match.
     */
    public String enabledModuleKeys;

    @Override
    public int getItemViewType(int position) {
        // One view type and one layout for all rows, so any holder may be recycled for any row and
        // binding must reset every view it touches.
        return 0;
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Swapping matches notifyItemMoved when the two positions are adjacent, e.g. 2 to 3, so
        // the list and the displayed rows stay in the same order during a step-by-step drag.
        Collections.swap(moduleNames, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return moduleNames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = SharedSteps.inflateRow(parent,R.layout.main_setting,parent,false);
        return new DraggableAccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DraggableAccountViewHolder accountHolder = (DraggableAccountViewHolder) holder;
        ArrayList moduleName = moduleNames;
        String accountText = (String) moduleName.get(position);
        TextView mainText = accountHolder.title;
        TextView visibilityText = accountHolder.visibleText;
        Switch shopSwitch = accountHolder.toggle;
        View infoView = accountHolder.info;
        mainText.setText(accountText);
        GradientDrawable shape = new GradientDrawable();
        String itemText = (String) moduleName.get(position);

        // Definisci i colori per ogni sezione
        int Color_fixedAmount = Color.rgb(79, 39, 114);
        int Color_incomeTransaction = Color.rgb(15, 106, 2);
        int Color_bills = Color.rgb(0, 77, 64);
        int Color_shop = Color.rgb(0, 0, 0);
        int Color_patterns = Color.rgb(163, 96, 127);
        int Color_balance = Color.rgb(0, 0, 0);
        int Color_funds = Color.rgb(102, 153, 153);
        int Color_banks = Color.rgb(100, 88, 149);
        int Color_budgets = Color.rgb(67, 167, 96);
        int Color_tools = Color.rgb(22, 91, 162);
        int Color_tasks = Color.rgb(185, 28, 76);
        int Color_points = Color.rgb(113, 177, 234);
        int Color_settings = Color.rgb(0, 0, 0);
        int Color_news = Color.rgb(4, 159, 186);

        // Ottieni il colore corrispondente in base alla sezione
        // (l'ultima sezione corrispondente ha la precedenza)
        int color = Color_fixedAmount; // Default color
        // Every test runs, so the last matching label sets the colour, whereas getModuleKey
        // returns the first match: a name containing both the transaction cost and news labels is
        // coloured as news but keyed as costTransaction. A name matching nothing keeps the default
        // colour.
        if (itemText.contains(labelSettings.getString(R.string.transaction_cost))) {
            color = Color_fixedAmount;
        }
        if (itemText.contains(labelSettings.getString(R.string.transaction_income))) {
            color = Color_incomeTransaction;
        }
        if (itemText.contains(labelSettings.getString(R.string.digital_bill))) {
            color = Color_bills;
        }
        if (itemText.contains(labelSettings.getString(R.string.shop))){
            color = Color_shop;
        }
        if (itemText.contains(labelSettings.getString(R.string.patterns))){
            color = Color_patterns;
        }
        if (itemText.contains(labelSettings.getString(R.string.selected_account_main_balance))){
            color = Color_balance;
        }
        if (itemText.contains(labelSettings.getString(R.string.account_funds))){
            color = Color_funds;
        }
        if (itemText.contains(labelSettings.getString(R.string.account_banks))){
            color = Color_banks;
        }
        if (itemText.contains(labelSettings.getString(R.string.budgets))){
            color = Color_budgets;
        }
        if (itemText.contains(labelSettings.getString(R.string.tools))){
            color = Color_tools;
        }
        if (itemText.contains(labelSettings.getString(R.string.tasks))){
            color = Color_tasks;
        }
        if (itemText.contains(labelSettings.getString(R.string.points))){
            color = Color_points;
        }
        if (itemText.contains(labelSettings.getString(R.string.mainPageSetting))){
            color = Color_settings;
        }
        if (itemText.contains(labelSettings.getString(R.string.news))){
            color = Color_news;
        }

        shape.setColor(color);
        // The eight values are x and y radii for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the two left corners are rounded by 45 pixels.
        shape.setCornerRadii(new float[]{45, 45, 0, 0, 0, 0, 45, 45});
        accountHolder.itemBar.setBackgroundDrawable(shape);

        // Ottieni la chiave del modulo corrispondente
        String moduleKey = getModuleKey(accountText);
        // Controlla se la chiave del modulo è presente nell'elenco dei moduli abilitati
        boolean isEnabled = enabledModuleKeys.contains(moduleKey);
        // Imposta lo stato del toggle in modo appropriato
        shopSwitch.setOnCheckedChangeListener(null);
        // The listener was cleared just above, so setting the state of a recycled switch cannot
        // fire the listener left by the row it showed before; the new listener is attached only
        // after the state is set.
        shopSwitch.setChecked(isEnabled);

        // Hidden first because the holder may have shown one of the three account rows; these
        // tests use exact equality, unlike the substring tests used for colour and key.
        infoView.setVisibility(View.GONE);
        if (accountText.equals(labelSettings.getString(R.string.selected_account_main_balance))) {
            infoView.setVisibility(View.VISIBLE);
            // The index passed to AccountPickerClickListener is 0 for balance, 1 for banks and 2
            // for funds.
            infoView.setOnClickListener(new AccountPickerClickListener(this,0));
        }

        if (accountText.equals(labelSettings.getString(R.string.account_banks))) {
            infoView.setVisibility(View.VISIBLE);
            infoView.setOnClickListener(new AccountPickerClickListener(this,1));
        }

        if (accountText.equals(labelSettings.getString(R.string.account_funds))) {
            infoView.setVisibility(View.VISIBLE);
            infoView.setOnClickListener(new AccountPickerClickListener(this,2));
        }

        // The caption follows the same isEnabled value as the switch, so both agree after every
        // bind.
        if (isEnabled) {
            visibilityText.setText(labelSettings.getResources().getString(R.string.show));
        }
        else {
            visibilityText.setText(labelSettings.getResources().getString(R.string.no_show));
        }

        accountHolder.toggle.setOnCheckedChangeListener(new CheckChangeListener2(this,accountText,accountHolder,0));

        // Touches on the drag handle go to ReorderTouchListener with this holder, which is how a
        // drag of this row is started.
        accountHolder.dragHandle.setOnTouchListener(new ReorderTouchListener(this,accountHolder,0));
    }

    @Override
    public void onItemDragFinished() {
        // Salva i moduli abilitati nell'ordine attuale dell'elenco
        MainPageSetting settings = orderSettings;
        // Builds the list afresh and always starts it with circleChart and shop; each row whose
        // key occurs in the stored string is then appended in current row order. Example: rows
        // News, Budgets, Tasks and a stored "circleChart,shop,tasks,news" give
        // "circleChart,shop,news,tasks", with Budgets dropped because its key is absent.
        ArrayList names = moduleNames;
        String modules = "circleChart,shop";
        for (int index = 0; index < names.size(); index++) {
            String key = settings.moduleKey((String) names.get(index));
            // The stored string is read on every pass, but nothing is written until the loop ends,
            // so each test sees the order saved before this drag. Keys come from
            // MainPageSetting.moduleKey here, not from this adapter's getModuleKey.
            if (settings.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getString("modules", "").contains(key)) {
                modules = SharedSteps.newBuilder(modules, ",").append(settings.moduleKey((String) names.get(index))).toString();
            }
        }
        // apply stores the result and queues the disk write without blocking the UI thread.
        settings.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit().putString("modules", modules).apply();
    }

    // Funzione per ottenere la chiave del modulo corrispondente al nome del modulo
    public String getModuleKey(String moduleName) {
        // Labels are tried in this fixed order and the first one contained in the name wins, so a
        // name holding two labels gets the key of whichever is tested earlier.
        if (moduleName.contains(labelSettings.getString(R.string.transaction_cost))) {
            return "costTransaction";
        } else if (moduleName.contains(labelSettings.getString(R.string.transaction_income))) {
            return "incomeTransaction";
        } else if (moduleName.contains(labelSettings.getString(R.string.digital_bill))) {
            return "bills";
        } else if (moduleName.contains(labelSettings.getString(R.string.shop))) {
            return "shop";
        } else if (moduleName.contains(labelSettings.getString(R.string.patterns))) {
            return "patterns";
        } else if (moduleName.contains(labelSettings.getString(R.string.selected_account_main_balance))) {
            return "balance";
        } else if (moduleName.contains(labelSettings.getString(R.string.account_funds))) {
            return "funds";
        } else if (moduleName.contains(labelSettings.getString(R.string.account_banks))) {
            return "banks";
        } else if (moduleName.contains(labelSettings.getString(R.string.budgets))) {
            return "budgets";
        } else if (moduleName.contains(labelSettings.getString(R.string.tools))) {
            return "tools";
        } else if (moduleName.contains(labelSettings.getString(R.string.tasks))) {
            return "tasks";
        }else if (moduleName.contains(labelSettings.getString(R.string.news))) {
            return "news";
        }else if (moduleName.contains(labelSettings.getString(R.string.sms_bank))) {
            return "sms";
        }else if (moduleName.contains(labelSettings.getString(R.string.mainPageSetting))){
            return "setting";
        }else {
            // A name matching no label falls back to the news key, so such a row shows as enabled
            // exactly when news is enabled.
            return "news";
        }
    }
}
