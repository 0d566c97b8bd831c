/*
 * Shows a modal picker for an account up to three levels deep and reports the choice through
 * Delegate.selected. The levels are a root account, then either a bank (under the root whose name
 * matches the banks string) or a sub-account group and one of its children. Root rows come from
 * the database helper. Clicking a root row swaps the same Dialog's content to a bank list or an
 * expandable sub-account list, and the back button rebuilds the root view. Choices are staged in
 * directory_temp and directory_ids_temp and copied into direcory and directory_ids only when a
 * selection is committed. lastSelectRadioBtn is shared by every adapter so that one radio button
 * at a time stays checked.
 */
package com.milazo.parmismobile.Dialog;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.dt.Account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Index 0 of each path array is the root, 1 the bank or group and 2 the child; an empty string or
 * -1 marks a level that is not set.
 */
public class DialogAccounts {
    private Context _context;
    /**
     * Passed unchanged to selectParentAccSelector to choose which root accounts are listed.
     */
    private int _type;
    private Delegate _delegate;
    private MyDatabaseHelper db;
    /**
     * accounts and ids are parallel arrays: accounts[i] is the root's display name and ids[i] its
     * id as text, parsed with Integer.parseInt when the root is picked.
     */
    private String[] accounts;
    private String[] ids;
    /**
     * Staged names and ids. Clicks change these freely, and they reach the delegate only after
     * being copied into the committed arrays below.
     */
    private String[] directory_temp = { "", "", "" };
    private int[] directory_ids_temp = { -1, -1, -1 };
    private String[] direcory = { "", "", "" };
    /**
     * The same array instance is handed to the delegate on every commit, so a later commit
     * overwrites what an earlier callback received.
     */
    private int[] directory_ids = { -1, -1, -1 };
    private Dialog accselectorDialog;
    private ListView bankListView;
    private List<Account> bankAcc;
    private ImageButton submitBtn;
    private ListView mainListView;
    private ExpandableListView mainExplistView;
    private HashMap<String, List<String>> listDataChild;
    private List<String> listDataHeader;
    private ExpandableListAdapters expandableListAdapters;
    /**
     * Shared by the root, bank and group radio handlers so that checking one button unchecks the
     * one checked before it.
     */
    public RadioButton lastSelectRadioBtn;

    /**
     * Nothing is loaded here; the database helper is only created in show, so show must run before
     * accSelector.
     */
    public DialogAccounts(Context context, int type, Delegate delegate) {
        _context = context;
        _delegate = delegate;
        _type = type;
    }

    public void show() {
        // The db field is also used by the sub-account click handlers in ExpandableListAdapters to
        // resolve ids, so it has to be set before any list is shown.
        db = new MyDatabaseHelper(_context);
        accSelector();
        accselectorDialog.show();
    }

    /**
     * Builds a new Dialog showing the root list. backDialog calls it again, so every call starts
     * from a clean root view and a cleared staged path.
     */
    public void accSelector() {
        ArrayList<String> temp = new ArrayList<>();
        // Element 0 of the returned list holds the root names and element 1 the matching ids.
        List<String[]> acc_list = db.selectParentAccSelector(_type);
        accounts = acc_list.get(0);
        ids = acc_list.get(1);
        // Clearing the staged path means a back navigation throws away a half-made choice. The
        // committed arrays keep the last committed value.
        directory_ids_temp[0] = -1;
        directory_ids_temp[1] = -1;
        directory_ids_temp[2] = -1;
        directory_temp[0] = "";
        directory_temp[1] = "";
        directory_temp[2] = "";

        accselectorDialog = new Dialog(_context);
        accselectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        accselectorDialog.setContentView(R.layout.accountselector_dialog);
        submitBtn = (ImageButton) accselectorDialog.findViewById(R.id.imageButton1);
        submitBtn.setVisibility(View.VISIBLE);
        // The top image button commits whatever is staged, even when nothing is, in which case the
        // delegate gets -1 at all three levels.
        submitBtn.setOnClickListener(new submitDialog());
        mainListView = (ListView) accselectorDialog
                .findViewById(R.id.accountselector_firstlistView);

        MyAdapter main_adapter = new MyAdapter(_context,
                android.R.layout.simple_list_item_1, accounts);

        mainListView.setAdapter(main_adapter);
        accselectorDialog.show();
    }

