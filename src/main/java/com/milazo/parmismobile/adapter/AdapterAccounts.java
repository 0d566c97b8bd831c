/*
 * Runs a multi-step account picker inside one Dialog. Each root account row either opens a list of
 * bank accounts or replaces the dialog content with an expandable list of sub-account groups and
 * their children. Rows at every level write into shared temp arrays indexed by depth (0 root, 1
 * bank or group, 2 child). A final click copies these into the pay or receive arrays, chosen by
 * pay_recive, builds a display string, passes it to Action.selectRow and dismisses the dialog.
 * prepareBankDialog or prepareSubAccDialog must run before the matching nested adapter is built,
 * because those adapters read bankAcc, listDataHeader and listDataChild from this outer instance.
 */
package com.milazo.parmismobile.adapter;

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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.PicAccounts;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AdapterAccounts extends ArrayAdapter<String> {
    Context context;

    /**
     * Numeric ids kept as strings, aligned by position with objects and parsed only when a row is
     * clicked.
     */
    String[] ids;
    /**
     * Each array has three slots by depth; in a two-level selection slot 2 is set to -1 here and
     * to "" in the matching name array.
     */
    public int[] directory_ids_pay,directory_ids_rec,directory_ids_temp;
    String[] directory_pay,directory_rec,directory_temp;

    String []objects;
    /**
     * The dialog whose content view is swapped as the user moves down a level, and which is
     * dismissed once a final selection is made.
     */
    Dialog accSelectorDialog;

    // true when selecting the paying account, false when selecting the receiving account
    boolean pay_recive;

    /**
     * Callback that receives the display text of a finished selection.
     */
    public interface Action {
        public void selectRow(String modifyText);
    }

    /**
     * Display text of the most recent final selection, replaced on each one; it stays null until a
     * selection is made.
     */
    private String selectedAcc;

    public String getSelectedAcc() {
        return selectedAcc;
    }

    Action action;
    /**
     * objects and ids must have the same length, because getView indexes both with the same
     * position.
     */
    public AdapterAccounts(Context context, int resource, String[] objects, String[] ids, Dialog accSelectorDialog,Action action) {
        super(context, resource, objects);
        this.context=context;
        this.objects=objects;
        this.ids=ids;
        this.directory_ids_pay=new int[3];
        this.directory_ids_rec=new int[3];
        this.directory_ids_temp=new int[3];
        this.directory_pay=new String[3];
        this.directory_rec=new String[3];
        this.directory_temp=new String[3];
        this.accSelectorDialog=accSelectorDialog;
        this.action=action;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater=(LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and convertView is not reused.
        View rowView=inflater.inflate(R.layout.accountselector_dialog_root_rows, parent, false);

        final ImageView pic=(ImageView) rowView.findViewById(R.id.accSelector_root_pic);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.accSelector_root_row);

        final String title = objects[position];
        txtTitle.setText(title);

        final PicAccounts pa=new PicAccounts(getContext());
        // PicAccounts picks the icon from the row title.
        pic.setBackgroundResource(pa.getIconAccount(title));

        rowView.setOnClickListener(view -> {
            final int id=Integer.parseInt(ids[position]);
            // The bank path is chosen by comparing the row text with the localized banks string,
            // not by id.
            if(objects[position].equals(getContext().getString(R.string.banks))){
                directory_ids_temp[0]=id;
                directory_temp[0]=objects[position];
                prepareBankDialog(id);
                int l=bankAcc.size();
                if(l!=0){
                    // The entries stay null and only the length matters: it sets the row count,
                    // while MyBankAdapter reads each title from bankAcc by position.
                    String []objects=new String[l];

                    Window window = accSelectorDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // Setting a new content view replaces the root list inside the same dialog.
                    accSelectorDialog.setContentView(R.layout.accselector_bank_selection);
                    MyBankAdapter adapter=new MyBankAdapter(context,android.R.layout.simple_list_item_1,objects);
                    ListView lv_Select_Bank=(ListView)accSelectorDialog.findViewById(R.id.accselector_bank_listview);
                    lv_Select_Bank.setAdapter(adapter);
                }else
                    CustomDialog.makeErrorDialog(context, getContext().getString(R.string.error), context.getString(R.string.not_found_bank));


            }else{

                directory_temp[0]=objects[position];
                directory_ids_temp[0]=id;




                ListView list_sub = (ListView) accSelectorDialog.findViewById(R.id.accountselector_firstlistView);



                // Fills listDataHeader and listDataChild for the clicked root id before the
                // pruning loop reads them.
                prepareSubAccDialog(id);
                MyDatabaseHelper db=new MyDatabaseHelper(context);

                // drop headers that have no loaded children but do have children in the database
                for (int i = listDataHeader.size()-1; i >= 0; i--) {
                    List <String> isEmpty = new ArrayList<String>();
                    isEmpty = listDataChild.get(listDataHeader.get(i));
                    // The loop runs backward so that removing index i does not shift headers not
                    // yet visited; the header title and root id resolve to the database id used
                    // for the child check.
                    int c_id=db.title_c_id(listDataHeader.get(i),id);

                    // A header with no loaded children is kept only when the database reports it
                    // has no children, so it can later be picked as a leaf through the group click
                    // path.
                    if (isEmpty.size()==0 && db.hasChild(c_id)) {

                        listDataHeader.remove(i);

                    }

                }

                // When every header was pruned or none was loaded, an error is shown instead of an
                // empty list.
                if(listDataHeader.size() != 0){
                    accSelectorDialog.setContentView(R.layout.accountselector_subacc_dialog);
                    mainExplistView =  (ExpandableListView) accSelectorDialog.findViewById(R.id.accselector_explistview);
                    TextView accselector_subacc_header = (TextView) accSelectorDialog.findViewById(R.id.accselector_subacc_header);
                    accselector_subacc_header.setText(objects[position]);


                    // Passes the same list and map objects that the outer click handlers read, so
                    // the adapter and the handlers index identical data.
                    ExpandableListAdapters listAdapter = new ExpandableListAdapters(context, listDataHeader, listDataChild,mainExplistView);
                    mainExplistView.setAdapter(listAdapter);


                }else
                    CustomDialog.makeErrorDialog(context, getContext().getString(R.string.error), context.getString(R.string.not_exisits_account_for_select));



            }






        });

        return rowView;
    }

    private List<String> listDataHeader;
    ExpandableListView mainExplistView;
    private LinkedHashMap<String, List<String>> listDataChild;

    /**
     * Replaces bankAcc with the accounts the database returns for this bank root id.
     */
    private void prepareBankDialog(int id_bank) {
        MyDatabaseHelper myDatabaseHelper=new MyDatabaseHelper(context);
        bankAcc=new ArrayList<Account>();
        bankAcc=myDatabaseHelper.accSelectorBank(id_bank);



    }




    /**
     * The returned LinkedHashMap keeps its insertion order, so copying its keys gives headers
     * whose indexes match group positions.
     */
    private void prepareSubAccDialog(int id_First) {
        listDataChild=new LinkedHashMap<String, List<String>>();
        MyDatabaseHelper abd=new MyDatabaseHelper(context);
        listDataChild=abd.select_Pay_Rec_SubAccount(id_First,1,0);

        listDataHeader=new ArrayList<String>();

        for(String listName : listDataChild.keySet()){
            Log.d("subAccount names " , listName);
            listDataHeader.add(listName);

        }
    }




    private List<Account> bankAcc;
    /**
     * One row per entry of bankAcc; a click on a row finishes a two-level selection.
     */
    class MyBankAdapter extends ArrayAdapter<String>{


        public MyBankAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
        }
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater=(LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View rowView=inflater.inflate(R.layout.accselector_bank_selectionrow, parent, false);

            TextView tv_Bank_Title=(TextView)rowView.findViewById(R.id.accselector_bank_row_banktitle);
            tv_Bank_Title.setText(bankAcc.get(position).getTitle());

            rowView.setOnClickListener(view -> {
                // Slot 1 gets the bank title and id; slot 2 is cleared to "" and -1 below, and the
                // display text becomes "bank - root".
                directory_temp[1]=bankAcc.get(position).getTitle();
                directory_ids_temp[1]=bankAcc.get(position).getId();

                if(!pay_recive){
                    directory_rec[0]=directory_temp[0];
                    directory_rec[1]=directory_temp[1];
                    directory_rec[2]="";

                    directory_ids_rec[0]=directory_ids_temp[0];
                    directory_ids_rec[1]=directory_ids_temp[1];
                    directory_ids_rec[2]=-1;

                    selectedAcc=directory_temp[1] + " - " + directory_temp[0];

                    action.selectRow(selectedAcc);


                }else if(pay_recive){
                    directory_pay[0]=directory_temp[0];
                    directory_pay[1]=directory_temp[1];
                    directory_pay[2]="";

                    directory_ids_pay[0]=directory_ids_temp[0];
                    directory_ids_pay[1]=directory_ids_temp[1];
                    directory_ids_pay[2]=-1;

                    selectedAcc=directory_pay[1] + " - " + directory_pay[0];
                    action.selectRow(selectedAcc);

                }

                accSelectorDialog.dismiss();
            });

            return rowView;
        }



    }
    /**
     * Groups are the header titles and children are the lists mapped to each title; clicks write
     * into the outer directory arrays.
     */
    public class ExpandableListAdapters extends BaseExpandableListAdapter {

        private Context _context;
        private List<String> _listDataHeader; // header titles
        // child data in format of header title, child title
        private HashMap<String, List<String>> _listDataChild;
        private ExpandableListView elv;

        public ExpandableListAdapters(){
            elv = mainExplistView;
        }

        public ExpandableListAdapters(Context context, List<String> listDataHeader,
                                      HashMap<String, List<String>> listChildData, ExpandableListView elv) {
            this._context = context;
            this._listDataHeader = listDataHeader;
            this.elv = elv;
            this._listDataChild = listChildData;
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {

            // The header title is the map key, so every header in the list must be present in the
            // child map.
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosititon);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, which matches hasStableIds returning false.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            final String childText = (String) getChild(groupPosition, childPosition);

            // A recycled row is reused, and only the text and click listener are rebound.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.accountselector_subacc_itemrow, null);
            }

            TextView txtListChild = (TextView) convertView
                    .findViewById(R.id.accselector_itemtext);

            txtListChild.setText(childText);
            convertView.setOnClickListener(view -> {
                MyDatabaseHelper db=new MyDatabaseHelper(context);
                directory_temp[1]=listDataHeader.get(groupPosition);
                // The group id is looked up by title under the root id, and the child id is then
                // looked up by title under that group id, so this order matters.
                directory_ids_temp[1]=db.title_c_id(listDataHeader.get(groupPosition),directory_ids_temp[0]);

                Log.d(" listheader is ",directory_temp[1]);

                directory_temp[2]=listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                directory_ids_temp[2]=db.title_c_id(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition),directory_ids_temp[1]);

                if(pay_recive){
                    directory_pay[0]=directory_temp[0];
                    directory_pay[1]=directory_temp[1];
                    directory_pay[2]=directory_temp[2];

                    directory_ids_pay[0]=directory_ids_temp[0];
                    directory_ids_pay[1]=directory_ids_temp[1];
                    directory_ids_pay[2]=directory_ids_temp[2];

                    // Joins the child, group and root titles with spaces, from the deepest level
                    // up to the root.
                    selectedAcc=directory_temp[2]+ " " +directory_temp[1]+ "  " + directory_temp[0];
                    action.selectRow(selectedAcc);

                    Log.d(" pay[1] is ",""+directory_pay[1]);
                    Log.d(" pay is ",directory_pay[0]+" "+directory_pay[1] +" "+directory_pay[2]);

                }else if(!pay_recive){
                    // Same three-level copy as the pay branch, but into the receive arrays.
                    directory_rec[0]=directory_temp[0];
                    directory_rec[1]=directory_temp[1];
                    directory_rec[2]=directory_temp[2];

                    directory_ids_rec[0]=directory_ids_temp[0];
                    directory_ids_rec[1]=directory_ids_temp[1];
                    directory_ids_rec[2]=directory_ids_temp[2];

                    selectedAcc=directory_rec[2]+ "  " +directory_rec[1]+ "  " + directory_rec[0];
                    action.selectRow(selectedAcc);




                    Log.d(" rec[1] is ",""+directory_rec[1]);
                    Log.d(" rec is ",directory_rec[0]+" "+directory_rec[1] +" "+directory_rec[2]);
                }





                accSelectorDialog.dismiss();
            });
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this._listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, //isExpanded means this group is expanded or not
                                 View convertView, ViewGroup parent) {
            final String headerTitle = (String) getGroup(groupPosition);

            if (convertView == null) {

                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.accountselector_subacc_grouprow, null);

            }

            TextView lblListHeader = (TextView) convertView
                    .findViewById(R.id.accselector_grouptext);

            lblListHeader.setText(headerTitle);
            convertView.setOnClickListener(view -> {
                        // A group with children toggles between expanded and collapsed using the
                        // isExpanded value captured at bind time; a group without children is
                        // selected itself as the final account.
                        if(listDataChild.get(listDataHeader.get(groupPosition)).size()!=0 ){
                            if(isExpanded)
                                elv.collapseGroup(groupPosition);
                            else if(!isExpanded)
                                elv.expandGroup(groupPosition);
                        }else{

                            MyDatabaseHelper db=new MyDatabaseHelper(context);
                            directory_temp[1]=listDataHeader.get(groupPosition);
                            directory_ids_temp[1]=db.title_c_id(listDataHeader.get(groupPosition),directory_ids_temp[0]);

                            if(!pay_recive){
                                directory_rec[0]=directory_temp[0];
                                directory_rec[1]=directory_temp[1];
                                // For a group picked as a leaf, slot 2 is emptied and its id set
                                // to -1, and the display text is "group  root".
                                directory_rec[2]="";

                                directory_ids_rec[0]=directory_ids_temp[0];
                                directory_ids_rec[1]=directory_ids_temp[1];
                                directory_ids_rec[2]=-1;

                                selectedAcc=directory_temp[1]+ "  " +directory_temp[0];

                                action.selectRow(selectedAcc);


                            }else if(pay_recive){
                                directory_pay[0]=directory_temp[0];
                                directory_pay[1]=directory_temp[1];
                                directory_pay[2]="";

                                directory_ids_pay[0]=directory_ids_temp[0];
                                directory_ids_pay[1]=directory_ids_temp[1];
                                directory_ids_pay[2]=-1;

                                selectedAcc=directory_pay[1]+ "  " +directory_pay[0];

                                action.selectRow(selectedAcc);


                            }

                            accSelectorDialog.dismiss();


                        }


                    }



            );

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // False tells the list that position-based ids may not identify the same item after
            // the data changes.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
