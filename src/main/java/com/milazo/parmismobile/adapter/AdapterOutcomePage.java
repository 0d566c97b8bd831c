/*
 * Binds a list of Transaction records to rows of one layout for an Android list, showing the payer
 * and receiver account paths, the amount, date and serial, and optionally a member title, cheque
 * details and a description. getItemViewType sorts each record into one of eight kinds from three
 * tests: blank info, a cash flag equal to 1, and a member id of at least 1. getViewTypeCount
 * declares those eight kinds, and getView runs the matching branch to fill a new or recycled row
 * through a ViewHolder. setSelectedIndex stores one highlighted position and forces visible rows
 * to rebind, and getView reads it to colour each row. After the branch, records whose cash flag is
 * 12 or more get their cheque fields overwritten from a cheque lookup by serial.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Every row inflates outcome_transaction_rows, and the eight view types differ only in which parts
 * of that layout are hidden or filled. Because the type count is declared, the list keeps a
 * separate recycling pool per type. A row whose blocks were hidden for one type is therefore only
 * reused for the same type, which keeps its hidden parts correct.
 */
public class AdapterOutcomePage extends ArrayAdapter<Transaction> {
    /**
     * Kept only to fetch the LayoutInflater system service inside getView.
     */
    private final Context _context;
    /**
     * The same list handed to the superclass. getItemViewType, getView and the final cheque check
     * all index into it by position, so it must hold at least as many items as the adapter
     * reports.
     */
    private final List<Transaction> _transList;
    /**
     * Created once per adapter in the constructor. getView asks it for bank and member titles, and
     * setIncomeCheq asks it for cheque records, so these queries run again on every bind of such a
     * row, not just on inflation.
     */
    MyDatabaseHelper db;
    /**
     * -1 means no row is highlighted. Any other value is compared against each position in
     * getView, and only an exact match gets the selection colour.
     */
    private int selectedIndex;

    /**
     * Returns the stored position, or -1 when nothing has been selected since construction.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * No range check is made. A value outside the list simply matches no position, so no row is
     * highlighted.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Makes the list rebind its visible rows, which repaints the previously highlighted row
        // with its stripe colour and paints the new one. Without this call, the highlight would
        // only change on rows bound later, for example after scrolling.
        notifyDataSetChanged();
    }

    /**
     * resource is only passed to the superclass. getView always inflates its own row layout,
     * whatever id is given here.
     */
    public AdapterOutcomePage(Context context, int resource, List<Transaction> list) {
        super(context, resource, list);
        _transList = list;
        // Starts with no selection, so every row first shows its stripe colour.
        selectedIndex = -1;
        db = new MyDatabaseHelper(context);
        _context = context;

    }

