/*
 * Shows a dialog for picking an account at up to three levels: a root account, then either a bank
 * account under the root titled with the banks string or a sub-account group and one of its items.
 * Each click writes into directory_temp and directory_ids_temp. A commit step copies those into
 * direcory and directory_ids, joins the titles with concatedTitles, calls Delegate.selected and
 * dismisses the dialog. The second level replaces the dialog's content view in place, and
 * backDialog rebuilds the root level. lastSelectRadioBtn is shared by every adapter so that one
 * radio button across the levels stays checked.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogAccounts {
    private Context _context;
    private Dialog accselectorDialog;
    private ImageView submitBtn;
    private HashMap<String, List<String>> listDataChild;
    private ArrayList<String> listDataHeader;
    private MyDatabaseHelper db;
    /**
     * Parallel arrays from selectParentAccSelector: accounts[i] is the title shown in root row i,
     * and ids[i] is its id as a string.
     */
    private String[] accounts;
    private String[] ids;
    /**
     * Shared by the root, bank and group radio buttons so that a new check can uncheck whichever
     * button was checked before, on any level.
     */
    public RadioButton lastSelectRadioBtn;
    /**
     * Working selection. Index 0 is the root, 1 the second level and 2 the third, with "" and -1
     * meaning no choice at that level.
     */
    private String[] directory_temp = new String[]{"", "", ""};
    private int[] directory_ids_temp = new int[]{-1, -1, -1};
    private ListView mainListView;
    private ListView bankListView;
    private ExpandableListAdapters expandableListAdapters;
    private ExpandableListView mainExplistView;
    private List<Account> bankAcc;
    /**
     * Committed copies handed to the delegate. The same array objects are refilled on each commit
     * rather than newly allocated.
     */
    private String[] direcory = new String[]{"", "", ""};
    private int[] directory_ids = new int[]{-1, -1, -1};
    /**
     * Passed to selectParentAccSelector to choose which root accounts are listed.
     */
    private int _type;
    private Delegate _delegate;

    /**
     * Receives three level ids, with -1 for an unused level, plus the joined title from
     * concatedTitles.
     */
    public interface Delegate {
        void selected(int[] ids, String direcory);
    }

    public DialogAccounts(Context context, int type, Delegate delegate) {
        this._context = context;
        this._delegate = delegate;
        _type = type;
    }

    /**
     * db must be set before accSelector, which loads the root list from it. The group and child
     * click handlers also use this field for title_c_id lookups.
     */
    public void show() {
        db = new MyDatabaseHelper(_context);
        accSelector();
        accselectorDialog.show();
    }

    /**
     * Builds a fresh Dialog at the root level and resets the working selection. backDialog calls
     * it again to return from the second level.
     */
    public void accSelector() {
        ArrayList<String> ids = new ArrayList<>();
        // Element 0 is cast to the titles array and element 1 to the ids array, so the helper must
        // return them in that order as String[].
        List list = db.selectParentAccSelector(_type);
        accounts = (String[]) list.get(0);
        this.ids = (String[]) list.get(1);
        // The reset makes a return through backDialog start with nothing chosen, so a later submit
        // does not carry stale lower levels.
        directory_ids_temp[0] = -1;
        directory_ids_temp[1] = -1;
        directory_ids_temp[2] = -1;
        directory_temp[0] = "";
        directory_temp[1] = "";
        directory_temp[2] = "";
        Localize localize = new Localize(_context);
        localize.setCurrentLocale();
        accselectorDialog = new Dialog(_context);
        // No title bar and a transparent window background, so only the inflated layout is drawn.
        accselectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        accselectorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        accselectorDialog.setContentView(R.layout.accountselector_dialog);
        // The view with id back serves as a commit button here. submitDialog sends whatever the
        // working selection holds at that moment.
        submitBtn = accselectorDialog.findViewById(R.id.back);
        submitBtn.setVisibility(View.VISIBLE);
        submitBtn.setOnClickListener(new submitDialog());
        mainListView = accselectorDialog.findViewById(R.id.accountselector_firstlistView);
        // The row layout passed here is not used, because getView inflates its own row.
        MyAdapter listAdapter = new MyAdapter(_context, android.R.layout.simple_list_item_1, accounts);
        mainListView.setAdapter(listAdapter);
        accselectorDialog.show();
    }

    /**
     * Root-level rows. The radio button records only the root choice, while a click on the row
     * body opens the second level.
     */
    class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        /**
         * Inflates a new row on every call and does not reuse convertView.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View parentView = inflater.inflate(R.layout.paybill_accselector_dialog_root_row, parent, false);
            RadioButton radioButton = parentView.findViewById(R.id.radioButton1);
            TextView rootAccountTv = parentView.findViewById(R.id.paybill_accSelector_root_row);
            rootAccountTv.setText(accounts[position]);
            // Acts as a single-choice toggle across rows. A click that unchecks the button also
            // clears the level 0 choice.
            radioButton.setOnClickListener(v -> {
                if (lastSelectRadioBtn == v) {
                    lastSelectRadioBtn.setChecked(false);
                    lastSelectRadioBtn = null;
                    directory_ids_temp[0] = directory_ids_temp[1] = directory_ids_temp[2] = -1;
                    directory_temp[0] = directory_temp[1] = directory_temp[2] = "";
                    return;
                } else {
                    if (lastSelectRadioBtn != null) {
                        lastSelectRadioBtn.setChecked(false);
                    }
                    lastSelectRadioBtn = (RadioButton) v;
                }
                // Picking a root clears levels 1 and 2, so no lower choice from an earlier root
                // survives. A non-numeric id string would throw NumberFormatException here.
                directory_ids_temp[0] = (Integer.parseInt(ids[position]));
                directory_ids_temp[1] = -1;
                directory_ids_temp[2] = -1;
                directory_temp[0] = accounts[position];
                directory_temp[1] = "";
                directory_temp[2] = "";
            });
            // The root title is compared with the localized banks string. For example, a root
            // titled with that string opens the bank list, and any other title opens the
            // sub-account groups.
            parentView.setOnClickListener(v -> {
                int sub_id = Integer.parseInt(ids[position]);
                if (accounts[position].equals(_context.getString(R.string.banks))) {
                    directory_ids_temp[0] = (sub_id);
                    directory_temp[0] = accounts[position];
                    // Fills bankAcc, whose size is read just below.
                    prepareBankDialog(sub_id);
                    int length = bankAcc.size();
                    String[] bank_str;
                    if (length != 0) {
                        // bank_str only gives the adapter its row count. Its entries stay null
                        // because MyBankAdapter reads each title from bankAcc by position.
                        bank_str = new String[length];
                        // Replacing the content view discards the root list, so the back, menu and
                        // submit views must be looked up and wired again.
                        accselectorDialog.setContentView(R.layout.rep_accselector_bank_selection);
                        submitBtn = accselectorDialog.findViewById(R.id.back);
                        submitBtn.setVisibility(View.VISIBLE);
                        submitBtn.setOnClickListener(new submitDialog());
                        ImageButton menuBtn = accselectorDialog.findViewById(R.id.menuBtn);
                        menuBtn.setOnClickListener(new backDialog());
                        MyBankAdapter adapter = new MyBankAdapter(_context, android.R.layout.simple_list_item_1, bank_str);
                        bankListView = accselectorDialog.findViewById(R.id.rep_accselector_banklist);
                        Button submit = accselectorDialog.findViewById(R.id.rep_accselector_bank_submit);
                        // Bank-level commit: levels 0 and 1 are copied, and level 2 is forced to
                        // -1 and "" whatever the working arrays hold.
                        submit.setOnClickListener(v3 -> {
                            directory_ids[0] = (directory_ids_temp[0]);
                            directory_ids[1] = (directory_ids_temp[1]);
                            directory_ids[2] = (-1);
                            direcory[0] = (directory_temp[0]);
                            direcory[1] = (directory_temp[1]);
                            direcory[2] = ("");
                            String concatedTitle = concatedTitles(direcory);
                            _delegate.selected(directory_ids, concatedTitle);
                            accselectorDialog.dismiss();
                        });
                        bankListView.setAdapter(adapter);
                    } else {
                        // With no bank accounts the content view is not swapped, so the root list
                        // stays on screen.
                        CustomDialog.makeErrorDialog(_context, _context.getString(R.string.parmis), _context.getString(R.string.noBankAccountAvailable));
                    }
                } else {
                    directory_temp[0] = accounts[position];
                    directory_ids_temp[0] = sub_id;
                    prepareSubAccDialog(sub_id);
                    // listDataHeader is filled by prepareSubAccDialog just above. An empty map
                    // means there are no groups to show.
                    if (listDataHeader.size() != 0) {
                        accselectorDialog.setContentView(R.layout.rep_accselector_subacc_dialog);
                        submitBtn = accselectorDialog.findViewById(R.id.back);
                        submitBtn.setVisibility(View.VISIBLE);
                        submitBtn.setOnClickListener(new submitDialog());
                        ImageButton menuBtn = accselectorDialog.findViewById(R.id.menuBtn);
                        menuBtn.setOnClickListener(new backDialog());
                        mainExplistView = accselectorDialog.findViewById(R.id.rep_accselector_subacc_list);
                        expandableListAdapters = new ExpandableListAdapters(_context, listDataHeader, listDataChild, mainExplistView);
                        mainExplistView.setAdapter(expandableListAdapters);
                        TextView head_title = accselectorDialog.findViewById(R.id.rep_accselector_subacc_title);
                        head_title.setText(accounts[position]);
                        Button submit = accselectorDialog.findViewById(R.id.rep_accselector_subacc_submit);
                        // Sub-account commit: all three levels are copied, so a group pick sends
                        // level 2 as -1 and "", while a child pick sends all three.
                        submit.setOnClickListener(v3 -> {
                            direcory[0] = (directory_temp[0]);
                            direcory[1] = (directory_temp[1]);
                            direcory[2] = (directory_temp[2]);
                            directory_ids[0] = (directory_ids_temp[0]);
                            directory_ids[1] = (directory_ids_temp[1]);
                            directory_ids[2] = (directory_ids_temp[2]);
                            String concatedTitle = concatedTitles(direcory);
                            _delegate.selected(directory_ids, concatedTitle);
                            accselectorDialog.dismiss();
                        });
                    } else {
                        CustomDialog.makeErrorDialog(_context, _context.getString(R.string.parmis), _context.getString(R.string.noAccountToChoose));
                    }
                }
            });
            return parentView;
        }

        /**
         * Group headers are the map's keys, so their order follows HashMap iteration rather than
         * any order the database returned.
         */
        private void prepareSubAccDialog(int sub_id) {
            listDataChild = new HashMap<>();
            MyDatabaseHelper db = new MyDatabaseHelper(_context);
            listDataChild = db.selectSubAccount(sub_id);
            listDataHeader = new ArrayList<>();
            for (String name : listDataChild.keySet()) {
                Log.d("subAccount names ", name);
                listDataHeader.add(name);
            }
        }

        /**
         * Sets bankAcc, which both the row click in MyAdapter and MyBankAdapter read.
         */
        private void prepareBankDialog(int sub_id) {
            MyDatabaseHelper db = new MyDatabaseHelper(_context);
            bankAcc = new ArrayList<>();
            bankAcc = db.accSelectorBank(sub_id);
        }
    }

    /**
     * Bank-level rows. Either the radio button or the row body commits that bank right away and
     * closes the dialog.
     */
    class MyBankAdapter extends ArrayAdapter<String> {
        public MyBankAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View parentView = inflater.inflate(R.layout.paybill_accselector_dialog_bank_row, parent, false);
            TextView bankTitleTv = parentView.findViewById(R.id.paybill_accselector_bank_row_banktitle);
            RadioButton radioButton = parentView.findViewById(R.id.radioButton1);
            bankTitleTv.setText(bankAcc.get(position).getTitle());
            // The toggle only changes which button is checked. The selection, commit and dismiss
            // below run on every click, including one that unchecks.
            radioButton.setOnClickListener(v -> {
                if (lastSelectRadioBtn == v) {
                    lastSelectRadioBtn.setChecked(false);
                    lastSelectRadioBtn = null;
                } else {
                    if (lastSelectRadioBtn != null) {
                        lastSelectRadioBtn.setChecked(false);
                    }
                    lastSelectRadioBtn = (RadioButton) v;
                }
                // Level 0 was already set when the bank list opened. Level 1 becomes this bank and
                // level 2 is cleared before committing.
                directory_temp[1] = bankAcc.get(position).getTitle();
                directory_ids_temp[1] = bankAcc.get(position).getId();
                directory_ids_temp[2] = -1;
                directory_temp[2] = "";
                direcory[0] = directory_temp[0];
                direcory[1] = directory_temp[1];
                direcory[2] = directory_temp[2];
                directory_ids[0] = directory_ids_temp[0];
                directory_ids[1] = directory_ids_temp[1];
                directory_ids[2] = directory_ids_temp[2];
                String concatedTitle = concatedTitles(direcory);
                _delegate.selected(directory_ids, concatedTitle);
                accselectorDialog.dismiss();
            });
            parentView.setOnClickListener(v -> {
                directory_temp[1] = bankAcc.get(position).getTitle();
                directory_ids_temp[1] = bankAcc.get(position).getId();
                directory_ids_temp[2] = -1;
                directory_temp[2] = "";
                direcory[0] = directory_temp[0];
                direcory[1] = directory_temp[1];
                direcory[2] = directory_temp[2];
                directory_ids[0] = directory_ids_temp[0];
                directory_ids[1] = directory_ids_temp[1];
                directory_ids[2] = directory_ids_temp[2];
                String concatedTitle = concatedTitles(direcory);
                _delegate.selected(directory_ids, concatedTitle);
                accselectorDialog.dismiss();
            });
            return parentView;
        }
    }

    /**
     * Two-level list of sub-account groups and their items. groupSelectedPos and childSelectedPos
     * remember the checked group so that recycled views can be redrawn with the right state.
     */
    public class ExpandableListAdapters extends BaseExpandableListAdapter {
        private Context _context;
        private List<String> _listDataHeader;
        private HashMap<String, List<String>> _listDataChild;
        /**
         * -1 means no group or child is checked.
         */
        private int groupSelectedPos = -1;
        private int childSelectedPos = -1;
        private ExpandableListView elv;

        public ExpandableListAdapters(Context context, List<String> listDataHeader,
                                      HashMap<String, List<String>> listChildData, ExpandableListView elv) {
            this._context = context;
            this._listDataHeader = listDataHeader;
            this.elv = elv;
            this._listDataChild = listChildData;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            // Looks up the group's title first, then takes the child at that index from the list
            // mapped to it.
            return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            // Holder pattern: a new view is inflated only when convertView is null, and its
            // subviews are cached in the tag for later rebinds.
            final String childText = (String) getChild(groupPosition, childPosition);
            ChildHolder childHolder = null;
            View view;
            if (convertView == null) {
                childHolder = new ChildHolder();
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.paybill_accselector_dialog_itmesubacc_row, null);
                childHolder.childRadioBtn = convertView.findViewById(R.id.radioButton1);
                // The child radio button does not take clicks, so the row click handler below is
                // the only way to pick a child.
                childHolder.childRadioBtn.setClickable(false);
                childHolder.childTv = convertView.findViewById(R.id.paybill_accselector_itemtext);
                convertView.setTag(childHolder);
                view = convertView;
            } else {
                childHolder = (ChildHolder) convertView.getTag();
                view = convertView;
            }
            childHolder.childTv.setText(childText);
            // Reads the outer listDataHeader and listDataChild, the same objects given to this
            // adapter. Level 1's id is resolved from the group title under the root id, and level
            // 2's from the child title under that level 1 id, so the order of these lookups
            // matters. For example, root Assets, group Cash and child Box commit the title Box -
            // Cash - Assets.
            view.setOnClickListener(v -> {
                directory_temp[1] = (listDataHeader.get(groupPosition));
                directory_ids_temp[1] = (db.title_c_id(listDataHeader.get(groupPosition), directory_ids_temp[0]));
                directory_temp[2] = (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition));
                directory_ids_temp[2] = (db.title_c_id(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition), directory_ids_temp[1]));
                direcory[0] = (directory_temp[0]);
                direcory[1] = (directory_temp[1]);
                direcory[2] = (directory_temp[2]);
                directory_ids[0] = (directory_ids_temp[0]);
                directory_ids[1] = (directory_ids_temp[1]);
                directory_ids[2] = (directory_ids_temp[2]);
                String concatedTitle = concatedTitles(direcory);
                _delegate.selected(directory_ids, concatedTitle);
                accselectorDialog.dismiss();
            });
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosititon) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosititon)).size();
        }

        @Override
        public Object getGroup(int groupPosititon) {
            return this._listDataHeader.get(groupPosititon);
        }

        @Override
        public int getGroupCount() {
            return this._listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosititon) {
            return groupPosititon;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            String headerTitle = (String) getGroup(groupPosition);
            GroupHolder groupHolder = null;
            View view;
            if (convertView == null) {
                groupHolder = new GroupHolder();
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.paybill_accselector_dialog_headersubacc_row, null);
                groupHolder.groupradioBtn = convertView.findViewById(R.id.radioButton1);
                groupHolder.grouptv = convertView.findViewById(R.id.paybill_accselector_grouptext);
                convertView.setTag(groupHolder);
                view = convertView;
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
                view = convertView;
            }
            groupHolder.grouptv.setText(headerTitle);
            // Picks the group without committing, since the submit or back button commits later.
            // The previous button is unchecked unless this same group is clicked again. Level 1 is
            // resolved from the title, and level 2 is cleared.
            groupHolder.groupradioBtn.setOnClickListener(v -> {
                if ((groupSelectedPos != groupPosition || childSelectedPos != -1)) {
                    if (lastSelectRadioBtn != null && lastSelectRadioBtn != v) {
                        lastSelectRadioBtn.setChecked(false);
                    }
                }
                groupSelectedPos = groupPosition;
                childSelectedPos = -1;
                lastSelectRadioBtn = (RadioButton) v;
                directory_temp[1] = (listDataHeader.get(groupPosition));
                directory_ids_temp[1] = (db.title_c_id(listDataHeader.get(groupPosition), directory_ids_temp[0]));
                directory_ids_temp[2] = -1;
                directory_temp[2] = "";
            });
            // Views are recycled, so the checked state is restored from groupSelectedPos on each
            // bind. lastSelectRadioBtn is moved to the button now showing that group so that the
            // next pick unchecks the visible button.
            if (groupSelectedPos == groupPosition && childSelectedPos == -1) {
                groupHolder.groupradioBtn.setChecked(true);
                if (lastSelectRadioBtn != null) {
                    if (groupHolder.groupradioBtn != lastSelectRadioBtn) {
                        lastSelectRadioBtn = groupHolder.groupradioBtn;
                    }
                }
            } else {
                groupHolder.groupradioBtn.setChecked(false);
            }
            // Toggles the group using the isExpanded value captured when this view was bound.
            view.setOnClickListener(v -> {
                if (isExpanded) {
                    elv.collapseGroup(groupPosition);
                } else if (!isExpanded) {
                    elv.expandGroup(groupPosition);
                }
            });
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Commits the working selection as it stands. With nothing picked, the delegate gets {-1, -1,
     * -1} and an empty title, because concatedTitles falls back to level 0, which is "".
     */
    public class submitDialog implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            direcory[0] = (directory_temp[0]);
            direcory[1] = (directory_temp[1]);
            direcory[2] = (directory_temp[2]);
            directory_ids[0] = (directory_ids_temp[0]);
            directory_ids[1] = (directory_ids_temp[1]);
            directory_ids[2] = (directory_ids_temp[2]);
            String title = concatedTitles(direcory);
            _delegate.selected(directory_ids, title);
            accselectorDialog.dismiss();
        }
    }

    /**
     * Returns to the root level in a newly built dialog. Because accSelector resets the working
     * arrays, any partial choice is dropped.
     */
    public class backDialog implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            accselectorDialog.dismiss();
            accSelector();
        }
    }

    /**
     * Joins levels from deepest to root with " - ", checking level 2 first and then level 1. For
     * example, {"Banks", "Savings", ""} gives "Savings - Banks", and {"Assets", "", ""} gives
     * "Assets".
     */
    private String concatedTitles(String[] direcory) {
        String title = "";
        if (direcory[2].equals("") || direcory[2] == null) {
            if (direcory[1].equals("") || direcory[1] == null) {
                title = direcory[0];
            } else {
                title = direcory[1] + " - " + direcory[0];
            }
        } else {
            title = direcory[2] + " - " + direcory[1] + " - " + direcory[0];
        }
        return title;
    }

    /**
     * Cached views for a recycled child row, kept in the row's tag.
     */
    public static class ChildHolder {
        TextView childTv;
        RadioButton childRadioBtn;

    }

    /**
     * Cached views for a recycled group row, kept in the row's tag.
     */
    public static class GroupHolder {
        TextView grouptv;
        RadioButton groupradioBtn;
    }
}