    /**
     * Joins the set levels from deepest to root with " - ". Example: {"Assets", "Cash", ""} gives
     * "Cash - Assets", {"Banks", "", ""} gives "Banks", and all three empty gives "".
     */
    private String concatedTitles(String[] directory) {
        String accNames="";
        String parent = directory[0];
        String child = directory[1];
        String subChild = directory[2];
        if ((subChild.equals("") || subChild == null)
                && (child.equals("") || child == null))
            accNames = parent;
        else if (subChild.equals("") || subChild == null)
            accNames = child + " - " + parent;
        else
            accNames = subChild + " - " + child + " - " + parent;
        return accNames;
    }

    /**
     * Adapter for root rows. The radio button stages only the root, and tapping the row body
     * drills into that root's banks or sub-accounts.
     */
    class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            final int pos = position;
            LayoutInflater inflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(
                    R.layout.paybill_accselector_dialog_root_row, parent, false);

            RadioButton radioBtn = (RadioButton) row
                    .findViewById(R.id.radioButton1);
            TextView rowTv = (TextView) row
                    .findViewById(R.id.paybill_accSelector_root_row);
            final String acc_name = accounts[position];

            rowTv.setText(acc_name);
            radioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking the already-checked radio again unchecks it and clears all three
                    // staged levels, leaving nothing selected.
                    if (lastSelectRadioBtn == (RadioButton) view) {
                        lastSelectRadioBtn.setChecked(false);
                        lastSelectRadioBtn = null;
                        directory_ids_temp[0] = directory_ids_temp[1] = directory_ids_temp[2] = -1;
                        directory_temp[0] = directory_temp[1] = directory_temp[2] = "";
                        return;
                    } else {
                        if (lastSelectRadioBtn != null) {
                            lastSelectRadioBtn.setChecked(false);
                        }
                        lastSelectRadioBtn = (RadioButton) view;
                    }
                    // Picking a root resets levels 1 and 2, so a bank or sub-account staged under
                    // another root cannot carry over.
                    directory_ids_temp[0] = Integer.parseInt(ids[pos]);
                    directory_ids_temp[1] = -1;
                    directory_ids_temp[2] = -1;
                    directory_temp[0] = accounts[pos];
                    directory_temp[1] = "";
                    directory_temp[2] = "";
                }
            });
            // Drilling down replaces the dialog content instead of opening a second dialog, so the
            // back and submit buttons must be looked up and wired again on the new layout.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int rootId = Integer.parseInt(ids[pos]);
                    // The banks branch is chosen by comparing the row's display name with the
                    // localized banks string, not by id.
                    if (accounts[pos].equals(_context
                            .getString(R.string.banks))) {
                        // The root is staged before the list loads, so a bank picked later is
                        // paired with this root id.
                        directory_ids_temp[0] = rootId;
                        directory_temp[0] = accounts[pos];
                        prepareBankDialog(rootId);
                        // bankAcc was just filled by prepareBankDialog. An empty result shows an
                        // error and leaves the root list in place.
                        final int size = bankAcc.size();
                        if (size != 0) {
                            // Every entry of this array stays null. Only its length reaches the
                            // adapter, because MyBankAdapter reads titles from bankAcc by
                            // position.
                            final String[] object = new String[size];

                            accselectorDialog
                                    .setContentView(R.layout.rep_accselector_bank_selection);
                            submitBtn = (ImageButton) accselectorDialog
                                    .findViewById(R.id.imageButton1);
                            submitBtn.setVisibility(View.VISIBLE);
                            submitBtn.setOnClickListener(new submitDialog());
                            ImageButton backDialog = (ImageButton) accselectorDialog
                                    .findViewById(R.id.imageButton2);
                            backDialog.setOnClickListener(new backDialog());
                            MyBankAdapter mybankAdapter = new MyBankAdapter(
                                    _context,
                                    android.R.layout.simple_list_item_1, object);
                            bankListView = (ListView) accselectorDialog
                                    .findViewById(R.id.rep_accselector_banklist);

                            Button submit = (Button) accselectorDialog
                                    .findViewById(R.id.rep_accselector_bank_submit);
                            // Commits the root and the staged bank and forces level 2 to unset,
                            // since banks have no third level.
                            submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    directory_ids[0] = directory_ids_temp[0];
                                    directory_ids[1] = directory_ids_temp[1];
                                    directory_ids[2] = -1;
                                    direcory[0] = directory_temp[0];
                                    direcory[1] = directory_temp[1];
                                    direcory[2] = "";

                                    String accNames = concatedTitles(direcory);

                                    _delegate.selected(directory_ids, accNames);
                                    accselectorDialog.dismiss();

                                }
                            });

                            bankListView.setAdapter(mybankAdapter);

                        } else {
                            CustomDialog.makeErrorDialog(_context,_context
                                    .getString(R.string.parmis), _context
                                    .getString(R.string.noBankAccountAvailable));
                        }
                    } else {
                        // Any other root leads to its sub-account groups, and the root is staged
                        // first so that group ids can be resolved under it.
                        directory_temp[0] = accounts[pos];
                        directory_ids_temp[0] = rootId;
                        prepareSubAccDialog(rootId);
                        // listDataHeader holds one entry per group that prepareSubAccDialog found.
                        // With none, an error dialog is shown and the root list stays.
                        if (listDataHeader.size() != 0) {
                            accselectorDialog
                                    .setContentView(R.layout.rep_accselector_subacc_dialog);
                            submitBtn = (ImageButton) accselectorDialog
                                    .findViewById(R.id.imageButton1);
                            submitBtn.setVisibility(View.VISIBLE);
                            submitBtn.setOnClickListener(new submitDialog());
                            ImageButton backDialog = (ImageButton) accselectorDialog
                                    .findViewById(R.id.imageButton2);
                            backDialog.setOnClickListener(new backDialog());
                            mainExplistView = (ExpandableListView) accselectorDialog
                                    .findViewById(R.id.rep_accselector_subacc_list);
                            expandableListAdapters = new ExpandableListAdapters(
                                    _context, listDataHeader, listDataChild,
                                    mainExplistView);

                            mainExplistView
                                    .setAdapter(expandableListAdapters);
                            TextView tv = (TextView) accselectorDialog
                                    .findViewById(R.id.rep_accselector_subacc_title);
                            tv.setText(accounts[pos]);

                            Button submit = (Button) accselectorDialog
                                    .findViewById(R.id.rep_accselector_subacc_submit);
                            // Commits all three staged levels, which may be root only, root and
                            // group, or root, group and child, depending on what was clicked.
                            submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    String accNames = "";

                                    direcory[0] = directory_temp[0];
                                    direcory[1] = directory_temp[1];
                                    direcory[2] = directory_temp[2];

                                    directory_ids[0] = directory_ids_temp[0];
                                    directory_ids[1] = directory_ids_temp[1];
                                    directory_ids[2] = directory_ids_temp[2];

                                    accNames = concatedTitles(direcory);

                                    _delegate.selected(directory_ids, accNames);
                                    accselectorDialog.dismiss();

                                }
                            });

                        } else {
                            CustomDialog.makeErrorDialog(_context,_context
                                    .getString(R.string.parmis), _context
                                    .getString(R.string.noAccountToChoose));
                        }
                    }
                }
            });
            return row;

        }

        /**
         * Loads the map from group title to child titles for the given root. The group order is
         * the map's key iteration order, which HashMap does not define. The local db shadows the
         * field.
         */
        private void prepareSubAccDialog(int id) {
            listDataChild = new HashMap<String, List<String>>();
            MyDatabaseHelper db = new MyDatabaseHelper(_context);
            listDataChild = db.selectSubAccount(id);
            listDataHeader = new ArrayList<String>();
            Iterator<String> it = listDataChild.keySet().iterator();

            while (it.hasNext()) {
                String key = (String) it.next();
                Log.d("subAccount names ", key);
                listDataHeader.add(key);
            }
        }

        /**
         * Replaces bankAcc with the bank accounts stored under the given root id.
         */
        private void prepareBankDialog(int id) {
            MyDatabaseHelper db = new MyDatabaseHelper(_context);
            bankAcc = new ArrayList<Account>();
            bankAcc = db.accSelectorBank(id);
        }

    }

    /**
     * Adapter for the bank list. Its rows take titles and ids from bankAcc by position, and any
     * tap on a row commits at once.
     */
    class MyBankAdapter extends ArrayAdapter<String> {

        public MyBankAdapter(Context context, int textViewResourceId,
                             String[] objects) {
            super(context, textViewResourceId, objects);

        }

        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int pos = position;
            View row = inflater.inflate(
                    R.layout.paybill_accselector_dialog_bank_row, parent, false);
            TextView bankname = (TextView) row
                    .findViewById(R.id.paybill_accselector_bank_row_banktitle);
            RadioButton radioBtn = (RadioButton) row
                    .findViewById(R.id.radioButton1);
            bankname.setText((bankAcc.get(pos).getTitle()));
            // Whether this click checks or unchecks the radio, the bank is staged, committed with
            // the root, and the dialog closes.
            radioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (lastSelectRadioBtn == (RadioButton) view) {
                        lastSelectRadioBtn.setChecked(false);
                        lastSelectRadioBtn = null;
                    } else {
                        if (lastSelectRadioBtn != null) {
                            lastSelectRadioBtn.setChecked(false);
                        }
                        lastSelectRadioBtn = (RadioButton) view;
                    }
                    directory_temp[1] = bankAcc.get(pos).getTitle();
                    directory_ids_temp[1] = bankAcc.get(pos).getId();
                    directory_ids_temp[2] = -1;
                    directory_temp[2] = "";
                    direcory[0] = directory_temp[0];
                    direcory[1] = directory_temp[1];
                    direcory[2] = directory_temp[2];

                    directory_ids[0] = directory_ids_temp[0];
                    directory_ids[1] = directory_ids_temp[1];
                    directory_ids[2] = directory_ids_temp[2];
                    String accNames = concatedTitles(direcory);

                    _delegate.selected(directory_ids, accNames);
                    accselectorDialog.dismiss();
                }
            });
            // Tapping the row body does the same commit without touching the radio bookkeeping.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    directory_temp[1] = bankAcc.get(pos).getTitle();
                    directory_ids_temp[1] = bankAcc.get(pos).getId();
                    directory_ids_temp[2] = -1;
                    directory_temp[2] = "";
                    direcory[0] = directory_temp[0];
                    direcory[1] = directory_temp[1];
                    direcory[2] = directory_temp[2];

                    directory_ids[0] = directory_ids_temp[0];
                    directory_ids[1] = directory_ids_temp[1];
                    directory_ids[2] = directory_ids_temp[2];

                    String accNames = concatedTitles(direcory);

                    _delegate.selected(directory_ids, accNames);
                    accselectorDialog.dismiss();
                }
            });
            return row;
        }

    }

    /**
     * Adapter for the sub-account tree. Groups are the keys of the child map and children are its
     * lists. groupSelectedPos and childSelectedPos remember the checked group so that recycled
     * views can be redrawn correctly.
     */
    public class ExpandableListAdapters extends BaseExpandableListAdapter {
        private Context _context;
        private List<String> _listDataHeader; // header titles
        /**
         * This initial value is replaced by the constructor argument. collapse and expand calls in
         * getGroupView go to whichever list is stored here.
         */
        private ExpandableListView elv = mainExplistView;
        private int groupSelectedPos = -1;
        private int childSelectedPos = -1;
        // child data in format of header title, child title
        private HashMap<String, List<String>> _listDataChild;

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

        /**
         * Looks the child list up by group title, so every header must also be a key of the child
         * map.
         */
        public Object getChild(int groupPosition, int childPosititon) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosititon);
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Reuses convertView through the ChildHolder stored in its tag. The click listener is set
         * again on every bind, so a recycled view never keeps a stale position.
         */
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            final int groupPos = groupPosition;
            final int childPos = childPosition;
            final String childText = (String) getChild(groupPosition, childPosition);
            ChildHolder holder;
            if (convertView == null) {
                holder = new DialogAccounts.ChildHolder();
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(
                        R.layout.paybill_accselector_dialog_itmesubacc_row, null);
                holder.childRadioBtn = (RadioButton) convertView
                        .findViewById(R.id.radioButton1);
                // The child radio is not clickable, so taps land on the row listener below.
                holder.childRadioBtn.setClickable(false);
                holder.childTv = (TextView) convertView
                        .findViewById(R.id.paybill_accselector_itemtext);

                convertView.setTag(holder);
            } else
                holder = (DialogAccounts.ChildHolder) convertView.getTag();
            holder.childTv.setText(childText);


            // Tapping a child commits the full three-level path and closes the dialog; there is no
            // separate confirm step for children.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    directory_temp[1] = listDataHeader.get(groupPos);
                    // Ids are found by title: the group's id is looked up under the root id, then
                    // the child's id under that group id, so the group id must be resolved first.
                    directory_ids_temp[1] = db.title_c_id(listDataHeader
                            .get(groupPos), directory_ids_temp[0]);
                    directory_temp[2] = listDataChild
                            .get(listDataHeader.get(groupPos)).get(childPos);
                    directory_ids_temp[2] = db
                            .title_c_id(listDataChild.get(
                                    listDataHeader.get(groupPos)).get(childPos),
                                    directory_ids_temp[1]);
                    direcory[0] = directory_temp[0];
                    direcory[1] = directory_temp[1];
                    direcory[2] = directory_temp[2];

                    directory_ids[0] = directory_ids_temp[0];
                    directory_ids[1] = directory_ids_temp[1];
                    directory_ids[2] = directory_ids_temp[2];

                    String accNames = concatedTitles(direcory);

                    _delegate.selected(directory_ids, accNames);
                    accselectorDialog.dismiss();
                }
            });

            return convertView;
        }

        public int getChildrenCount(int groupPosition) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .size();
        }

        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition);
        }

        public int getGroupCount() {
            return this._listDataHeader.size();
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Binds a group header whose radio stages the group alone and whose body toggles
         * expansion.
         */
        public View getGroupView(int groupPosition, final boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            final int groupPos = groupPosition;
            boolean isExp = isExpanded;

            String headerTitle = (String) getGroup(groupPosition);
            GroupHolder holder;

            if (convertView == null) {
                holder = new DialogAccounts.GroupHolder();
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(
                        R.layout.paybill_accselector_dialog_headersubacc_row,
                        null);
                holder.groupradioBtn = (RadioButton) convertView
                        .findViewById(R.id.radioButton1);

                holder.grouptv = (TextView) convertView
                        .findViewById(R.id.paybill_accselector_grouptext);
                convertView.setTag(holder);
            } else
                holder = (DialogAccounts.GroupHolder) convertView.getTag();
            holder.grouptv.setText(headerTitle);
            final int grouppos = groupPosition;
            convertView.setBackgroundResource(R.color.LightGrey);
            holder.groupradioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The previously checked radio is cleared only when a different group is
                    // picked or a child was the last selection, so clicking the current group
                    // again does not uncheck itself.
                    if (groupSelectedPos != groupPos
                            || childSelectedPos != -1) {
                        if (lastSelectRadioBtn != null && lastSelectRadioBtn != view) {
                            lastSelectRadioBtn.setChecked(false);
                        }
                    }
                    groupSelectedPos = groupPos;
                    childSelectedPos = -1;
                    lastSelectRadioBtn = (RadioButton) view;
                    directory_temp[1] = listDataHeader.get(grouppos);
                    directory_ids_temp[1] = db.title_c_id(listDataHeader
                            .get(grouppos), directory_ids_temp[0]);
                    // Choosing a group clears any staged child, so a commit sends the path root
                    // plus group.
                    directory_ids_temp[2] = -1;
                    directory_temp[2] = "";
                }
            });

            // Views are recycled between groups, so the checked state comes from groupSelectedPos
            // and not from the view. Otherwise a reused view would show another group's check.
            if (groupSelectedPos == groupPos && childSelectedPos == -1) {
                holder.groupradioBtn.setChecked(true);
                if (lastSelectRadioBtn != null) {
                    if (holder.groupradioBtn != lastSelectRadioBtn) {
                        // When the selected group is bound into a different view, the shared
                        // pointer follows it, so the next selection unchecks the button that is
                        // actually on screen.
                        lastSelectRadioBtn = holder.groupradioBtn;
                    }
                }

            } else
                holder.groupradioBtn.setChecked(false);

            // Toggles using the isExpanded value captured when this view was last bound.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (isExp)
                        elv.collapseGroup(grouppos);
                    else if (!isExp)
                        elv.expandGroup(grouppos);
                }
            });
            return convertView;
        }

        /**
         * Ids are plain positions, which change if the data changes, so they are not reported as
         * stable.
         */
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }


    /**
     * Caches a group row's views in its tag so that rebinding avoids repeated findViewById calls.
     */
    public static class GroupHolder {
        TextView grouptv;
        RadioButton groupradioBtn;
    }

    /**
     * The same caching for child rows.
     */
    public static class ChildHolder {
        TextView childTv;
        RadioButton childRadioBtn;
    }

    /**
     * Shared handler for the image submit button on all three layouts. It commits the staged path
     * as it stands, and with nothing staged the delegate receives {-1, -1, -1} and "".
     */
    public class submitDialog implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            String accNames = "";

            direcory[0] = directory_temp[0];
            direcory[1] = directory_temp[1];
            direcory[2] = directory_temp[2];

            directory_ids[0] = directory_ids_temp[0];
            directory_ids[1] = directory_ids_temp[1];
            directory_ids[2] = directory_ids_temp[2];

            accNames = concatedTitles(direcory);

            _delegate.selected(directory_ids, accNames);
            accselectorDialog.dismiss();

        }
    }

    /**
     * Closes the current dialog and builds a new root-level dialog. accSelector shows it and
     * clears the staged path, and the committed values are left as they were.
     */
    public class backDialog implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            accselectorDialog.dismiss();
            accSelector();
        }
    }

    /**
     * directory_ids holds three levels with -1 for any unused level, and directory_name is the
     * deepest-first title produced by concatedTitles.
     */
    public interface Delegate {
        void selected(int[] directory_ids, String directory_name);
    }

}