    // Types 0-3 have a description, 4-7 have none; within each group
    // cash comes first, and odd types have a member.
    @Override
    public int getItemViewType(int position) {
        // The description test comes first, so info must not be null because equals is called on
        // it. Only the empty string and a single space count as blank. Two spaces or any other
        // text counts as a description and sends the record to types 0-3.
        if (_transList.get(position).getInfo().equals("") || _transList.get(position).getInfo().equals(" ")) {
            // Only a flag of exactly 1 counts as cash. Every other value, including 0 and the
            // 12-and-above values checked at the end of getView, falls into the cheque types.
            if (_transList.get(position).getIsChash() == 1) {
                // A member id of 0 or below means no member. Example: info "", flag 1, member id 5
                // gives 5; info "rent", flag 2, member id 0 gives 2.
                if (_transList.get(position).getAccMemberId() < 1) {
                    return 4;
                } else {
                    return 5;
                }
            } else {
                if (_transList.get(position).getAccMemberId() < 1) {
                    return 6;
                } else {
                    return 7;
                }
            }
        } else {
            if (_transList.get(position).getIsChash() == 1) {
                if (_transList.get(position).getAccMemberId() < 1) {
                    return 0;
                } else {
                    return 1;
                }

            } else {
                if (_transList.get(position).getAccMemberId() < 1) {
                    return 2;
                } else {
                    return 3;
                }
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return, here 0 through 7.
        // The list sizes its recycling pools from this count, and a type at or above it would not
        // fit any pool.
        return 8;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a placeholder. getItemViewType always returns a value from 0 to 7, so exactly one
        // branch below runs and either replaces this holder or reads one from the recycled view.
        ViewHolder holder = new ViewHolder();
        // The inflater is fetched on every call, even when the row is recycled and nothing is
        // inflated.
        LayoutInflater inflater = (LayoutInflater) _context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getItemViewType is evaluated again for each comparison in this chain. Each evaluation
        // re-reads the record, so a type-7 row runs the classification eight times.
        if (getItemViewType(position) == 0) {
            // A null convertView means the list has no spare row of this type, so a new row is
            // inflated and its child views are looked up once.
            if (convertView == null) {
                holder = new ViewHolder();
                // Passing the parent with false gives the row the list's layout parameters, while
                // leaving it to the list to attach the row.
                convertView = inflater.inflate(
                        R.layout.outcome_transaction_rows, parent, false);
                holder.mainRow = ((RelativeLayout) convertView
                        .findViewById(R.id.outcome_mainrows_layout));
                holder.cheqInfo = ((RelativeLayout) convertView
                        .findViewById(R.id.trans_out_cheqinforamations));
                holder.row_transPay = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_pay_row));
                holder.row_transRec = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_rec_row));
                holder.row_transDate = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_date_row));
                holder.row_transAmount = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_amount_row));
                holder.row_member = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_mem_row));
                holder.row_cheqserial = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqserial));
                holder.row_cheqbankname = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqbankname));
                holder.row_cheqlastdate = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqfinaldate));
                holder.tv4 = ((TextView) convertView
                        .findViewById(R.id.trans_out_tv4));
                holder.iscash = ((TextView) convertView
                        .findViewById(R.id.trans_out_iscash));
                holder.row_information = ((TextView) convertView
                        .findViewById(R.id.trans_out_inforamations_description));
                holder.information = ((RelativeLayout) convertView
                        .findViewById(R.id.trans_out_inforamations));
                holder.row_serial = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_serailnum));
                // Storing the holder as the tag lets later binds of this recycled row skip every
                // findViewById lookup.
                convertView.setTag(holder);
            } else {
                // The list only hands back a recycled row from this type's pool, so its tag is
                // always a holder built by this same branch.
                holder = (ViewHolder) convertView.getTag();

            }

            // Selection wins over striping. Example: with selectedIndex 3, row 3 gets
            // LightParmisSelectMode and rows 2 and 4 keep their stripes.
            if (selectedIndex != -1 && position == selectedIndex)

            {
                holder.mainRow.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                // Alternating stripes: positions 0, 2, 4 get Transparent and positions 1, 3, 5 get
                // TransparentLightLightGrey. Each recycled row is recoloured on every bind, so it
                // never keeps the colour of its old position.
                if (position % 2 == 0)
                    holder.mainRow.setBackgroundResource(R.color.Transparent);
                else
                    holder.mainRow.setBackgroundResource(R.color.TransparentLightLightGrey);
            }
            Transaction record = _transList.get(position);

            // Both paths read name - sub-account name - root name, joined with " - ". A null part
            // appears as the text "null" through string concatenation.
            String accountName = record.getPayName() + " - " + record.getPaySubaccName() + " - " + record.getPayRootName();
            String receiverName = record.getRecName() + " - " + record.getRecSubaccName() + " - " + record.getRecRootName();

            holder.row_transPay.setText(accountName);
            holder.row_transRec.setText(receiverName);
            // The cash branches (types 0, 1, 4, 5) write a fixed three-character label here, and
            // the cheque branches a two-character one.
            holder.iscash.setText("\ufffd\ufffd\ufffd");

            // The cheque block, tv4 and the member text are hidden for type 0. Since type-0 rows
            // are only ever reused as type 0, nothing needs to make them visible again.
            holder.cheqInfo.setVisibility(View.GONE);
            holder.tv4.setVisibility(View.GONE);
            holder.row_member.setVisibility(View.GONE);

            // The pattern keeps a literal space on each side, groups thousands and shows at most
            // two fraction digits, using the default locale's symbols. Example: 1234567.5 gives "
            // 1,234,567.5 ". With no required integer digit, 0.5 gives " .5 ".
            holder.row_transAmount.setText("" + new DecimalFormat(" ###,###.## ").format(record.getAmount()));
            holder.row_transDate.setText(record.getDate());
            // Only types 0-3 fill the description text, because their info is known to be
            // non-blank.
            holder.row_information.setText(record.getInfo());
            // Concatenating with "" hands setText a String. A bare numeric serial would otherwise
            // not be treated as text.
            holder.row_serial.setText(record.getSerial() + "");

        } else if (getItemViewType(position) == 1) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.outcome_transaction_rows, parent, false);
                holder.mainRow = ((RelativeLayout) convertView
                        .findViewById(R.id.outcome_mainrows_layout));
                holder.cheqInfo = ((RelativeLayout) convertView
                        .findViewById(R.id.trans_out_cheqinforamations));
                holder.row_transPay = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_pay_row));
                holder.row_transRec = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_rec_row));
                holder.row_transDate = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_date_row));
                holder.row_transAmount = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_amount_row));
                holder.row_member = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_mem_row));
                holder.row_cheqserial = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqserial));
                holder.row_cheqbankname = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqbankname));
                holder.row_cheqlastdate = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqfinaldate));
                holder.tv4 = ((TextView) convertView
                        .findViewById(R.id.trans_out_tv4));
                holder.iscash = ((TextView) convertView
                        .findViewById(R.id.trans_out_iscash));
                holder.row_information = ((TextView) convertView
                        .findViewById(R.id.trans_out_inforamations_description));
                holder.information = ((RelativeLayout) convertView
                        .findViewById(R.id.trans_out_inforamations));
                holder.row_serial = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_serailnum));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            if (selectedIndex != -1 && position == selectedIndex)

            {
                holder.mainRow.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                if (position % 2 == 0)
                    holder.mainRow.setBackgroundResource(R.color.Transparent);
                else
                    holder.mainRow.setBackgroundResource(R.color.TransparentLightLightGrey);
            }
            Transaction record = _transList.get(position);

            String accountName = record.getPayName() + " - " + record.getPaySubaccName() + " - " + record.getPayRootName();
            String receiverName = record.getRecName() + " - " + record.getRecSubaccName() + " - " + record.getRecRootName();

            holder.row_transPay.setText(accountName);
            holder.row_transRec.setText(receiverName);
            holder.iscash.setText("\ufffd\ufffd\ufffd");

            // Type 1 hides only the cheque block. tv4 and the member text stay visible so the
            // member title can be shown.
            holder.cheqInfo.setVisibility(View.GONE);

            // The member title comes from db.id_c_title, keyed by the record's member id. Type 1
            // guarantees that id is at least 1.
            holder.row_member.setText(db.id_c_title(record.getAccMemberId()));

            holder.row_transAmount.setText("" + new DecimalFormat(" ###,###.## ").format(record.getAmount()));
            holder.row_transDate.setText(record.getDate());
            holder.row_information.setText(record.getInfo());
            // The serial is set the same way in every branch, so all eight row kinds show it.
            holder.row_serial.setText(record.getSerial() + "");
        } else if (getItemViewType(position) == 2) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.outcome_transaction_rows, parent, false);
                holder.mainRow = ((RelativeLayout) convertView
                        .findViewById(R.id.outcome_mainrows_layout));
                holder.cheqInfo = ((RelativeLayout) convertView
                        .findViewById(R.id.trans_out_cheqinforamations));
                holder.row_transPay = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_pay_row));
                holder.row_transRec = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_rec_row));
                holder.row_transDate = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_date_row));
                holder.row_transAmount = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_amount_row));
                holder.row_member = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_mem_row));
                holder.row_cheqserial = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqserial));
                holder.row_cheqbankname = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqbankname));
                holder.row_cheqlastdate = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqfinaldate));
                holder.tv4 = ((TextView) convertView
                        .findViewById(R.id.trans_out_tv4));
                holder.iscash = ((TextView) convertView
                        .findViewById(R.id.trans_out_iscash));
                holder.row_information = ((TextView) convertView
                        .findViewById(R.id.trans_out_inforamations_description));
                holder.information = ((RelativeLayout) convertView
                        .findViewById(R.id.trans_out_inforamations));
                holder.row_serial = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_serailnum));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            if (selectedIndex != -1 && position == selectedIndex)

            {
                holder.mainRow.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                if (position % 2 == 0)
                    holder.mainRow.setBackgroundResource(R.color.Transparent);
                else
                    holder.mainRow.setBackgroundResource(R.color.TransparentLightLightGrey);
            }
            Transaction record = _transList.get(position);

            String accountName = record.getPayName() + " - " + record.getPaySubaccName() + " - " + record.getPayRootName();
            String receiverName = record.getRecName() + " - " + record.getRecSubaccName() + " - " + record.getRecRootName();

            holder.row_transPay.setText(accountName);
            holder.row_transRec.setText(receiverName);
            // Type 2 is a cheque row without a member. It hides tv4 and the member text but leaves
            // the cheque block visible to carry bank, serial and final date.
            holder.tv4.setVisibility(View.GONE);
            holder.row_member.setVisibility(View.GONE);

            // Two-character label used by every cheque type (2, 3, 6, 7).
            holder.iscash.setText("\ufffd\ufffd");
            // The bank title is looked up by the cheque bank id. If the record's flag is 12 or
            // more, setIncomeCheq later replaces this text.
            holder.row_cheqbankname.setText(""
                    + db.id_c_title(record.getCheqBankId()));
            // The cheque serial is shown here and is also the key setIncomeCheq uses for its
            // lookup.
            holder.row_cheqserial.setText(record.getCheqSerial() + "");

            // The final date is turned into text by concatenation. setIncomeCheq may overwrite it
            // after the branches.
            holder.row_cheqlastdate.setText(record.getCheqFinalDate()
                    + "");

            holder.row_transAmount.setText("" + new DecimalFormat(" ###,###.## ").format(record.getAmount()));
            holder.row_transDate.setText(record.getDate());
            // Type 2 has a non-blank description, so the description text is filled rather than
            // hidden.
            holder.row_information.setText(record.getInfo());
            holder.row_serial.setText(record.getSerial() + "");

        } else if (getItemViewType(position) == 3) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.outcome_transaction_rows, parent, false);
                holder.mainRow = ((RelativeLayout) convertView
                        .findViewById(R.id.outcome_mainrows_layout));
                holder.cheqInfo = ((RelativeLayout) convertView
                        .findViewById(R.id.trans_out_cheqinforamations));
                holder.row_transPay = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_pay_row));
                holder.row_transRec = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_rec_row));
                holder.row_transDate = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_date_row));
                holder.row_transAmount = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_amount_row));
                holder.row_member = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_mem_row));
                holder.row_cheqserial = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqserial));
                holder.row_cheqbankname = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqbankname));
                holder.row_cheqlastdate = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqfinaldate));
                holder.tv4 = ((TextView) convertView
                        .findViewById(R.id.trans_out_tv4));
                holder.iscash = ((TextView) convertView
                        .findViewById(R.id.trans_out_iscash));
                holder.row_information = ((TextView) convertView
                        .findViewById(R.id.trans_out_inforamations_description));
                holder.information = ((RelativeLayout) convertView
                        .findViewById(R.id.trans_out_inforamations));
                holder.row_serial = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_serailnum));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            if (selectedIndex != -1 && position == selectedIndex)

            {
                holder.mainRow.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                if (position % 2 == 0)
                    holder.mainRow.setBackgroundResource(R.color.Transparent);
                else
                    holder.mainRow.setBackgroundResource(R.color.TransparentLightLightGrey);
            }
            Transaction record = _transList.get(position);

            String accountName = record.getPayName() + " - " + record.getPaySubaccName() + " - " + record.getPayRootName();
            String receiverName = record.getRecName() + " - " + record.getRecSubaccName() + " - " + record.getRecRootName();

            holder.row_transPay.setText(accountName);
            holder.row_transRec.setText(receiverName);
            // Type 3 is the only kind that hides nothing. It fills the cheque fields, the member
            // title and the description together.
            holder.iscash.setText("\ufffd\ufffd");
            holder.row_cheqbankname.setText(""
                    + db.id_c_title(record.getCheqBankId()));
            holder.row_cheqserial.setText(record.getCheqSerial() + "");

            holder.row_cheqlastdate.setText(record.getCheqFinalDate()
                    + "");

            // Needs a second query besides the bank title lookup, so type-3 rows cost two title
            // lookups per bind, plus a cheque lookup when the flag is 12 or more.
            holder.row_member.setText(db.id_c_title(record.getAccMemberId()));

            holder.row_transAmount.setText("" + new DecimalFormat(" ###,###.## ").format(record.getAmount()));
            holder.row_transDate.setText(record.getDate());
            holder.row_information.setText(record.getInfo());
            holder.row_serial.setText(record.getSerial() + "");
        } else if (getItemViewType(position) == 4) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.outcome_transaction_rows, parent, false);
                holder.mainRow = ((RelativeLayout) convertView
                        .findViewById(R.id.outcome_mainrows_layout));
                holder.cheqInfo = ((RelativeLayout) convertView
                        .findViewById(R.id.trans_out_cheqinforamations));
                holder.row_transPay = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_pay_row));
                holder.row_transRec = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_rec_row));
                holder.row_transDate = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_date_row));
                holder.row_transAmount = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_amount_row));
                holder.row_member = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_mem_row));
                holder.row_cheqserial = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqserial));
                holder.row_cheqbankname = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqbankname));
                holder.row_cheqlastdate = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqfinaldate));
                holder.tv4 = ((TextView) convertView
                        .findViewById(R.id.trans_out_tv4));
                holder.iscash = ((TextView) convertView
                        .findViewById(R.id.trans_out_iscash));
                holder.row_information = ((TextView) convertView
                        .findViewById(R.id.trans_out_inforamations_description));
                holder.information = ((RelativeLayout) convertView
                        .findViewById(R.id.trans_out_inforamations));
                holder.row_serial = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_serailnum));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            if (selectedIndex != -1 && position == selectedIndex)

            {
                holder.mainRow.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                if (position % 2 == 0)
                    holder.mainRow.setBackgroundResource(R.color.Transparent);
                else
                    holder.mainRow.setBackgroundResource(R.color.TransparentLightLightGrey);
            }
            Transaction record = _transList.get(position);

            String accountName = record.getPayName() + " - " + record.getPaySubaccName() + " - " + record.getPayRootName();
            String receiverName = record.getRecName() + " - " + record.getRecSubaccName() + " - " + record.getRecRootName();

            holder.row_transPay.setText(accountName);
            holder.row_transRec.setText(receiverName);
            // Type 4 is a cash row with no member and no description, so it hides the most of any
            // kind.
            holder.iscash.setText("\ufffd\ufffd\ufffd");

            // The same three parts are hidden as for type 0. Rows in this pool never show them.
            holder.cheqInfo.setVisibility(View.GONE);
            holder.tv4.setVisibility(View.GONE);
            holder.row_member.setVisibility(View.GONE);

            holder.row_transAmount.setText("" + new DecimalFormat(" ###,###.## ").format(record.getAmount()));
            holder.row_transDate.setText(record.getDate());
            // The whole description block is hidden instead of being filled, because this record's
            // info is "" or a single space.
            holder.information.setVisibility(View.GONE);
            holder.row_serial.setText(record.getSerial() + "");
        } else if (getItemViewType(position) == 5) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.outcome_transaction_rows, parent, false);
                holder.mainRow = ((RelativeLayout) convertView
                        .findViewById(R.id.outcome_mainrows_layout));
                holder.cheqInfo = ((RelativeLayout) convertView
                        .findViewById(R.id.trans_out_cheqinforamations));
                holder.row_transPay = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_pay_row));
                holder.row_transRec = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_rec_row));
                holder.row_transDate = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_date_row));
                holder.row_transAmount = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_amount_row));
                holder.row_member = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_mem_row));
                holder.row_cheqserial = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqserial));
                holder.row_cheqbankname = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqbankname));
                holder.row_cheqlastdate = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqfinaldate));
                holder.tv4 = ((TextView) convertView
                        .findViewById(R.id.trans_out_tv4));
                holder.iscash = ((TextView) convertView
                        .findViewById(R.id.trans_out_iscash));
                holder.row_information = ((TextView) convertView
                        .findViewById(R.id.trans_out_inforamations_description));
                holder.information = ((RelativeLayout) convertView
                        .findViewById(R.id.trans_out_inforamations));
                holder.row_serial = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_serailnum));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            if (selectedIndex != -1 && position == selectedIndex)

            {
                holder.mainRow.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                if (position % 2 == 0)
                    holder.mainRow.setBackgroundResource(R.color.Transparent);
                else
                    holder.mainRow.setBackgroundResource(R.color.TransparentLightLightGrey);
            }
            Transaction record = _transList.get(position);

            String accountName = record.getPayName() + " - " + record.getPaySubaccName() + " - " + record.getPayRootName();
            String receiverName = record.getRecName() + " - " + record.getRecSubaccName() + " - " + record.getRecRootName();

            holder.row_transPay.setText(accountName);
            holder.row_transRec.setText(receiverName);
            holder.iscash.setText("\ufffd\ufffd\ufffd");

            // Type 5 is cash with a member and no description. Only the cheque block is hidden, so
            // the member text stays visible.
            holder.cheqInfo.setVisibility(View.GONE);

            // The member id is at least 1 here, by the classification in getItemViewType.
            holder.row_member.setText(db.id_c_title(record.getAccMemberId()));

            holder.row_transAmount.setText("" + new DecimalFormat(" ###,###.## ").format(record.getAmount()));
            holder.row_transDate.setText(record.getDate());
            // The description block is hidden as for every type from 4 to 7.
            holder.information.setVisibility(View.GONE);
            holder.row_serial.setText(record.getSerial() + "");
        } else if (getItemViewType(position) == 6) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.outcome_transaction_rows, parent, false);
                holder.mainRow = ((RelativeLayout) convertView
                        .findViewById(R.id.outcome_mainrows_layout));
                holder.cheqInfo = ((RelativeLayout) convertView
                        .findViewById(R.id.trans_out_cheqinforamations));
                holder.row_transPay = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_pay_row));
                holder.row_transRec = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_rec_row));
                holder.row_transDate = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_date_row));
                holder.row_transAmount = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_amount_row));
                holder.row_member = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_mem_row));
                holder.row_cheqserial = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqserial));
                holder.row_cheqbankname = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqbankname));
                holder.row_cheqlastdate = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqfinaldate));
                holder.tv4 = ((TextView) convertView
                        .findViewById(R.id.trans_out_tv4));
                holder.iscash = ((TextView) convertView
                        .findViewById(R.id.trans_out_iscash));
                holder.row_information = ((TextView) convertView
                        .findViewById(R.id.trans_out_inforamations_description));
                holder.information = ((RelativeLayout) convertView
                        .findViewById(R.id.trans_out_inforamations));
                holder.row_serial = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_serailnum));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            if (selectedIndex != -1 && position == selectedIndex)

            {
                holder.mainRow.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                if (position % 2 == 0)
                    holder.mainRow.setBackgroundResource(R.color.Transparent);
                else
                    holder.mainRow.setBackgroundResource(R.color.TransparentLightLightGrey);
            }
            Transaction record = _transList.get(position);

            String accountName = record.getPayName() + " - " + record.getPaySubaccName() + " - " + record.getPayRootName();
            String receiverName = record.getRecName() + " - " + record.getRecSubaccName() + " - " + record.getRecRootName();

            holder.row_transPay.setText(accountName);
            holder.row_transRec.setText(receiverName);
            // Type 6 is a cheque row with neither a member nor a description. It hides tv4, the
            // member text and, further down, the description block.
            holder.tv4.setVisibility(View.GONE);
            holder.row_member.setVisibility(View.GONE);
            holder.iscash.setText("\ufffd\ufffd");
            // The same bank title lookup as types 2, 3 and 7, and open to the same override by
            // setIncomeCheq.
            holder.row_cheqbankname.setText(""
                    + db.id_c_title(record.getCheqBankId()));
            holder.row_cheqserial.setText(record.getCheqSerial() + "");

            holder.row_cheqlastdate.setText(record.getCheqFinalDate()
                    + "");

            holder.row_transAmount.setText("" + new DecimalFormat(" ###,###.## ").format(record.getAmount()));
            holder.row_transDate.setText(record.getDate());
            // With the description hidden, only the cheque block and the amount, date and serial
            // carry text beyond the account paths.
            holder.information.setVisibility(View.GONE);
            holder.row_serial.setText(record.getSerial() + "");

        } else if (getItemViewType(position) == 7) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.outcome_transaction_rows, parent, false);
                holder.mainRow = ((RelativeLayout) convertView
                        .findViewById(R.id.outcome_mainrows_layout));
                holder.cheqInfo = ((RelativeLayout) convertView
                        .findViewById(R.id.trans_out_cheqinforamations));
                holder.row_transPay = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_pay_row));
                holder.row_transRec = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_rec_row));
                holder.row_transDate = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_date_row));
                holder.row_transAmount = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_amount_row));
                holder.row_member = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_mem_row));
                holder.row_cheqserial = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqserial));
                holder.row_cheqbankname = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqbankname));
                holder.row_cheqlastdate = ((TextView) convertView
                        .findViewById(R.id.trans_out_cheqfinaldate));
                holder.tv4 = ((TextView) convertView
                        .findViewById(R.id.trans_out_tv4));
                holder.iscash = ((TextView) convertView
                        .findViewById(R.id.trans_out_iscash));
                holder.row_information = ((TextView) convertView
                        .findViewById(R.id.trans_out_inforamations_description));
                holder.information = ((RelativeLayout) convertView
                        .findViewById(R.id.trans_out_inforamations));
                holder.row_serial = ((TextView) convertView
                        .findViewById(R.id.trans_outcome_serailnum));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            if (selectedIndex != -1 && position == selectedIndex)

            {
                holder.mainRow.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                if (position % 2 == 0)
                    holder.mainRow.setBackgroundResource(R.color.Transparent);
                else
                    holder.mainRow.setBackgroundResource(R.color.TransparentLightLightGrey);
            }
            Transaction record = _transList.get(position);

            String accountName = record.getPayName() + " - " + record.getPaySubaccName() + " - " + record.getPayRootName();
            String receiverName = record.getRecName() + " - " + record.getRecSubaccName() + " - " + record.getRecRootName();

            holder.row_transPay.setText(accountName);
            holder.row_transRec.setText(receiverName);
            // Type 7 is a cheque row with a member and no description. Only the description block
            // is hidden.
            holder.iscash.setText("\ufffd\ufffd");

            holder.row_cheqbankname.setText(""
                    + db.id_c_title(record.getCheqBankId()));
            holder.row_cheqserial.setText(record.getCheqSerial() + "");

            holder.row_cheqlastdate.setText(record.getCheqFinalDate()
                    + "");


            // The member title is set after the cheque fields. Each goes to its own view, so the
            // order between them does not matter.
            holder.row_member.setText(db.id_c_title(record.getAccMemberId()));

            holder.row_transAmount.setText("" + new DecimalFormat(" ###,###.## ").format(record.getAmount()));
            holder.row_transDate.setText(record.getDate());
            // Hidden because info is blank. Rows of this type are only reused for type 7, so the
            // block stays hidden consistently.
            holder.information.setVisibility(View.GONE);
            holder.row_serial.setText(record.getSerial() + "");
        }

        // The record is read again here because each branch's local variable is out of scope.
        Transaction record = _transList.get(position);

        // A flag of 12 or more is never 1, so these records are always cheque types (2, 3, 6 or
        // 7), whose cheque fields the branches left visible. Example: flag 12, info "", member id
        // 0 gives type 6, and its serial, date and bank texts are then replaced.
        if(record.getIsChash()>=12){
            // This runs after the branch so that its values win over the bank title and final date
            // the branch has just written.
            setIncomeCheq(holder, record.getCheqSerial());
        }

        return convertView;
    }

    /**
     * Looks up a CheqIncome by the record's cheque serial and copies its serial, date and bank
     * name into the row's three cheque text views. It touches no visibility and no other field of
     * the holder.
     */
    private void setIncomeCheq(ViewHolder holder, String serial) {
        // The lookup runs on every bind of a matching row. Its result is used without a check, so
        // the serial is expected to match a stored cheque.
        CheqIncome cheqIncome = db.getCheqIncomBySerail(serial);
        holder.row_cheqserial.setText(cheqIncome.getSerial());
        holder.row_cheqlastdate.setText(cheqIncome.getCheqDate());
        holder.row_cheqbankname.setText(cheqIncome.getBankName());
    }

    /**
     * Caches the child views of one inflated row. It is attached as the row's tag so recycled rows
     * reuse the same lookups.
     */
    static class ViewHolder {
        /**
         * Text views filled per bind. row_information is only written by types 0-3, and tv4 is
         * only ever hidden, never written.
         */
        TextView row_transPay, row_transRec, row_transDate, row_transAmount,
                row_member, row_cheqserial, row_cheqbankname,
                row_cheqlastdate, tv4, iscash, row_information, row_serial;
        /**
         * Containers whose visibility the branches switch off. mainRow is the view whose
         * background carries the stripe and selection colour.
         */
        RelativeLayout cheqInfo, information, mainRow;

    }

}
