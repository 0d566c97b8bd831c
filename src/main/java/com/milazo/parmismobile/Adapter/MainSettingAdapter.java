/*
 * Shows one settings row per home-screen module, with a position number, a visibility toggle, up
 * and down buttons, and an info button on the balance row. Which modules are enabled is kept as
 * one comma-joined string of module keys, stored under "modules" in the "parmisPreference"
 * preferences. getTitleModule turns a row title into its key, and checkToggle tests whether that
 * key is in the string. Toggling a row edits the string, and moving a row rebuilds it in list
 * order; both write it back through setPreferences. The info button opens a multi-choice dialog
 * that picks the accounts shown on the first page.
 */
package com.milazo.parmismobile.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.PreferenceHelper;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.R;

import java.util.List;

public class MainSettingAdapter extends ArrayAdapter<String> {
    /**
     * Comma-joined enabled module keys, loaded from preferences and empty by default; it is
     * rewritten on every toggle or move.
     */
    String modules;
    SharedPreferences sharedPreferences;
    /**
     * The same list handed to ArrayAdapter, so reordering it here changes what the adapter
     * displays.
     */
    List<String> objects;

    public MainSettingAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.objects = objects;
        sharedPreferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        modules = sharedPreferences.getString("modules", "");

    }


    /**
     * Counts the checked rows of a dialog's list: above API 11 it asks the ListView directly,
     * otherwise it tallies isItemChecked, e.g. rows checked/unchecked/checked give 2.
     */
    private static int getSelectedItemsCount(final ListView listView) {
        if (android.os.Build.VERSION.SDK_INT > 11) {
            return listView.getCheckedItemCount();
        } else {
            int cnt = 0;
            final int itemCount = listView.getCount();

            for (int i = 0; i < itemCount; ++i)
                cnt += listView.isItemChecked(i) ? 1 : 0;

            return cnt;
        }
    }


    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each row's listeners
        // capture that call's pos.
        View row = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.main_setting, parent, false);
        final ToggleButton toggleButton = (ToggleButton) row.findViewById(R.id.toggle);
        TextView title = (TextView) row.findViewById(R.id.title);
        TextView number = (TextView) row.findViewById(R.id.number);
        ImageButton up = (ImageButton) row.findViewById(R.id.up);
        ImageButton down = (ImageButton) row.findViewById(R.id.down);
        ImageButton info = (ImageButton) row.findViewById(R.id.info);

        title.setText(objects.get(pos));
        toggleButton.setChecked(checkToggle(getTitleModule(objects.get(pos))));
        number.setText(String.valueOf(pos + 1));

        // Because this is else-if, a list with only one row hides just the up button.
        if (pos == 0) {
            up.setVisibility(View.GONE);
        } else if (pos == getCount() - 1) {
            down.setVisibility(View.GONE);
        }
        if (objects.get(pos).equals(getContext().getString(R.string.selected_account_main_balance))) {
            info.setVisibility(View.VISIBLE);

        }
        // INVISIBLE rather than GONE keeps the toggle's space in the layout, so the points row
        // cannot be switched off but stays aligned with the others.
        if (objects.get(pos).equals(getContext().getString(R.string.points))) {

            toggleButton.setVisibility(View.INVISIBLE);

        } else {
            toggleButton.setVisibility(View.VISIBLE);

        }
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // Appends the key with a leading comma, e.g. "" becomes ",tasks".
                    modules += "," + getTitleModule(objects.get(pos));
                    Log.d("toggle", "isOn");
                } else {
                    // The string has not changed yet, so this count still includes the row being
                    // switched off; turning it off is allowed only when four or more rows are
                    // enabled.
                    int nop = 0;
                    for (int i = 0; i < getCount(); i++) {
                        if (checkToggle(getTitleModule(objects.get(i))))
                            nop++;
                    }

                    // at least three modules must stay visible
                    if (nop <= 3) {
                        CustomDialog.makeErrorDialog(getContext(), getContext().getString(R.string.parmis), getContext().getString(R.string.alert_hide_module));
                        buttonView.setChecked(true);

                    } else {

                        // For example, ",balance,bills" with bills switched off becomes
                        // ",balance"; the keys are plain letters, so the regex matches them
                        // literally.
                        modules = modules.replaceAll("," + getTitleModule(objects.get(pos)), "");
                        Log.d("toggle", "isOff");
                        // The disabled row is moved to the end of the list, so enabled rows stay
                        // above disabled ones.
                        String item = objects.get(pos);
                        objects.remove(pos);
                        objects.add(item);
                    }
                }
                // The redraw shows the new order and toggle states; the string is then saved
                // whether it was changed or not.
                notifyDataSetChanged();
                setPreferences(modules);
            }
        });

        info.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                SelectFirstPageAccounts();

            }

        });

        up.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                // goUp or goDown throws when no neighbour exists in that direction, for example
                // down on a one-row list; the exception is ignored and the list is still redrawn.
                try {
                    goUp(pos);
                    // Rebuilding after the move makes the saved string follow the new row order.
                    sortModule(getCount());
                } catch (Exception e) {

                }
                notifyDataSetChanged();

            }

        });
        down.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                try {
                    goDown(pos);
                    sortModule(getCount());
                } catch (Exception e) {

                }
                notifyDataSetChanged();
            }

        });

        return row;
    }

    /**
     * Swaps the row with the one above, e.g. [A,B,C] with pos 2 goes [A,B] → [A,B,B] → [A,B] →
     * [A,C,B]; pos must be at least 1.
     */
    private void goUp(int pos) {

        String upperLevel = objects.get(pos - 1);
        String item = objects.get(pos);

        objects.remove(pos);
        objects.add(pos, upperLevel);
        objects.remove(pos - 1);
        objects.add(pos - 1, item);
    }


    /**
     * Swaps the row with the one below, e.g. [A,B,C] with pos 0 goes [A,C] → [A,A,C] → [A,C] →
     * [B,A,C]; pos must not be the last index.
     */
    private void goDown(int pos) {

        String nextLevel = objects.get(pos + 1);
        String item = objects.get(pos);
        objects.remove(pos + 1);
        objects.add(pos + 1, item);
        objects.remove(pos);
        objects.add(pos, nextLevel);
    }
    /**
     * Rebuilds the string from "circleChart,shop" plus each enabled key in list order, e.g. rows
     * Bills(on), Tasks(off), Balance(on) give "circleChart,shop,bills,balance".
     */
    private void sortModule(int count){

        String modules = "circleChart"+",shop";
        for(int i=0;i<count;i++) {
            if (checkToggle(getTitleModule(objects.get(i))))
                modules += "," + getTitleModule(objects.get(i));
        }
            this.modules = modules;
            setPreferences(this.modules);

    }


    /**
     * Uses a substring test, not a split on commas, so a key is considered enabled if it appears
     * anywhere in the string.
     */
    private Boolean checkToggle(String module) {
        if (modules.contains(module)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests the title against each localized name in turn and returns the key for the first one it
     * contains, so the order of the checks decides ties.
     */
    private String getTitleModule(String title) {
        if (title.contains(getContext().getString(R.string.digital_bill))) {
            return "bills";
        }
        if (title.contains(getContext().getString(R.string.shop))) {
            return "shop";
        }
        if (title.contains(getContext().getString(R.string.patterns))) {
            return "patterns";
        }

        if (title.contains(getContext().getString(R.string.selected_account_main_balance))) {
            return "balance";
        }


        if (title.contains(getContext().getString(R.string.transaction_cost))) {
            return "costTransaction";
        }
        if (title.contains(getContext().getString(R.string.transaction_income))) {
            return "incomeTransaction";
        }
        if (title.contains(getContext().getString(R.string.account_funds))) {
            return "funds";
        }
        if (title.contains(getContext().getString(R.string.account_banks))) {
            return "banks";
        }
        if (title.contains(getContext().getString(R.string.budgets))) {
            return "budgets";
        }
        if (title.contains(getContext().getString(R.string.tools))) {
            return "tools";
        }
        if (title.contains(getContext().getString(R.string.tasks))) {
            return "tasks";
        }
        if (title.contains(getContext().getString(R.string.points))) {
            return "points";
        }


        // Any title outside the known set makes getView and the listeners throw.
        throw new RuntimeException("module title not found");


    }

    public void setPreferences(String modules) {
        // commit writes synchronously, so the value is stored before the next toggle or move reads
        // it.
        sharedPreferences.edit().putString("modules", modules).commit();


    }

    /**
     * Builds the dialog from the saved first-page flags and the account names from DBContext; the
     * flags array is indexed in the same order as the names.
     */
    private void SelectFirstPageAccounts() {
        final PreferenceHelper ph = new PreferenceHelper(getContext());

        final boolean items[] = ph.getFirstPageAccounts();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final DBContext dbContext = new DBContext(getContext());
        final String[] accounts = dbContext.getAccounts();

        builder.setTitle(R.string.select_account_default)
                .setMultiChoiceItems(accounts, items, new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Each tick changes the array in place; nothing is saved until the
                        // positive button is pressed.
                        items[which] = isChecked;

                    }
                });

        builder.setPositiveButton(R.string.save_z, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                final ListView listView = ((AlertDialog) dialog).getListView();
                // Uses the dialog's ListView check state, so saving with no account ticked shows
                // an error and leaves the stored choice unchanged.
                if (getSelectedItemsCount(listView) == 0) {
                    CustomDialog.makeErrorDialog(getContext(), getContext().getString(R.string.parmis),
                            getContext().getString(R.string.alert_select_one_account));
                } else {

                    ph.setFirstPageAccounts(items);
                }

            }
        });
        builder.setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();

            }
        });
        builder.show();
    }
}
