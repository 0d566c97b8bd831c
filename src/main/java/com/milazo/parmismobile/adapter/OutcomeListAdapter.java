/*
 * Binds a list of transactions to list rows, all built from one shared row layout through a view
 * holder. getItemViewType sorts each transaction into one of eight kinds by three tests: whether
 * its info text is blank, whether it is marked as cash and whether it names a member. getView then
 * fills the row and hides the sections that kind does not use. Because each kind is its own view
 * type, a recycled row only comes back for the same kind, so the visibility changes made for a
 * kind stay correct without being reset. Member and bank titles, and for some cheques a matching
 * income cheque, are read through the database helper while rows are bound. The public
 * selectedPosition field, left at -1 here, picks one row to highlight.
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
import com.milazo.parmismobile.Transactions.OutcomePageActivity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Uses the raw ArrayAdapter and List types, so each element of transactions is cast to Transaction
 * at every read. A non-Transaction element would throw ClassCastException as soon as its row is
 * typed or drawn.
 */
public final class OutcomeListAdapter extends ArrayAdapter {
    /**
     * Serves as the Context for the superclass and for dbHelper, and supplies the LayoutInflater
     * in getView.
     */
    public final OutcomePageActivity activity;
    /**
     * Read by position in both getItemViewType and getView, so every position the list view asks
     * for must lie within its size.
     */
    public final List transactions;
    /**
     * Row to draw with the selection colour; -1, set by the constructor, means no row is
     * highlighted. Assigning it does not redraw anything by itself; rows pick up the new value the
     * next time getView binds them.
     */
    public  int selectedPosition;
    /**
     * One helper for the adapter's lifetime. It serves id_c_title lookups by member id and by
     * cheque bank id, and fetches income cheques by serial.
     */
    public final MyDatabaseHelper dbHelper;

    public OutcomeListAdapter(OutcomePageActivity activity, List transactions) {


        super(activity, android.R.layout.simple_list_item_1, transactions);
        this.activity = activity;
        this.transactions = transactions;
        // Starts with no selection; getView treats -1 as no highlight.
        selectedPosition=-1;
        // Built once with the activity as its context, rather than per row, and reused by every
        // getView call.
        dbHelper= new MyDatabaseHelper(activity);

    }
    /**
     * Must equal the number of distinct values getItemViewType can return, 0 through 7, because
     * the list view keeps a separate recycle pool per type and expects every type to be below this
     * count. Returning fewer would let a row whose sections were hidden for one kind be reused for
     * a kind that expects them visible.
     */
    @Override
    public final int getViewTypeCount() {

        // Eight kinds: two description states times cash or cheque times with or without member.
        return  8;
    }



    // 0-3: with description, 4-7: without; cash or cheque; with or without member
    @Override
    public final int getItemViewType(int position) {

        // A description counts as missing only when getInfo is exactly empty or a single space;
        // two spaces or any other text leads to types 0 to 3. getInfo must not return null, since
        // equals is called on its result. Example: info "rent", getIsChash 1, member id 5 gives 1;
        // info " ", getIsChash 12, member id 0 gives 6.
        if (((Transaction) transactions.get(position)).getInfo().equals("") || ((Transaction) transactions.get(position)).getInfo() .equals(" ") ){
            // Only the value 1 counts as cash. 0, 12 or any other value takes the cheque types,
            // which is how the income-cheque rows handled at the end of getView reach a layout
            // with the cheque section shown.
            if (((Transaction) transactions.get(position)).getIsChash()== 1) {
                // Member ids of 0 or below mean no member, so the row will hide its member text;
                // ids of 1 and up get the member title.
                if (((Transaction) transactions.get(position)).getAccMemberId()<1 ) {
                    return 4;
                }else {
                    return 5;
                }

            }else {
                // Same member test on the cheque side: no member gives 6, a member gives 7.
                if (((Transaction) transactions.get(position)).getAccMemberId()<1) {
                    return 6;
                }else {
                    return 7;}
            }
        } else {
            // Same cash and member tests as the blank side, so on both sides even numbers are rows
            // without a member and odd numbers rows with one.
            if (((Transaction) transactions.get(position)).getIsChash() == 1) {
                if (((Transaction) transactions.get(position)).getAccMemberId() < 1) {
                    return 0;
                } else
                    return 1;
            } else {
                if (((Transaction) transactions.get(position)).getAccMemberId()< 1) {
                    return 2;
                } else
                    return 3;
            }
        }



    }



