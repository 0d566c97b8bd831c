/*
 * Renders a list of Transaction rows as seen from one chosen account or category, given as root,
 * sub-account and account ids in _ids, where -1 marks an unused level. getView works out for each
 * row whether that chosen node is on the receiving side. It then picks the amount's sign and which
 * account path goes on the main and secondary lines, and colors a side bar from the transaction's
 * set value. When the tag flags allow, it fills member, event and project lines through showTags,
 * which queries the tag gateway for that row. Row views are recycled through a ViewHolder kept in
 * the view tag, so each bind resets every visibility and color it may change.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Helper.AmountTextLocalize;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.GatewayInterfaces.ITagGateway;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterShowPayBills extends ArrayAdapter<Transaction> {
    /**
     * The same list passed to the superclass; getView reads rows from it by position.
     */
    private List<Transaction> _transaction;
    private boolean _hasMember;
    private boolean _hasEvent;
    private boolean _hasProject;
    private boolean _showTags;
    public boolean hasInfo;
    /**
     * Recomputed at the start of every getView and read only later in that same call, so it
     * carries nothing from one row to the next.
     */
    private boolean accountInRecSide;
    private Context _context;
    /**
     * Expects at least three entries: root id, sub-account id and account id. Index 2 equal to -1
     * means no account level, and index 1 equal to -1 means no sub-account level.
     */
    private int[] _ids;
    ITagGateway tagGateway;
    private final int MODE_BILL = 1;
    private final int MODE_BUDGET = 2;
    public boolean hasBalance = true;
    private int _mode;

    /**
     * tagsCount is read at indexes 0, 1 and 2 as member, event and project counts. Any positive
     * count turns showTags off, so only the types with counts appear. For example, tagsCount {0,
     * 2, 0} with showTags true gives _hasEvent true and _showTags false, so only event tags are
     * drawn. With all counts zero, showTags alone decides whether all three types are shown.
     */
    public AdapterShowPayBills(Context context, int textViewResourceId, List<Transaction> transactionList, int[] ids, boolean hasInfo, int mode, int[] tagsCount,boolean showTags) {
        super(context, textViewResourceId, transactionList);
        _context = context;
        _transaction = transactionList;
        _ids = ids;
        this.hasInfo = hasInfo;
        _mode = mode;
        tagGateway = new TagGateway(context);
        _hasMember = tagsCount[0] > 0;
        _hasEvent = tagsCount[1] > 0;
        _hasProject = tagsCount[2] > 0;
        _showTags = showTags;
        if (_hasMember || _hasEvent || _hasProject)//already need to show tags
            _showTags = false;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        Transaction transaction = _transaction.get(position);
        String transMoreInfo;
        // Check ids have account or category
        int category_id;
        // The match narrows with each level that is set. {5, -1, -1} needs only recRootId 5, {5,
        // 8, -1} also needs recSubaccId 8, and {5, 8, 12} also needs account receive id 12.
        // category_id is the deepest set id and is later checked for children.
        if (_ids[2] == -1) {
            if (_ids[1] == -1) {

                accountInRecSide = _ids[0] == transaction.getRecRootId();
                category_id = _ids[0];
            } else {
                accountInRecSide = _ids[0] == transaction.getRecRootId() && _ids[1] == transaction.getRecSubaccId();
                category_id = _ids[1];
            }

        } else {
            accountInRecSide = _ids[0] == transaction.getRecRootId() && _ids[1] == transaction.getRecSubaccId() && _ids[2] == transaction.getAccReciveId();
            category_id = _ids[2];
        }


        // Used only by hasChild below, which runs for non-balance rows when no account-level id is
        // set.
        MyDatabaseHelper helper = new MyDatabaseHelper(_context);

        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.showpaybillrow, null, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.dateTv = (TextView) rowView
                    .findViewById(R.id.showpaybillrow_date);
            viewHolder.amountTv = (TextView) rowView
                    .findViewById(R.id.showpaybillrow_amount);
            viewHolder.totAmountTv = (TextView) rowView
                    .findViewById(R.id.showpaybillrow_tot_amount);
            // Captures the layout's own total-amount colors before any setTextColor, so set-2 rows
            // can restore them on a recycled view that an earlier red or green row recolored.
            viewHolder.totAmountColors = viewHolder.totAmountTv.getTextColors();
            viewHolder.transInfoTv = (TextView) rowView
                    .findViewById(R.id.showpaybillrow_trans_info);
            viewHolder.transMoreInfo = (TextView) rowView
                    .findViewById(R.id.showpaybill_trans_moreinfo);
            viewHolder.transInfoSecSideTv = (TextView) rowView
                    .findViewById(R.id.showpaybillrow_trans_info_secSide);

            viewHolder.tvMember_liner = (LinearLayout) rowView
                    .findViewById(R.id.member_liner);
            viewHolder.tvEvent_liner = (LinearLayout) rowView
                    .findViewById(R.id.event_liner);
            viewHolder.tvProject_liner = (LinearLayout) rowView
                    .findViewById(R.id.project_liner);
            viewHolder.transMoreInfo_liner = (LinearLayout) rowView
                    .findViewById(R.id.showpaybill_trans_moreinfo_liner);

            viewHolder.transInfoSecSideTv_liner = (LinearLayout) rowView
                    .findViewById(R.id.showpaybillrow_trans_info_secSide_liner);
            // Each bind sets these visibilities again from hasInfo before the branches below.
            viewHolder.transInfoSecSideTv.setVisibility(this.hasInfo ? View.VISIBLE : View.GONE);
            viewHolder.transInfoSecSideTv_liner.setVisibility(this.hasInfo ? View.VISIBLE : View.GONE);
            viewHolder.tvMember = (TextView) rowView
                    .findViewById(R.id.member);
            viewHolder.tvEvent = (TextView) rowView
                    .findViewById(R.id.event);
            viewHolder.tvProject = (TextView) rowView
                    .findViewById(R.id.project);

            viewHolder.showpaybillrow_rows_Layout = (LinearLayout) rowView
                    .findViewById(R.id.showpaybillrow_rows_Layout);

            viewHolder.bar=(LinearLayout)rowView.findViewById(R.id.bar);

            rowView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) rowView.getTag();
        String dataUTC = DateFormatter.convertLocaleDate(transaction.getDate());
        holder.dateTv.setText(dataUTC);
        holder.transInfoSecSideTv.setVisibility(this.hasInfo ? View.VISIBLE : View.GONE);
        holder.transInfoSecSideTv_liner.setVisibility(this.hasInfo ? View.VISIBLE : View.GONE);

        String transInfo;
        String transInfoSecSide = "";
        if (transaction.getSet() == -1) {//if its a primery_balance
            transInfo = _context.getString(R.string.primary_balance);
            // Primary-balance rows have no paths or amount; their date and amount views are hidden
            // further down.
            holder.amountTv.setText("");
        } else {
            String payRoot = transaction.getPayRootName();
            String paySubacc = transaction.getPaySubaccName();
            String payAcc = transaction.getPayName();
            String recRoot = transaction.getRecRootName();
            String recSubacc = transaction.getRecSubaccName();
            String recAcc = transaction.getRecName();


            String account_one = concatedTitles(payRoot, paySubacc, payAcc);

            String account_two = concatedTitles(recRoot, recSubacc, recAcc);
            // Rows with a positive multi id take their pre-built pay and receive paths in place of
            // the joined titles.
            if (transaction.getMultiId() > 0) {
                account_one = transaction.getPayMultiPath();
                account_two = transaction.getRecMultiPath();
            }


            // When the chosen node received the money, the amount is shown negated and the main
            // line names the paying path after the "to" string. The receiving path goes on the
            // secondary line only when no account level is set and the chosen node has child
            // categories.
            if (accountInRecSide) {// if information is in account in receiver side

                holder.amountTv.setText(AmountTextLocalize.checkAmount(-transaction.getAmount()));
                String to = " " + _context.getString(R.string.to);
                transInfo = to + " " + account_one;
                if (_ids[2] == -1 && helper.hasChild(category_id)) {
                    transInfoSecSide = " " + account_two;
                    holder.transInfoSecSideTv.setVisibility(View.VISIBLE);
                    holder.transInfoSecSideTv_liner.setVisibility(View.VISIBLE);
                }


            } else {

                // The pattern pads the number with a space on each side, so with comma grouping
                // 1234.5 becomes " 1,234.5 ". US English puts the plus sign after it, giving "
                // 1,234.5 +", and other locales put it before, giving "+ 1,234.5 ".
                if (Localize.getLocale()== LocaleTypes.EnglishUS)
                    holder.amountTv.setText(new DecimalFormat(" ###,###.## ").format(transaction.getAmount()) + "+");
                else
                    holder.amountTv.setText("+"+new DecimalFormat(" ###,###.## ").format(transaction.getAmount()));
                // On the paying side the receiving path is the main line, and the paying path
                // after the "to" string goes on the secondary line under the same child-category
                // condition.
                transInfo = " " + account_two;
                if (_ids[2] == -1 && helper.hasChild(category_id)) {
                    String of = " " + _context.getString(R.string.to);
                    transInfoSecSide = of + " " + account_one;
                    holder.transInfoSecSideTv_liner.setVisibility(View.VISIBLE);
                    holder.transInfoSecSideTv.setVisibility(View.VISIBLE);
                }
            }

        }
        // Placed after both branches so that a recycled view from a balance row gets its date and
        // amount shown again.
        if (transaction.getSet() == -1) {
            holder.dateTv.setVisibility(View.GONE);
            holder.amountTv.setVisibility(View.GONE);
        } else {
            holder.dateTv.setVisibility(View.VISIBLE);
            holder.amountTv.setVisibility(View.VISIBLE);
        }
        // Blank means exactly empty or a single space; longer whitespace still counts as text.
        // Non-blank info is shown only when hasInfo is set.
        if (transaction.getInfo().equals("") || transaction.getInfo().equals(" ")) {
            holder.transMoreInfo.setVisibility(View.GONE);
            holder.transMoreInfo_liner.setVisibility(View.GONE);
        } else {
            if (this.hasInfo) {
                holder.transMoreInfo.setVisibility(View.VISIBLE);
                holder.transMoreInfo_liner.setVisibility(View.VISIBLE);
            } else {
                holder.transMoreInfo.setVisibility(View.GONE);
                holder.transMoreInfo_liner.setVisibility(View.GONE);
            }

            transMoreInfo =transaction.getInfo();

            holder.transMoreInfo.setText(transMoreInfo);
        }
        // The running total is the default here; the budget and set checks below may replace it,
        // and their order decides the final text.
        holder.totAmountTv.setText(AmountTextLocalize.checkAmount(transaction.getTotalAmount()));
        holder.transInfoTv.setText(transInfo);
        holder.transInfoSecSideTv.setText(transInfoSecSide);

        // In budget mode the total field shows this row's amount with commas instead of the
        // running total. A set-1 row below still overwrites it with the negated amount.
        if (_mode == MODE_BUDGET) {// if this period  is budget type
            holder.amountTv.setVisibility(View.GONE);
            holder.totAmountTv.setText(Validation.addComma(transaction.getAmount()));
        }

        // Set 1 draws red and shows the negated amount as the total, set 0 draws green, and set 2
        // draws purple with the layout's original colors. Any other set value, including -1,
        // changes neither bar nor color here.
        if (transaction.getSet() == 1) {
            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
             holder.totAmountTv.setTextColor(_context.getResources().getColor(R.color.red_money));
            holder.totAmountTv.setText(AmountTextLocalize.checkAmount(-transaction.getAmount()));
        } else if (transaction.getSet() == 0) {
            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
            holder.totAmountTv.setTextColor(_context.getResources().getColor(R.color.green_dramad));
        }
        else if (transaction.getSet() == 2) {
            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_purple);
            holder.totAmountTv.setTextColor(holder.totAmountColors);
        } 


        // When any tag flag is on, this runs on every bind, with one gateway query per row.
        if (_showTags || _hasMember || _hasEvent || _hasProject)
            showTags(transaction.getId(), holder);

        return rowView;
    }

    /**
     * Caches the child views found at inflation so later binds skip findViewById; totAmountColors
     * keeps the initial colors of the total field.
     */
    static class ViewHolder {
        TextView dateTv, amountTv, totAmountTv, transInfoTv, transInfoSecSideTv, transMoreInfo,
                tvMember, tvEvent, tvProject;
        LinearLayout transMoreInfo_liner, transInfoSecSideTv_liner
                ,bar,showpaybillrow_rows_Layout,tvMember_liner
                ,tvEvent_liner,tvProject_liner;
        ColorStateList totAmountColors;

    }

    /**
     * Type 1 is member, 2 is event, and any other type is project. When several tags share a type,
     * the last one is shown. Every tag line is hidden first, so the types the list lacks stay
     * hidden.
     */
    private void showTags(int transactionId, ViewHolder holder) {
        List<Tag> tagList = tagGateway.getTag(transactionId, false);

        holder.tvMember.setVisibility(View.GONE);
        holder.tvEvent.setVisibility(View.GONE);
        holder.tvProject.setVisibility(View.GONE);
        holder.tvMember_liner.setVisibility(View.GONE);
        holder.tvEvent_liner.setVisibility(View.GONE);
        holder.tvProject_liner.setVisibility(View.GONE);
        if (tagList.size() > 0) {
            for (int i = 0; i < tagList.size(); i++) {
                Tag tag = tagList.get(i);
                // A tag is drawn only when its type has a positive count or showTags is on. With
                // only _hasEvent set, member and project tags are skipped and their lines stay
                // hidden.
                if (tag.getTagTypeId() == 1) {
                    if (_hasMember || _showTags) {
                        holder.tvMember.setVisibility(View.VISIBLE);
                        holder.tvMember_liner.setVisibility(View.VISIBLE);
                        holder.tvMember.setText(tag.getName());
                    }
                } else if (tag.getTagTypeId() == 2) {
                    if (_hasEvent || _showTags) {
                        holder.tvEvent.setVisibility(View.VISIBLE);
                        holder.tvEvent_liner.setVisibility(View.VISIBLE);
                        holder.tvEvent.setText(tag.getName());
                    }
                } else {
                    if (_hasProject || _showTags) {
                        holder.tvProject.setVisibility(View.VISIBLE);
                        holder.tvProject_liner.setVisibility(View.VISIBLE);
                        holder.tvProject.setText(tag.getName());
                    }
                }

            }
        }
    }

    // Joins the non-empty account titles, most specific first
    private String concatedTitles(String root, String subacc, String acc) {

        // With root "Expenses": sub "Food" and account "Lunch" give "Lunch - Food - Expenses".
        // Account "Lunch" with an empty sub gives "Lunch - Expenses". An empty account with sub
        // "Food" gives "Food - Expenses", and both empty give "Expenses".
        if (((acc.equals("")) || (acc == null)) && ((subacc.equals("")) || subacc == null))
            return root;
        if ((!acc.equals("") && (acc != null)))
            return acc + (subacc.equals("") ? "" : " - " + subacc) + " - " + root;
        else
            return subacc + " - " + root;
    }
}
