/*
 * Binds a list of income transactions to rows of one shared row layout, picking one of four row
 * variants per item. getItemViewType sorts each item by two tests: whether it has information text
 * and whether it has an account member id of 1 or more. getView fills a cached ViewHolder for that
 * variant and reads extra data from MyDatabaseHelper: member titles, and cheque details when
 * getIsChash() is 11. The selected position, set through setSelectedIndex, is shared state that
 * every bind checks to choose the row background.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.R.IdResources;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Every variant inflates income_transaction_row; the variants differ only in which child views are
 * shown or hidden and which database lookups run.
 */
public class AdapterIncomePage extends ArrayAdapter<Transaction> {
    /**
     * Used only to get the LayoutInflater system service in getView.
     */
    private final Context _context;
    /**
     * The same list given to the ArrayAdapter superclass, so getItemViewType and getView index
     * into the data the adapter reports.
     */
    private final List<Transaction> _transList;
    /**
     * Created once per adapter and queried during each bind for member titles and cheque rows, so
     * lookups run on the thread that calls getView.
     */
    MyDatabaseHelper db;
    /**
     * Position of the highlighted row, with -1 meaning no row is highlighted; nothing here checks
     * it against the list size.
     */
    private int selectedIndex = -1;

    /**
     * Keeps the list and context for row building and opens the database helper with the same
     * context before any row is drawn.
     */
    public AdapterIncomePage(Context context, int resource, List<Transaction> objects) {
        super(context, resource, objects);
        _transList = objects;
        _context = context;
        db = new MyDatabaseHelper(context);

    }