    @Override
    public final View getView(int position,  View convertView, ViewGroup parent) {

        // Starts as the recycled view and is replaced by a fresh inflation only when the list view
        // has none to offer; it is what getView returns.
        View   rowView = convertView;

        OutcomeRowHolder holder = new OutcomeRowHolder();
        // Fetched on every call, though it is only needed when a new row must be inflated.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Type 0 is a cash row with a description and no member: the cheque section, tv4Text and
        // the member text are hidden, and the description is filled.
        if(getItemViewType(position) == 0 ) {

            // A new row is inflated with attachToRoot false, so the parent's layout parameters
            // apply but the list view adds the row itself. Every child view is looked up once and
            // kept in the holder stored as the view's tag, so later binds skip findViewById.
            if(convertView== null){
                holder= new OutcomeRowHolder();
                rowView = inflater.inflate(R.layout.outcome_transaction_rows,
                        parent, false);
                holder.mainRowsLayout=rowView.findViewById(R.id.outcome_mainrows_layout) ;
                holder.cheqInfoLayout=(RelativeLayout) rowView.findViewById(R.id.trans_out_cheqinforamations) ;
                holder.payText= (TextView) rowView.findViewById(R.id.trans_outcome_pay_row);
                holder.recText = rowView.findViewById(R.id.trans_outcome_rec_row);
                holder.dateText = (TextView) rowView.findViewById(R.id.trans_outcome_date_row);
                holder.amountText = (TextView) rowView.findViewById(R.id.trans_outcome_amount_row);
                holder.memberText = rowView.findViewById(R.id.trans_outcome_mem_row);

                // The cheque views are found for every type, including cash ones, because all
                // types share outcome_transaction_rows and one holder shape.
                holder.cheqSerialText = (TextView) rowView.findViewById(R.id.trans_out_cheqserial);
                holder.cheqBankText = (TextView) rowView.findViewById(R.id.trans_out_cheqbankname);
                holder.cheqDateText = (TextView) rowView.findViewById(R.id.trans_out_cheqfinaldate);
                holder.tv4Text = (TextView) rowView.findViewById(R.id.trans_out_tv4);

                holder.isCashText = (TextView) rowView.findViewById(R.id.trans_out_iscash);
                holder.descriptionText = (TextView) rowView.findViewById(R.id.trans_out_inforamations_description);

                // infoLayout wraps the description text; only types 4 to 7 hide it.
                holder.infoLayout=(RelativeLayout) rowView.findViewById(R.id.trans_out_inforamations) ;
                holder.serialText=rowView.findViewById(R.id.trans_outcome_serailnum);
                rowView.setTag(holder);
            }else {
                // A recycled view offered for this position has the same view type, so its tag is
                // a holder built by this same branch.
                holder =(OutcomeRowHolder) convertView.getTag();
            }

            // Selection takes priority over striping. Otherwise even positions are transparent and
            // odd ones light grey: with nothing selected, position 3 gets
            // TransparentLightLightGrey and position 4 gets Transparent. The background is set on
            // every bind because a recycled row keeps its previous colour.
            if (selectedPosition!=-1&& position == selectedPosition) {
                holder.mainRowsLayout.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                if (position % 2 == 0) {
                    holder.mainRowsLayout.setBackgroundResource(R.color.Transparent);
                } else {
                    holder.mainRowsLayout.setBackgroundResource(R.color.TransparentLightLightGrey);
                }
            }
            Transaction templateList = (Transaction) transactions.get(position);
            // Each side joins the three name getters with " - ", so parts "A", "B", "C" give "A -
            // B - C". A null part would appear as the text null through string concatenation.
            String pay=templateList.getPayName() +" - "+templateList.getPaySubaccName()+" - "+templateList.getPayRootName();
            String rec=templateList.getRecName() +" - "+templateList.getRecSubaccName()+" - "+templateList.getRecRootName();


            holder.payText.setText(pay);
            holder.recText.setText(rec);

            // Label written by all four cash branches; the cheque branches write a different,
            // shorter one.
            holder.isCashText.setText("\ufffd\ufffd\ufffd");

            // Hidden sections are never made visible again. This holds because a view of this type
            // is only reused for type 0 rows.
            holder.cheqInfoLayout.setVisibility(View.GONE);
            holder.tv4Text.setVisibility(View.GONE);

            holder.memberText.setVisibility(View.GONE);
            // The pattern " ###,###.## " groups digits by three and keeps at most two decimals
            // without trailing zeros. It adds a literal space on each side and uses the default
            // locale's symbols: 1234567.5 shows as " 1,234,567.5 " and 1200 as " 1,200 ".
            holder.amountText.setText(new DecimalFormat(" ###,###.## ").format(templateList.getAmount()));
            holder.dateText.setText(templateList.getDate());

            holder.descriptionText.setText(((Transaction) transactions.get(position)).getInfo());
            // Concatenating with "" hands setText a string, so a numeric serial is shown as text
            // rather than being taken as a string resource id.
            holder.serialText.setText(""+((Transaction) transactions.get(position)).getSerial());

        }
        else if(getItemViewType(position) == 1 ){

            // Same inflation and holder lookup as type 0; the child views are identical because
            // every type inflates the same layout.
            if(convertView== null){
                holder= new OutcomeRowHolder();
                rowView = inflater.inflate(R.layout.outcome_transaction_rows,
                        parent, false);
                holder.mainRowsLayout=rowView.findViewById(R.id.outcome_mainrows_layout) ;
                holder.cheqInfoLayout=(RelativeLayout) rowView.findViewById(R.id.trans_out_cheqinforamations) ;
                holder.payText= (TextView) rowView.findViewById(R.id.trans_outcome_pay_row);
                holder.recText = rowView.findViewById(R.id.trans_outcome_rec_row);
                holder.dateText = (TextView) rowView.findViewById(R.id.trans_outcome_date_row);
                holder.amountText = (TextView) rowView.findViewById(R.id.trans_outcome_amount_row);
                holder.memberText = rowView.findViewById(R.id.trans_outcome_mem_row);

                holder.cheqSerialText = (TextView) rowView.findViewById(R.id.trans_out_cheqserial);
                holder.cheqBankText = (TextView) rowView.findViewById(R.id.trans_out_cheqbankname);
                holder.cheqDateText = (TextView) rowView.findViewById(R.id.trans_out_cheqfinaldate);
                holder.tv4Text = (TextView) rowView.findViewById(R.id.trans_out_tv4);

                holder.isCashText = (TextView) rowView.findViewById(R.id.trans_out_iscash);
                holder.descriptionText = (TextView) rowView.findViewById(R.id.trans_out_inforamations_description);

                holder.infoLayout=(RelativeLayout) rowView.findViewById(R.id.trans_out_inforamations) ;
                holder.serialText=rowView.findViewById(R.id.trans_outcome_serailnum);
                rowView.setTag(holder);
            }else {
                holder =(OutcomeRowHolder) convertView.getTag();
            }

            if (selectedPosition!=-1&& position == selectedPosition) {
                holder.mainRowsLayout.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                if (position % 2 == 0) {
                    holder.mainRowsLayout.setBackgroundResource(R.color.Transparent);
                } else {
                    holder.mainRowsLayout.setBackgroundResource(R.color.TransparentLightLightGrey);
                }
            }



            Transaction templateList = (Transaction) transactions.get(position);
            String pay=templateList.getPayName() +" - "+templateList.getPaySubaccName()+" - "+templateList.getPayRootName();
            String rec=templateList.getRecName() +" - "+templateList.getRecSubaccName()+" - "+templateList.getRecRootName();


            holder.payText.setText(pay);
            holder.recText.setText(rec);

            holder.isCashText.setText("\ufffd\ufffd\ufffd");

            // tv4Text is left as laid out, unlike type 0; separate view types keep type 0's hidden
            // tv4Text from reaching this row.
            holder.cheqInfoLayout.setVisibility(View.GONE);

            // The member title is fetched from the database on every bind, including each rebind
            // of a recycled row while scrolling.
            holder.memberText.setText(dbHelper.id_c_title(((Transaction) transactions.get(position)).getAccMemberId()) );
            holder.amountText.setText(new DecimalFormat(" ###,###.## ").format(templateList.getAmount()));
            holder.dateText.setText(templateList.getDate());

            holder.descriptionText.setText(((Transaction) transactions.get(position)).getInfo());
            holder.serialText.setText("" + ((Transaction) transactions.get(position)).getSerial());
        }
        else  if(getItemViewType(position) == 2 ){

            if(convertView== null){
                holder= new OutcomeRowHolder();
                rowView = inflater.inflate(R.layout.outcome_transaction_rows,
                        parent, false);
                holder.mainRowsLayout=rowView.findViewById(R.id.outcome_mainrows_layout) ;
                holder.cheqInfoLayout=(RelativeLayout) rowView.findViewById(R.id.trans_out_cheqinforamations) ;
                holder.payText= (TextView) rowView.findViewById(R.id.trans_outcome_pay_row);
                holder.recText = rowView.findViewById(R.id.trans_outcome_rec_row);
                holder.dateText = (TextView) rowView.findViewById(R.id.trans_outcome_date_row);
                holder.amountText = (TextView) rowView.findViewById(R.id.trans_outcome_amount_row);
                holder.memberText = rowView.findViewById(R.id.trans_outcome_mem_row);

                holder.cheqSerialText = (TextView) rowView.findViewById(R.id.trans_out_cheqserial);
                holder.cheqBankText = (TextView) rowView.findViewById(R.id.trans_out_cheqbankname);
                holder.cheqDateText = (TextView) rowView.findViewById(R.id.trans_out_cheqfinaldate);
                holder.tv4Text = (TextView) rowView.findViewById(R.id.trans_out_tv4);

                holder.isCashText = (TextView) rowView.findViewById(R.id.trans_out_iscash);
                holder.descriptionText = (TextView) rowView.findViewById(R.id.trans_out_inforamations_description);

                holder.infoLayout=(RelativeLayout) rowView.findViewById(R.id.trans_out_inforamations) ;
                holder.serialText=rowView.findViewById(R.id.trans_outcome_serailnum);
                rowView.setTag(holder);
            }else {
                holder =(OutcomeRowHolder) convertView.getTag();
            }

            if (selectedPosition!=-1&& position == selectedPosition) {
                holder.mainRowsLayout.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                if (position % 2 == 0) {
                    holder.mainRowsLayout.setBackgroundResource(R.color.Transparent);
                } else {
                    holder.mainRowsLayout.setBackgroundResource(R.color.TransparentLightLightGrey);
                }
            }




            Transaction templateList = (Transaction) transactions.get(position);
            String pay=templateList.getPayName() +" - "+templateList.getPaySubaccName()+" - "+templateList.getPayRootName();
            String rec=templateList.getRecName() +" - "+templateList.getRecSubaccName()+" - "+templateList.getRecRootName();


            holder.payText.setText(pay);
            holder.recText.setText(rec);


            holder.tv4Text.setVisibility(View.GONE);
            holder.memberText.setVisibility(View.GONE);

            holder.isCashText.setText("\ufffd\ufffd");

            // The bank title comes from the same id_c_title lookup used for member titles, keyed
            // by the cheque's bank id. A null result would show as the text null.
            holder.cheqBankText.setText(""+dbHelper.id_c_title(((Transaction) transactions.get(position)).getCheqBankId()));
            holder.cheqSerialText.setText(""+((Transaction) transactions.get(position)).getCheqSerial());
            // Serial and final date are copied from the transaction's own fields; for
            // income-cheque rows they are overwritten after the branch.
            holder.cheqDateText.setText(""+((Transaction) transactions.get(position)).getCheqFinalDate());

            holder.amountText.setText(""+new DecimalFormat(" ###,###.## ").format(templateList.getAmount()));
            holder.dateText.setText(templateList.getDate());

            holder.descriptionText.setText(((Transaction) transactions.get(position)).getInfo());
            holder.serialText.setText("" + ((Transaction) transactions.get(position)).getSerial());
        }
        else  if(getItemViewType(position) == 3 ){

            if(convertView== null){
                holder= new OutcomeRowHolder();
                rowView = inflater.inflate(R.layout.outcome_transaction_rows,
                        parent, false);
                holder.mainRowsLayout=rowView.findViewById(R.id.outcome_mainrows_layout) ;
                holder.cheqInfoLayout=(RelativeLayout) rowView.findViewById(R.id.trans_out_cheqinforamations) ;
                holder.payText= (TextView) rowView.findViewById(R.id.trans_outcome_pay_row);
                holder.recText = rowView.findViewById(R.id.trans_outcome_rec_row);
                holder.dateText = (TextView) rowView.findViewById(R.id.trans_outcome_date_row);
                holder.amountText = (TextView) rowView.findViewById(R.id.trans_outcome_amount_row);
                holder.memberText = rowView.findViewById(R.id.trans_outcome_mem_row);

                holder.cheqSerialText = (TextView) rowView.findViewById(R.id.trans_out_cheqserial);
                holder.cheqBankText = (TextView) rowView.findViewById(R.id.trans_out_cheqbankname);
                holder.cheqDateText = (TextView) rowView.findViewById(R.id.trans_out_cheqfinaldate);
                holder.tv4Text = (TextView) rowView.findViewById(R.id.trans_out_tv4);

                holder.isCashText = (TextView) rowView.findViewById(R.id.trans_out_iscash);
                holder.descriptionText = (TextView) rowView.findViewById(R.id.trans_out_inforamations_description);

                holder.infoLayout=(RelativeLayout) rowView.findViewById(R.id.trans_out_inforamations) ;
                holder.serialText=rowView.findViewById(R.id.trans_outcome_serailnum);
                rowView.setTag(holder);
            }else {
                holder =(OutcomeRowHolder) convertView.getTag();
            }

            if (selectedPosition!=-1&& position == selectedPosition) {
                holder.mainRowsLayout.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                if (position % 2 == 0) {
                    holder.mainRowsLayout.setBackgroundResource(R.color.Transparent);
                } else {
                    holder.mainRowsLayout.setBackgroundResource(R.color.TransparentLightLightGrey);
                }
            }



            Transaction templateList = (Transaction) transactions.get(position);
            String pay=templateList.getPayName() +" - "+templateList.getPaySubaccName()+" - "+templateList.getPayRootName();
            String rec=templateList.getRecName() +" - "+templateList.getRecSubaccName()+" - "+templateList.getRecRootName();


            holder.payText.setText(pay);
            holder.recText.setText(rec);

            // Cheque label, the same one types 2, 6 and 7 write.
            holder.isCashText.setText("\ufffd\ufffd");

            holder.cheqBankText.setText(""+dbHelper.id_c_title(((Transaction) transactions.get(position)).getCheqBankId()));
            holder.cheqSerialText.setText(""+((Transaction) transactions.get(position)).getCheqSerial());
            holder.cheqDateText.setText(""+((Transaction) transactions.get(position)).getCheqFinalDate());

            // Member title is looked up after the cheque bank, giving two database lookups per
            // bind of this type.
            holder.memberText.setText(dbHelper.id_c_title( ((Transaction) transactions.get(position)).getAccMemberId()) );
            holder.amountText.setText(""+new DecimalFormat(" ###,###.## ").format(templateList.getAmount()));
            holder.dateText.setText(templateList.getDate());

            holder.descriptionText.setText(((Transaction) transactions.get(position)).getInfo());
            holder.serialText.setText("" + ((Transaction) transactions.get(position)).getSerial());
        }
        else  if(getItemViewType(position) == 4 ){

            if(convertView== null){
                holder= new OutcomeRowHolder();
                rowView = inflater.inflate(R.layout.outcome_transaction_rows,
                        parent, false);
                holder.mainRowsLayout=rowView.findViewById(R.id.outcome_mainrows_layout) ;
                holder.cheqInfoLayout=(RelativeLayout) rowView.findViewById(R.id.trans_out_cheqinforamations) ;
                holder.payText= (TextView) rowView.findViewById(R.id.trans_outcome_pay_row);
                holder.recText = rowView.findViewById(R.id.trans_outcome_rec_row);
                holder.dateText = (TextView) rowView.findViewById(R.id.trans_outcome_date_row);
                holder.amountText = (TextView) rowView.findViewById(R.id.trans_outcome_amount_row);
                holder.memberText = rowView.findViewById(R.id.trans_outcome_mem_row);

                holder.cheqSerialText = (TextView) rowView.findViewById(R.id.trans_out_cheqserial);
                holder.cheqBankText = (TextView) rowView.findViewById(R.id.trans_out_cheqbankname);
                holder.cheqDateText = (TextView) rowView.findViewById(R.id.trans_out_cheqfinaldate);
                holder.tv4Text = (TextView) rowView.findViewById(R.id.trans_out_tv4);

                holder.isCashText = (TextView) rowView.findViewById(R.id.trans_out_iscash);
                holder.descriptionText = (TextView) rowView.findViewById(R.id.trans_out_inforamations_description);

                holder.infoLayout=(RelativeLayout) rowView.findViewById(R.id.trans_out_inforamations) ;
                holder.serialText=rowView.findViewById(R.id.trans_outcome_serailnum);
                rowView.setTag(holder);
            }else {
                holder =(OutcomeRowHolder) convertView.getTag();
            }

            if (selectedPosition!=-1&& position == selectedPosition) {
                holder.mainRowsLayout.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                if (position % 2 == 0) {
                    holder.mainRowsLayout.setBackgroundResource(R.color.Transparent);
                } else {
                    holder.mainRowsLayout.setBackgroundResource(R.color.TransparentLightLightGrey);
                }
            }





            Transaction templateList = (Transaction) transactions.get(position);
            String pay=templateList.getPayName() +" - "+templateList.getPaySubaccName()+" - "+templateList.getPayRootName();
            String rec=templateList.getRecName() +" - "+templateList.getRecSubaccName()+" - "+templateList.getRecRootName();

            holder.payText.setText(pay);
            holder.recText.setText(rec);

            holder.isCashText.setText("\ufffd\ufffd\ufffd");

            holder.cheqInfoLayout.setVisibility(View.GONE);
            holder.tv4Text.setVisibility(View.GONE);
            holder.memberText.setVisibility(View.GONE);
            holder.amountText.setText(""+(new DecimalFormat(" ###,###.## ").format(templateList.getAmount())));
            holder.dateText.setText(templateList.getDate());

            // The description block is hidden rather than filled, since for types 4 to 7 the text
            // is only empty or a single space.
            holder.infoLayout.setVisibility(View.GONE);
            holder.serialText.setText("" + ((Transaction) transactions.get(position)).getSerial());
        }
        else  if(getItemViewType(position) == 5 ){

            if(convertView== null){
                holder= new OutcomeRowHolder();
                rowView = inflater.inflate(R.layout.outcome_transaction_rows,
                        parent, false);
                holder.mainRowsLayout=rowView.findViewById(R.id.outcome_mainrows_layout) ;
                holder.cheqInfoLayout=(RelativeLayout) rowView.findViewById(R.id.trans_out_cheqinforamations) ;
                holder.payText= (TextView) rowView.findViewById(R.id.trans_outcome_pay_row);
                holder.recText = rowView.findViewById(R.id.trans_outcome_rec_row);
                holder.dateText = (TextView) rowView.findViewById(R.id.trans_outcome_date_row);
                holder.amountText = (TextView) rowView.findViewById(R.id.trans_outcome_amount_row);
                holder.memberText = rowView.findViewById(R.id.trans_outcome_mem_row);

                holder.cheqSerialText = (TextView) rowView.findViewById(R.id.trans_out_cheqserial);
                holder.cheqBankText = (TextView) rowView.findViewById(R.id.trans_out_cheqbankname);
                holder.cheqDateText = (TextView) rowView.findViewById(R.id.trans_out_cheqfinaldate);
                holder.tv4Text = (TextView) rowView.findViewById(R.id.trans_out_tv4);

                holder.isCashText = (TextView) rowView.findViewById(R.id.trans_out_iscash);
                holder.descriptionText = (TextView) rowView.findViewById(R.id.trans_out_inforamations_description);

                holder.infoLayout=(RelativeLayout) rowView.findViewById(R.id.trans_out_inforamations) ;
                holder.serialText=rowView.findViewById(R.id.trans_outcome_serailnum);
                rowView.setTag(holder);
            }else {
                holder =(OutcomeRowHolder) convertView.getTag();
            }

            if (selectedPosition!=-1&& position == selectedPosition) {
                holder.mainRowsLayout.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                if (position % 2 == 0) {
                    holder.mainRowsLayout.setBackgroundResource(R.color.Transparent);
                } else {
                    holder.mainRowsLayout.setBackgroundResource(R.color.TransparentLightLightGrey);
                }
            }




            Transaction templateList = (Transaction) transactions.get(position);
            String pay=templateList.getPayName() +" - "+templateList.getPaySubaccName()+" - "+templateList.getPayRootName();
            String rec=templateList.getRecName() +" - "+templateList.getRecSubaccName()+" - "+templateList.getRecRootName();

            holder.payText.setText(pay);
            holder.recText.setText(rec);

            holder.isCashText.setText("\ufffd\ufffd\ufffd");

            holder.cheqInfoLayout.setVisibility(View.GONE);
            // tv4Text is not touched, matching type 1; type 4's hidden tv4Text never reaches this
            // type.
            holder.memberText.setText(dbHelper.id_c_title( ((Transaction) transactions.get(position)).getAccMemberId()) );
            holder.amountText.setText(""+(new DecimalFormat(" ###,###.## ").format(templateList.getAmount())));
            holder.dateText.setText(templateList.getDate());

            holder.infoLayout.setVisibility(View.GONE);
            holder.serialText.setText("" + ((Transaction) transactions.get(position)).getSerial());
        }
        else  if(getItemViewType(position) == 6 ){

            if(convertView== null){
                holder= new OutcomeRowHolder();
                rowView = inflater.inflate(R.layout.outcome_transaction_rows,
                        parent, false);
                holder.mainRowsLayout=rowView.findViewById(R.id.outcome_mainrows_layout) ;
                holder.cheqInfoLayout=(RelativeLayout) rowView.findViewById(R.id.trans_out_cheqinforamations) ;
                holder.payText= (TextView) rowView.findViewById(R.id.trans_outcome_pay_row);
                holder.recText = rowView.findViewById(R.id.trans_outcome_rec_row);
                holder.dateText = (TextView) rowView.findViewById(R.id.trans_outcome_date_row);
                holder.amountText = (TextView) rowView.findViewById(R.id.trans_outcome_amount_row);
                holder.memberText = rowView.findViewById(R.id.trans_outcome_mem_row);

                holder.cheqSerialText = (TextView) rowView.findViewById(R.id.trans_out_cheqserial);
                holder.cheqBankText = (TextView) rowView.findViewById(R.id.trans_out_cheqbankname);
                holder.cheqDateText = (TextView) rowView.findViewById(R.id.trans_out_cheqfinaldate);
                holder.tv4Text = (TextView) rowView.findViewById(R.id.trans_out_tv4);

                holder.isCashText = (TextView) rowView.findViewById(R.id.trans_out_iscash);
                holder.descriptionText = (TextView) rowView.findViewById(R.id.trans_out_inforamations_description);

                holder.infoLayout=(RelativeLayout) rowView.findViewById(R.id.trans_out_inforamations) ;
                holder.serialText=rowView.findViewById(R.id.trans_outcome_serailnum);
                rowView.setTag(holder);
            }else {
                holder =(OutcomeRowHolder) convertView.getTag();
            }

            if (selectedPosition!=-1&& position == selectedPosition) {
                holder.mainRowsLayout.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                if (position % 2 == 0) {
                    holder.mainRowsLayout.setBackgroundResource(R.color.Transparent);
                } else {
                    holder.mainRowsLayout.setBackgroundResource(R.color.TransparentLightLightGrey);
                }
            }



            Transaction templateList = (Transaction) transactions.get(position);
            String pay=templateList.getPayName() +" - "+templateList.getPaySubaccName()+" - "+templateList.getPayRootName();
            String rec=templateList.getRecName() +" - "+templateList.getRecSubaccName()+" - "+templateList.getRecRootName();


            holder.payText.setText(pay);
            holder.recText.setText(rec);

            holder.tv4Text.setVisibility(View.GONE);
            holder.memberText.setVisibility(View.GONE);

            holder.isCashText.setText("\ufffd\ufffd");

            holder.cheqBankText.setText(""+dbHelper.id_c_title(((Transaction) transactions.get(position)).getCheqBankId()));
            holder.cheqSerialText.setText(""+((Transaction) transactions.get(position)).getCheqSerial());
            holder.cheqDateText.setText(""+((Transaction) transactions.get(position)).getCheqFinalDate());

            holder.amountText.setText(""+new DecimalFormat(" ###,###.## ").format(templateList.getAmount()));
            holder.dateText.setText(templateList.getDate());

            holder.infoLayout.setVisibility(View.GONE);
            holder.serialText.setText("" + ((Transaction) transactions.get(position)).getSerial());
        }
        else  if(getItemViewType(position) == 7 ){

            if(convertView== null){
                holder= new OutcomeRowHolder();
                rowView = inflater.inflate(R.layout.outcome_transaction_rows,
                        parent, false);
                holder.mainRowsLayout=rowView.findViewById(R.id.outcome_mainrows_layout) ;
                holder.cheqInfoLayout=(RelativeLayout) rowView.findViewById(R.id.trans_out_cheqinforamations) ;
                holder.payText= (TextView) rowView.findViewById(R.id.trans_outcome_pay_row);
                holder.recText = rowView.findViewById(R.id.trans_outcome_rec_row);
                holder.dateText = (TextView) rowView.findViewById(R.id.trans_outcome_date_row);
                holder.amountText = (TextView) rowView.findViewById(R.id.trans_outcome_amount_row);
                holder.memberText = rowView.findViewById(R.id.trans_outcome_mem_row);

                holder.cheqSerialText = (TextView) rowView.findViewById(R.id.trans_out_cheqserial);
                holder.cheqBankText = (TextView) rowView.findViewById(R.id.trans_out_cheqbankname);
                holder.cheqDateText = (TextView) rowView.findViewById(R.id.trans_out_cheqfinaldate);
                holder.tv4Text = (TextView) rowView.findViewById(R.id.trans_out_tv4);

                holder.isCashText = (TextView) rowView.findViewById(R.id.trans_out_iscash);
                holder.descriptionText = (TextView) rowView.findViewById(R.id.trans_out_inforamations_description);

                holder.infoLayout=(RelativeLayout) rowView.findViewById(R.id.trans_out_inforamations) ;
                holder.serialText=rowView.findViewById(R.id.trans_outcome_serailnum);
                rowView.setTag(holder);
            }else {
                holder =(OutcomeRowHolder) convertView.getTag();
            }

            if (selectedPosition!=-1&& position == selectedPosition) {
                holder.mainRowsLayout.setBackgroundResource(R.color.LightParmisSelectMode);
            } else {
                if (position % 2 == 0) {
                    holder.mainRowsLayout.setBackgroundResource(R.color.Transparent);
                } else {
                    holder.mainRowsLayout.setBackgroundResource(R.color.TransparentLightLightGrey);
                }
            }




            Transaction templateList = (Transaction) transactions.get(position);
            String pay=templateList.getPayName() +" - "+templateList.getPaySubaccName()+" - "+templateList.getPayRootName();
            String rec=templateList.getRecName() +" - "+templateList.getRecSubaccName()+" - "+templateList.getRecRootName();

            holder.payText.setText(pay);
            holder.recText.setText(rec);

            holder.isCashText.setText("\ufffd\ufffd");

            holder.cheqBankText.setText(""+dbHelper.id_c_title(((Transaction) transactions.get(position)).getCheqBankId()));
            holder.cheqSerialText.setText(""+((Transaction) transactions.get(position)).getCheqSerial());
            holder.cheqDateText.setText(""+((Transaction) transactions.get(position)).getCheqFinalDate());

            // Member title is read through the same helper as in types 1, 3 and 5.
            holder.memberText.setText(dbHelper.id_c_title( ((Transaction) transactions.get(position)).getAccMemberId()) );
            holder.amountText.setText(""+new DecimalFormat(" ###,###.## ").format(templateList.getAmount()));
            holder.dateText.setText(templateList.getDate());

            holder.infoLayout.setVisibility(View.GONE);
            holder.serialText.setText("" + ((Transaction) transactions.get(position)).getSerial());
        }

        // cheques taken from incomes: show the details of the original received cheque
        Transaction tr=(Transaction)transactions.get(position);
        // Runs after whichever branch bound the row, so for these rows the cheque serial, date and
        // bank written there are replaced. A value of 12 or more is never 1, so such rows always
        // fall in types 2, 3, 6 or 7, whose branches never hide the cheque section. The
        // transaction's stored cheque serial is the key for the lookup.
        if (tr.getIsChash()  >= 12) {
            String chserial=tr.getCheqSerial();

            // Looked up from the database on every bind of such a row.
            CheqIncome cheq= dbHelper.getCheqIncomBySerail(chserial);
            // The bank text comes straight from the income cheque's bank name, not from id_c_title
            // as in the branches.
            holder.cheqSerialText.setText(cheq.getSerial());
            holder.cheqDateText.setText(cheq.getCheqDate());
            holder.cheqBankText.setText(cheq.getBankName());

        }


        // Either the recycled convertView or the newly inflated row, now bound to this position.
        return rowView;
    }



}
