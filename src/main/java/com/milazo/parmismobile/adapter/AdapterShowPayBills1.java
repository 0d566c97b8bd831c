/*
 * Renders a list of Transaction rows as seen from one chosen account or category, given as root,
 * sub-account and account ids in _ids, where -1 marks an unused level. getView decides for each
 * row whether the chosen node received the money. Incoming rows get a green plus amount and green
 * outline, and other rows a red minus amount and red outline, with "to" and "of" paths on the main
 * and secondary lines. Budget mode then overrides the amount, color and outline. Tag lines come
 * from showTags, which queries the tag gateway per row, and recycled rows reuse a ViewHolder kept
 * in the view tag.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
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

public class AdapterShowPayBills1 extends ArrayAdapter<Transaction> {
    private List<Transaction> _transaction;
    private boolean _hasMember;
    private boolean _hasEvent;
    private boolean _hasProject;
    private boolean _showTags;
    public boolean hasInfo;
    /**
     * Recomputed at the start of every getView and read only later in that same call.
     */
    private boolean accountInRecSide;
    private Context _context;
    /**
     * Needs at least three entries: root, sub-account and account id. -1 at index 2 means no
     * account level, and -1 at index 1 means no sub-account level.
     */
    private int[] _ids;
    ITagGateway tagGateway;
    private final int MODE_BILL=1;
    private final int MODE_BUDGET=2;
    public boolean hasBalance=true;
    private int _mode;

    /**
     * tagsCount indexes 0, 1 and 2 are member, event and project counts. Any positive count
     * switches showTags off, so {3, 0, 0} with showTags true shows member tags only, while {0, 0,
     * 0} leaves showTags to decide for all three types.
     */
    public AdapterShowPayBills1(Context context, int textViewResourceId, List<Transaction> transactionList, int[] ids, boolean hasInfo,int mode,int[] tagsCount,boolean showTags) {
        super(context, textViewResourceId, transactionList);
        _context = context;
        _transaction = transactionList;
        _ids = ids;
        this.hasInfo=hasInfo;
        _mode=mode;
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
        String transInfo;
        String transMoreInfo;
        // Check ids have account or category
        int category_id;
        // Each set level narrows the match. {5, -1, -1} checks only recRootId 5, {5, 8, -1} also
        // checks recSubaccId 8, and {5, 8, 12} also checks account receive id 12. category_id is
        // the deepest set id and is later tested for children.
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


        // Used only by hasChild, for non-balance rows when no account-level id is set.
        MyDatabaseHelper helper = new MyDatabaseHelper(_context);

        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.showpaybillrow1, null, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.dateTv = (TextView) rowView
                    .findViewById(R.id.showpaybillrow_date);
            viewHolder.amountTv = (TextView) rowView
                    .findViewById(R.id.showpaybillrow_amount);
            viewHolder.totAmountTv = (TextView) rowView
                    .findViewById(R.id.showpaybillrow_tot_amount);
            viewHolder.transInfoTv = (TextView) rowView
                    .findViewById(R.id.showpaybillrow_trans_info);
            viewHolder.transMoreInfo = (TextView) rowView
                    .findViewById(R.id.showpaybill_trans_moreinfo);
            viewHolder.transInfoSecSideTv = (TextView) rowView
                    .findViewById(R.id.showpaybillrow_trans_info_secSide);
            // Each bind applies this visibility again.
            viewHolder.transInfoSecSideTv.setVisibility(this.hasInfo?View.VISIBLE:View.GONE);

            viewHolder.tvMember = (TextView) rowView
                    .findViewById(R.id.member);
            viewHolder.tvEvent = (TextView) rowView
                    .findViewById(R.id.event);
            viewHolder.tvProject = (TextView) rowView
                    .findViewById(R.id.project);

            viewHolder.showpaybillrow_rows_Layout = (RelativeLayout) rowView
                    .findViewById(R.id.showpaybillrow_rows_Layout);

            rowView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) rowView.getTag();
        String dataUTC = DateFormatter.convertLocaleDate(transaction.getDate());
        holder.dateTv.setText(dataUTC);
        // Reset on every bind because the branches below may force the secondary line visible
        // regardless of hasInfo.
        holder.transInfoSecSideTv.setVisibility(this.hasInfo?View.VISIBLE:View.GONE);

        String transInfoSecSide="";
        if (transaction.getSet()==-1){//if its a primery_balance
            transInfo=_context.getString(R.string.primary_balance);
            holder.amountTv.setText("");
        } else {
            String payRoot = transaction.getPayRootName();
            String paySubacc = transaction.getPaySubaccName();
            String payAcc = transaction.getPayName();
            String recRoot = transaction.getRecRootName();
            String recSubacc = transaction.getRecSubaccName();
            String recAcc = transaction.getRecName();


            String account_one =   concatedTitles(payRoot , paySubacc , payAcc);

            String account_two =   concatedTitles(recRoot , recSubacc , recAcc);
            // With a positive multi id, the pre-built paths replace the joined titles.
            if(transaction.getMultiId()>0) {
                account_one = transaction.getPayMultiPath();
                account_two = transaction.getRecMultiPath();
            }


            // For an incoming row with comma grouping, US English puts the sign after the padded
            // number, giving " 1,234.5 +" for 1234.5, and other locales put it before, giving "+
            // 1,234.5 ". The main line names the paying path after the "to" string. The receiving
            // path after "of" goes on the secondary line only when no account level is set and the
            // chosen node has child categories.
            if (accountInRecSide) {// if information is in account in receiver side
                if (Localize.getLocale()== LocaleTypes.EnglishUS)
                    holder.amountTv.setText(new DecimalFormat(" ###,###.## ").format(transaction.getAmount()) + "+");
                else
                holder.amountTv.setText("+"+new DecimalFormat(" ###,###.## ").format(transaction.getAmount()));
                holder.amountTv.setTextColor(_context.getResources().getColor(R.color.Green_amount));
                holder.showpaybillrow_rows_Layout.setBackgroundResource(R.drawable.square_rounded_with_stroke_green);

                String to = " " + _context.getString(R.string.to);
                transInfo = to + " " + account_one;
                if(_ids[2]==-1 && helper.hasChild(category_id)) {
                    String of = " " + _context.getString(R.string.of);
                    transInfoSecSide = of + " " + account_two;
                    holder.transInfoSecSideTv.setVisibility(View.VISIBLE);
                }


            } else {

                // An outgoing row uses a minus sign, a fixed color literal and the red outline.
                // The receiving path after "of" is the main line, and the paying path after "to"
                // is the secondary line.
                if (Localize.getLocale()== LocaleTypes.EnglishUS)
                    holder.amountTv.setText(new DecimalFormat(" ###,###.## ").format(transaction.getAmount()) + "-");
                else
                    holder.amountTv.setText("-"+new DecimalFormat(" ###,###.## ").format(transaction.getAmount()));
                holder.amountTv.setTextColor(Color.parseColor("#C41A1C"));
                holder.showpaybillrow_rows_Layout.setBackgroundResource(R.drawable.square_rounded_with_stroke_red);

                String of = " " + _context.getString(R.string.of);
                transInfo = of + " " + account_two;
                if(_ids[2]==-1 && helper.hasChild(category_id)) {
                    String to = " " + _context.getString(R.string.to);
                    transInfoSecSide = to + " " + account_one;
                    holder.transInfoSecSideTv.setVisibility(View.VISIBLE);
                }
            }

        }
        // Placed after both branches so that a recycled view from a balance row gets its date and
        // amount back.
        if (transaction.getSet()==-1){
            holder.dateTv.setVisibility(View.GONE);
            holder.amountTv.setVisibility(View.GONE);
        }else{
            holder.dateTv.setVisibility(View.VISIBLE);
            holder.amountTv.setVisibility(View.VISIBLE);
        }
        // Only an exactly empty string or a single space counts as blank. Other text is prefixed
        // with the description label and a colon, and appears only when hasInfo is set.
        if(transaction.getInfo().equals("")|| transaction.getInfo().equals(" ")){
            holder.transMoreInfo.setVisibility(View.GONE);
        }else{
            if(this.hasInfo)
                holder.transMoreInfo.setVisibility(View.VISIBLE);
            else
                holder.transMoreInfo.setVisibility(View.GONE);
            final String description = _context.getString(R.string.description);
            transMoreInfo = description+": " + transaction.getInfo();
            holder.transMoreInfo.setText(transMoreInfo);
        }
        // Every '-' is stripped from the formatted running total, so the total never shows a minus
        // sign; for example "-1,200" shows as "1,200".
        holder.totAmountTv.setText(AmountTextLocalize.checkAmount(transaction.getTotalAmount()).replace("-", ""));
        holder.transInfoTv.setText(transInfo);
        holder.transInfoSecSideTv.setText(transInfoSecSide);

        // Runs after the side branches, so in budget mode its green color and outline replace the
        // ones chosen there, and the total field shows this row's amount with commas.
        if(_mode==MODE_BUDGET){// if this period  is budget type
            holder.amountTv.setVisibility(View.GONE);
            holder.totAmountTv.setText(Validation.addComma(transaction.getAmount()));
            holder.totAmountTv.setTextColor(_context.getResources().getColor(R.color.Green_amount));
            holder.showpaybillrow_rows_Layout.setBackgroundResource(R.drawable.square_rounded_with_stroke_green);
        }

        // When any tag flag is on, this runs on every bind, with one gateway query per row.
        if(_showTags || _hasMember || _hasEvent || _hasProject)
            showTags(transaction.getId(), holder);

        return rowView;
    }

    /**
     * Caches the child views found at inflation. This layout has no separate line containers, so
     * visibility is toggled on the text views alone.
     */
    static class ViewHolder {
        TextView dateTv,amountTv,totAmountTv,transInfoTv,transInfoSecSideTv, transMoreInfo,
                tvMember,tvEvent,tvProject;
        RelativeLayout showpaybillrow_rows_Layout;

    }

    /**
     * Type 1 is member, 2 is event, and any other type is project, each shown with its label
     * prefix. The last tag of a type wins. Types missing from the list are hidden.
     */
    private void showTags(int transactionId,ViewHolder holder){
        List<Tag> tagList=tagGateway.getTag(transactionId,false);
        holder.tvMember.setVisibility(View.GONE);
        holder.tvEvent.setVisibility(View.GONE);
        holder.tvProject.setVisibility(View.GONE);

        if(tagList.size()>0) {
            for (int i = 0; i < tagList.size(); i++) {
                Tag tag = tagList.get(i);
                // A tag is drawn only when its type has a positive count or showTags is on. The
                // member label is followed by a space, while the event and project labels get a
                // colon and a space, so an event tag named Trip shows as the event label followed
                // by ": Trip".
                if (tag.getTagTypeId() == 1) {
                    if (_hasMember||_showTags) {
                        String member = _context.getString(R.string.member) + " ";
                        holder.tvMember.setVisibility(View.VISIBLE);
                        holder.tvMember.setText(member + tag.getName());
                    }
                } else if(tag.getTagTypeId() == 2){
                    if (_hasEvent||_showTags) {
                        String event = _context.getString(R.string.event) + ": ";
                        holder.tvEvent.setVisibility(View.VISIBLE);
                        holder.tvEvent.setText(event + tag.getName());
                    }
                }else {
                    if (_hasProject||_showTags) {
                        String project = _context.getString(R.string.project) + ": ";
                        holder.tvProject.setVisibility(View.VISIBLE);
                        holder.tvProject.setText(project + tag.getName());
                    }
                }

            }
        }else{
            holder.tvMember.setVisibility(View.GONE);
            holder.tvEvent.setVisibility(View.GONE);
            holder.tvProject.setVisibility(View.GONE);
        }
    }

    // Joins the non-empty account titles, most specific first
    private String concatedTitles(String root, String subacc,String acc){

        // With root "Expenses": sub "Food" and account "Lunch" give "Lunch - Food - Expenses".
        // Account "Lunch" with an empty sub gives "Lunch - Expenses". An empty account with sub
        // "Food" gives "Food - Expenses", and both empty give "Expenses".
        if(((acc.equals("") )||( acc == null))&&((subacc.equals(""))||subacc==null) )
            return root;
        if((!acc.equals("") )&&(acc != null))
            return acc+(subacc.equals("")?"":" - "+subacc)+" - "+root;
        else
            return subacc+" - "+root;
    }
}