    /**
     * Returns 0 to 3, matching getViewTypeCount, so the list only passes back a recycled row of
     * the same variant and the ViewHolder tag fits the branch that reads it. Information counts as
     * present unless it is exactly "" or " "; a member id below 1 counts as no member.
     */
    @Override
    public int getItemViewType(int position) {
        // Example: info "rent" with member id 0 gives type 0, "rent" with id 4 gives 1, " " with
        // id 0 gives 2, and "" with id 4 gives 3. A string of two spaces counts as information
        // here.
        if (!_transList.get(position).getInfo().equals("") && !_transList.get(position).getInfo().equals(" ")) {
            // Ids of 0 or below are treated alike, so a negative id also selects the no-member
            // variant.
            if(_transList.get(position).getAccMemberId()<1)
                return 0;
            else return 1;
        } else {
            {if(_transList.get(position).getAccMemberId()<1)
                return 2;
            else return 3;}
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                return null;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

            }
        };
    }

    /**
     * Returns -1 while no row is highlighted.
     */
    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Redraws all visible rows, so the old highlight is cleared and the new one painted in one
     * pass; passing -1 removes the highlight.
     */
    public void setSelectedIndex(int ind) {
        this.selectedIndex = ind;
        notifyDataSetChanged();
    }

    /**
     * Branches on the same type value getItemViewType gives for this position. Each branch reuses
     * or builds a row, sets the background, fills the shared account and amount fields, then
     * applies its variant's visibility rules and the optional cheque block.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Fetched on every call even when a recycled row means nothing is inflated.
        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Type 0: information shown and no member, so the member label and its caption are hidden.
        if (getItemViewType(position) == 0) {

            Transaction selectedItem = _transList.get(position);

            ViewHolder viewHolder = null;
            // A null convertView means the list has no recycled row of this type, so views are
            // looked up once here and kept in the tag for later binds.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated with no parent, so the row is not attached here; the list attaches the
                // returned view itself.
                convertView = inflater.inflate(R.layout.income_transaction_row, null, false);

                // Unlike types 1 to 3, this branch also caches the cheque block views when the row
                // is first built.
                viewHolder.mainRow = (RelativeLayout) convertView.findViewById(IdResources.income_main_layout);
                viewHolder.row_transPay = (TextView) convertView.findViewById(IdResources.trans_pay_row);
                viewHolder.row_transRec = (TextView) convertView.findViewById(IdResources.trans_rec_row);
                viewHolder.row_transDate = (TextView) convertView.findViewById(IdResources.trans_date_row);
                viewHolder.row_transAmount = (TextView) convertView.findViewById(IdResources.trans_amount_row);
                viewHolder.row_member = (TextView) convertView.findViewById(IdResources.trans_mem_row);
                viewHolder.tv3 = (TextView) convertView.findViewById(IdResources.trans_mem_tv3);
                viewHolder.row_information = (TextView) convertView.findViewById(IdResources.trans_information_row);
                viewHolder.tv5 = (TextView) convertView.findViewById(IdResources.trans_tv5);
                viewHolder.row_serial = (TextView) convertView.findViewById(IdResources.trans_serialnum);
                viewHolder.trans_in_cheqinforamations = (RelativeLayout) convertView.findViewById(IdResources.trans_in_cheqinforamations);
                viewHolder.row_cheqserial = (TextView) convertView.findViewById(IdResources.trans_out_cheqserial);
                viewHolder.row_cheqbankname = (TextView) convertView.findViewById(IdResources.trans_out_cheqbankname);
                viewHolder.row_cheqlastdate = (TextView) convertView.findViewById(IdResources.trans_out_cheqfinaldate);

                // Later binds of this row read the holder back from the tag instead of searching
                // the view tree again.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The highlight wins over striping; the -1 test keeps the no-selection marker from
            // matching any position.
            if (selectedIndex != -1 && position == selectedIndex) {
                viewHolder.mainRow.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                // Striping by position: position 4 gets Transparent and position 5 gets
                // TransparentLightLightGrey, so adjacent rows alternate however they scroll.
                if (position % 2 == 0) {
                    viewHolder.mainRow.setBackgroundResource(R.color.Transparent);
                } else {
                    viewHolder.mainRow.setBackgroundResource(R.color.TransparentLightLightGrey);
                }
            }
            // Joins name, sub-account name and root name with " - "; for example "Cash", "Box" and
            // "Assets" give "Cash - Box - Assets".
            String t1 = selectedItem.getPayName() + " - " + selectedItem.getPaySubaccName() + " - " + selectedItem.getPayRootName();
            String t2 = selectedItem.getRecName() + " - " + selectedItem.getRecSubaccName() + " - " + selectedItem.getRecRootName();
            Log.d("transactoin is ", t1);
            viewHolder.row_transPay.setText(t1);
            viewHolder.row_transRec.setText(t2);
            // Both the member value and its caption are hidden, since this variant has no member
            // id of 1 or more.
            viewHolder.tv3.setVisibility(View.GONE);

            viewHolder.row_member.setVisibility(View.GONE);

            // The pattern has a literal space before and after, groups thousands and keeps at most
            // two decimals with no forced zeros: 1234567.5 shows as " 1,234,567.5 " and 1500 as "
            // 1,500 ".
            viewHolder.row_transAmount.setText(String.valueOf(new DecimalFormat(" ###,###.## ").format(selectedItem.getAmount())));
            viewHolder.row_transDate.setText(selectedItem.getDate());
            viewHolder.row_information.setText(selectedItem.getInfo());
            viewHolder.row_serial.setText(selectedItem.getSerial() + "");

            //cheq
            if (selectedItem.getIsChash() == 11) {
                // One database query per bind of a cheque row, run each time the row scrolls into
                // view.
                CheqIncome cheqIncome = db.getCheqIncomBySerail(selectedItem.getCheqId());
                // The holder's cheque references are looked up again from the current row before
                // use.
                viewHolder.row_cheqbankname = (TextView) convertView.findViewById(IdResources.trans_out_cheqbankname);
                viewHolder.row_cheqlastdate = (TextView) convertView.findViewById(IdResources.trans_out_cheqfinaldate);
                viewHolder.row_cheqserial = (TextView) convertView.findViewById(IdResources.trans_out_cheqserial);
                viewHolder.trans_in_cheqinforamations = (RelativeLayout) convertView.findViewById(IdResources.trans_in_cheqinforamations);
                viewHolder.trans_in_cheqinforamations.setVisibility(View.VISIBLE);

                viewHolder.row_cheqbankname.setText(cheqIncome.getBankName());
                viewHolder.row_cheqlastdate.setText(cheqIncome.getCheqDate());
                viewHolder.row_cheqserial.setText(cheqIncome.getSerial());
                // The cheque row's amount overwrites the transaction amount written above, using
                // the same format.
                viewHolder.row_transAmount.setText(String.valueOf(new DecimalFormat(" ###,###.## ").format(cheqIncome.getAmount())));
            } else {
                // Hiding the block here matters on a recycled row that last showed a cheque.
                viewHolder.trans_in_cheqinforamations.setVisibility(View.GONE);
            }
            return convertView;
        } else if (getItemViewType(position) == 1) {

            // Type 1: information shown and a member present, so the member title is looked up and
            // written.
            Transaction selectedItem = _transList.get(position);

            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Only the common fields are cached here; the cheque views are looked up from the
                // row when they are needed.
                convertView = inflater.inflate(R.layout.income_transaction_row, null, false);

                viewHolder.mainRow = (RelativeLayout) convertView.findViewById(IdResources.income_main_layout);
                viewHolder.row_transPay = (TextView) convertView.findViewById(IdResources.trans_pay_row);
                viewHolder.row_transRec = (TextView) convertView.findViewById(IdResources.trans_rec_row);
                viewHolder.row_transDate = (TextView) convertView.findViewById(IdResources.trans_date_row);
                viewHolder.row_transAmount = (TextView) convertView.findViewById(IdResources.trans_amount_row);
                viewHolder.row_member = (TextView) convertView.findViewById(IdResources.trans_mem_row);
                viewHolder.tv3 = (TextView) convertView.findViewById(IdResources.trans_mem_tv3);
                viewHolder.row_information = (TextView) convertView.findViewById(IdResources.trans_information_row);
                viewHolder.tv5 = (TextView) convertView.findViewById(IdResources.trans_tv5);
                viewHolder.row_serial = (TextView) convertView.findViewById(IdResources.trans_serialnum);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (selectedIndex != -1 && position == selectedIndex) {
                viewHolder.mainRow.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                if (position % 2 == 0) {
                    viewHolder.mainRow.setBackgroundResource(R.color.Transparent);
                } else {
                    viewHolder.mainRow.setBackgroundResource(R.color.TransparentLightLightGrey);
                }
            }
            String t1 = selectedItem.getPayName() + " - " + selectedItem.getPaySubaccName() + " - " + selectedItem.getPayRootName();
            String t2 = selectedItem.getRecName() + " - " + selectedItem.getRecSubaccName() + " - " + selectedItem.getRecRootName();
            Log.d("transactoin is ", t1);
            viewHolder.row_transPay.setText(t1);
            viewHolder.row_transRec.setText(t2);

            // Looks up the member's title by the id, which is 1 or more in this branch.
            String mem = db.id_c_title(selectedItem.getAccMemberId());
            viewHolder.row_member.setText(mem);

            viewHolder.row_transAmount.setText(String.valueOf(new DecimalFormat(" ###,###.## ").format(selectedItem.getAmount())));
            viewHolder.row_transDate.setText(selectedItem.getDate());
            viewHolder.row_information.setText(selectedItem.getInfo());
            viewHolder.row_serial.setText(selectedItem.getSerial() + "");

            //cheq
            if (selectedItem.getIsChash() == 11) {
                CheqIncome cheqIncome = db.getCheqIncomBySerail(selectedItem.getCheqId());
                viewHolder.row_cheqbankname = (TextView) convertView.findViewById(IdResources.trans_out_cheqbankname);
                viewHolder.row_cheqlastdate = (TextView) convertView.findViewById(IdResources.trans_out_cheqfinaldate);
                viewHolder.row_cheqserial = (TextView) convertView.findViewById(IdResources.trans_out_cheqserial);
                viewHolder.trans_in_cheqinforamations = (RelativeLayout) convertView.findViewById(IdResources.trans_in_cheqinforamations);
                viewHolder.trans_in_cheqinforamations.setVisibility(View.VISIBLE);

                viewHolder.row_cheqbankname.setText(cheqIncome.getBankName());
                viewHolder.row_cheqlastdate.setText(cheqIncome.getCheqDate());
                viewHolder.row_cheqserial.setText(cheqIncome.getSerial());
                viewHolder.row_transAmount.setText(String.valueOf(new DecimalFormat(" ###,###.## ").format(cheqIncome.getAmount())));
            } else {
                // Found through the row rather than the holder, because this branch does not cache
                // the cheque block.
                convertView.findViewById(IdResources.trans_in_cheqinforamations).setVisibility(View.GONE);
            }
            return convertView;
        } else if (getItemViewType(position) == 2) {

            // Type 2: no information and no member, so the member, information and tv5 views are
            // all hidden.
            Transaction selectedItem = _transList.get(position);

            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.income_transaction_row, null, false);

                viewHolder.mainRow = (RelativeLayout) convertView.findViewById(IdResources.income_main_layout);
                viewHolder.row_transPay = (TextView) convertView.findViewById(IdResources.trans_pay_row);
                viewHolder.row_transRec = (TextView) convertView.findViewById(IdResources.trans_rec_row);
                viewHolder.row_transDate = (TextView) convertView.findViewById(IdResources.trans_date_row);
                viewHolder.row_transAmount = (TextView) convertView.findViewById(IdResources.trans_amount_row);
                viewHolder.row_member = (TextView) convertView.findViewById(IdResources.trans_mem_row);
                viewHolder.tv3 = (TextView) convertView.findViewById(IdResources.trans_mem_tv3);
                viewHolder.row_information = (TextView) convertView.findViewById(IdResources.trans_information_row);
                viewHolder.tv5 = (TextView) convertView.findViewById(IdResources.trans_tv5);
                viewHolder.row_serial = (TextView) convertView.findViewById(IdResources.trans_serialnum);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (selectedIndex != -1 && position == selectedIndex) {
                viewHolder.mainRow.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                if (position % 2 == 0) {
                    viewHolder.mainRow.setBackgroundResource(R.color.Transparent);
                } else {
                    viewHolder.mainRow.setBackgroundResource(R.color.TransparentLightLightGrey);
                }
            }
            String t1 = selectedItem.getPayName() + " - " + selectedItem.getPaySubaccName() + " - " + selectedItem.getPayRootName();
            String t2 = selectedItem.getRecName() + " - " + selectedItem.getRecSubaccName() + " - " + selectedItem.getRecRootName();
            Log.d("transactoin is ", t1);
            viewHolder.row_transPay.setText(t1);
            viewHolder.row_transRec.setText(t2);
            viewHolder.tv3.setVisibility(View.GONE);

            viewHolder.row_member.setVisibility(View.GONE);

            viewHolder.row_transAmount.setText(String.valueOf(new DecimalFormat(" ###,###.## ").format(selectedItem.getAmount())));
            viewHolder.row_transDate.setText(selectedItem.getDate());
            // Hidden together with the information text because there is none to show.
            viewHolder.tv5.setVisibility(View.GONE);

            // Hidden rather than given empty text, so the row collapses where the information
            // would be.
            viewHolder.row_information.setVisibility(View.GONE);
            // String concatenation turns the serial into text, whatever its numeric type.
            viewHolder.row_serial.setText(selectedItem.getSerial() + "");

            //cheq
            if (selectedItem.getIsChash() == 11) {
                CheqIncome cheqIncome = db.getCheqIncomBySerail(selectedItem.getCheqId());
                viewHolder.row_cheqbankname = (TextView) convertView.findViewById(IdResources.trans_out_cheqbankname);
                viewHolder.row_cheqlastdate = (TextView) convertView.findViewById(IdResources.trans_out_cheqfinaldate);
                viewHolder.row_cheqserial = (TextView) convertView.findViewById(IdResources.trans_out_cheqserial);
                viewHolder.trans_in_cheqinforamations = (RelativeLayout) convertView.findViewById(IdResources.trans_in_cheqinforamations);
                viewHolder.trans_in_cheqinforamations.setVisibility(View.VISIBLE);

                viewHolder.row_cheqbankname.setText(cheqIncome.getBankName());
                viewHolder.row_cheqlastdate.setText(cheqIncome.getCheqDate());
                viewHolder.row_cheqserial.setText(cheqIncome.getSerial());
                viewHolder.row_transAmount.setText(String.valueOf(new DecimalFormat(" ###,###.## ").format(cheqIncome.getAmount())));
            } else {
                convertView.findViewById(IdResources.trans_in_cheqinforamations).setVisibility(View.GONE);
            }
            return convertView;
        } else if (getItemViewType(position) == 3) {

            // Type 3: no information but a member present, so the member title is written and the
            // information views are hidden.
            Transaction selectedItem = _transList.get(position);

            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.income_transaction_row, null, false);

                viewHolder.mainRow = (RelativeLayout) convertView.findViewById(IdResources.income_main_layout);
                viewHolder.row_transPay = (TextView) convertView.findViewById(IdResources.trans_pay_row);
                viewHolder.row_transRec = (TextView) convertView.findViewById(IdResources.trans_rec_row);
                viewHolder.row_transDate = (TextView) convertView.findViewById(IdResources.trans_date_row);
                viewHolder.row_transAmount = (TextView) convertView.findViewById(IdResources.trans_amount_row);
                viewHolder.row_member = (TextView) convertView.findViewById(IdResources.trans_mem_row);
                viewHolder.tv3 = (TextView) convertView.findViewById(IdResources.trans_mem_tv3);
                viewHolder.row_information = (TextView) convertView.findViewById(IdResources.trans_information_row);
                viewHolder.tv5 = (TextView) convertView.findViewById(IdResources.trans_tv5);
                viewHolder.row_serial = (TextView) convertView.findViewById(IdResources.trans_serialnum);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (selectedIndex != -1 && position == selectedIndex) {
                viewHolder.mainRow.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                if (position % 2 == 0) {
                    viewHolder.mainRow.setBackgroundResource(R.color.Transparent);
                } else {
                    viewHolder.mainRow.setBackgroundResource(R.color.TransparentLightLightGrey);
                }
            }
            String t1 = selectedItem.getPayName() + " - " + selectedItem.getPaySubaccName() + " - " + selectedItem.getPayRootName();
            String t2 = selectedItem.getRecName() + " - " + selectedItem.getRecSubaccName() + " - " + selectedItem.getRecRootName();
            Log.d("transactoin is ", t1);
            viewHolder.row_transPay.setText(t1);
            viewHolder.row_transRec.setText(t2);

            // Same member title lookup as type 1; this branch differs from type 1 only in hiding
            // the information views.
            String mem = db.id_c_title(selectedItem.getAccMemberId());
            viewHolder.row_member.setText(mem);
            viewHolder.row_transAmount.setText(String.valueOf(new DecimalFormat(" ###,###.## ").format(selectedItem.getAmount())));
            viewHolder.row_transDate.setText(selectedItem.getDate());
            viewHolder.tv5.setVisibility(View.GONE);

            viewHolder.row_information.setVisibility(View.GONE);
            viewHolder.row_serial.setText(selectedItem.getSerial() + "");

            //cheq
            if (selectedItem.getIsChash() == 11) {
                CheqIncome cheqIncome = db.getCheqIncomBySerail(selectedItem.getCheqId());
                viewHolder.row_cheqbankname = (TextView) convertView.findViewById(IdResources.trans_out_cheqbankname);
                viewHolder.row_cheqlastdate = (TextView) convertView.findViewById(IdResources.trans_out_cheqfinaldate);
                viewHolder.row_cheqserial = (TextView) convertView.findViewById(IdResources.trans_out_cheqserial);
                viewHolder.trans_in_cheqinforamations = (RelativeLayout) convertView.findViewById(IdResources.trans_in_cheqinforamations);
                viewHolder.trans_in_cheqinforamations.setVisibility(View.VISIBLE);

                viewHolder.row_cheqbankname.setText(cheqIncome.getBankName());
                viewHolder.row_cheqlastdate.setText(cheqIncome.getCheqDate());
                viewHolder.row_cheqserial.setText(cheqIncome.getSerial());
                viewHolder.row_transAmount.setText(String.valueOf(new DecimalFormat(" ###,###.## ").format(cheqIncome.getAmount())));
            } else {
                // Hides the cheque block through the row itself, as in types 1 and 2.
                convertView.findViewById(IdResources.trans_in_cheqinforamations).setVisibility(View.GONE);
            }
            return convertView;
        }


        // Reached only for a type outside 0 to 3, which getItemViewType never returns; the row
        // comes back unchanged.
        return convertView;
    }

    /**
     * Must equal the number of values getItemViewType returns, so the list keeps a separate
     * recycled-row pool for each variant.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Caches the row's child views in the row's tag. The four cheque fields are cached only when a
     * type 0 row is built, and the cheque branches look them up again before use.
     */
    static class ViewHolder {

        RelativeLayout mainRow;
        TextView row_transPay;
        TextView row_transRec;
        TextView row_transAmount;
        TextView row_transDate;
        TextView row_member;
        TextView tv3;
        TextView tv5;
        TextView row_information;
        TextView row_serial;
        RelativeLayout trans_in_cheqinforamations;
        TextView row_cheqserial;
        TextView row_cheqbankname;
        TextView row_cheqlastdate;

    }
}
