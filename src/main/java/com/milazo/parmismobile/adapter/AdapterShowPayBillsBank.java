/*
 * Binds each Transaction to a showpaybillrow1 row in the statement of one account. The account's
 * path arrives as root, subaccount and third-level ids, with -1 for an unset level. For each row,
 * getView decides whether that account is on the receiving side. That choice sets a red minus or
 * green plus amount and the counterpart path to write, built by concatedTitles or taken from the
 * multi-transaction paths. Tag lines come from the tag gateway through showTags, filtered by the
 * member, event and project flags fixed in the constructor. Taps go to the ClickItem callback, and
 * budget mode replaces the signed amount with the plain transaction amount.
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

public class AdapterShowPayBillsBank extends ArrayAdapter<Transaction>
{
    private Context _context;
    private List<Transaction> _transaction;
    /**
     * Account path as root, subaccount and third-level id, where -1 marks an unused level; getView
     * reads indices 0 to 2, so it needs at least three entries.
     */
    private int[] _ids;
    /**
     * Compared only with MODE_BUDGET in getView; any other value keeps the signed, coloured
     * amount.
     */
    private int _mode;
    private final int MODE_BILL = 1;
    private final int MODE_BUDGET = 2;
    /**
     * Shows every tag kind, but the constructor clears it whenever a specific kind is requested.
     */
    private boolean _showTags;
    /**
     * Controls both the second-side path line and the description line.
     */
    public boolean hasInfo;
    public boolean hasBalance = true;
    private boolean _hasMember;
    private boolean _hasEvent;
    private boolean _hasProject;
    /**
     * Per-row result written by getView on each bind before it is read there.
     */
    private boolean accountInRecSide;

    /**
     * Receives the row's Transaction when the row is tapped.
     */
    ClickItem clickItem;

    public interface ClickItem
    {
        void click(Transaction obj);
    }

    /**
     * tags holds counts for member, event and project at indices 0, 1 and 2, and a positive count
     * turns that kind on. Once any kind is on, _showTags is cleared, so only the chosen kinds
     * appear: tags {0, 3, 0} with _showTags true shows event tags only.
     */
    public AdapterShowPayBillsBank(Context context, int resource,
                                   List<Transaction> transactions, int[] ids, boolean hasInfo, int mode,
                                   int[] tags, boolean _showTags, ClickItem listner)
    {
        super(context, resource, transactions);
        _context = context;
        _transaction = transactions;
        _ids = ids;
        this.hasInfo = hasInfo;
        this._mode = mode;
        this.tagGateway = new TagGateway(context);
        _hasMember = tags[0] > 0 ? true : false;
        _hasEvent = tags[1] > 0 ? true : false;
        _hasProject = tags[2] > 0 ? true : false;
        this.clickItem = listner;
        this._showTags = _showTags;
        if (_hasMember == true || _hasEvent == true || _hasProject == true)
        {
            this._showTags = false;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Transaction transaction = _transaction.get(position);
        int id;
        // The deepest set level decides both the match rule and id. With _ids {5, 8, -1}, a row
        // counts as receiving-side only when its receiving root is 5 and its receiving subaccount
        // is 8, and id becomes 8 for the child check below.
        if (_ids[2] == -1)
        {
            if (_ids[1] == -1)
            {
                accountInRecSide = _ids[0] == transaction.getRecRootId() ? true
                        : false;
                id = _ids[0];
            } else
            {
                accountInRecSide = _ids[0] == transaction.getRecRootId()
                        && _ids[1] == transaction.getRecSubaccId() ? true
                        : false;
                id = _ids[1];
            }
        } else
        {
            accountInRecSide = _ids[0] == transaction.getRecRootId()
                    && _ids[1] == transaction.getRecSubaccId()
                    && _ids[2] == transaction.getAccReciveId() ? true : false;
            id = _ids[2];
        }
        // Used only for hasChild, which is asked only when the third level is unset.
        MyDatabaseHelper db = new MyDatabaseHelper(_context);
        ViewHolder holder = null;
        // Rows are inflated once and their views cached in a ViewHolder stored as the view's tag.
        // Recycled rows reuse it, so every text and visibility below has to be set again on each
        // bind.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.showpaybillrow1, null,
                    false);
            holder = new ViewHolder();
            holder.dateTv = (TextView) convertView
                    .findViewById(R.id.showpaybillrow_date);
            holder.amountTv = (TextView) convertView
                    .findViewById(R.id.showpaybillrow_amount);
            holder.totAmountTv = (TextView) convertView
                    .findViewById(R.id.showpaybillrow_tot_amount);
            holder.transInfoTv = (TextView) convertView
                    .findViewById(R.id.showpaybillrow_trans_info);
            holder.transMoreInfo = (TextView) convertView
                    .findViewById(R.id.showpaybill_trans_moreinfo);
            holder.transInfoSecSideTv = (TextView) convertView
                    .findViewById(R.id.showpaybillrow_trans_info_secSide);
            // Each bind sets this visibility again before the branches below.
            holder.transInfoSecSideTv.setVisibility(hasInfo ? View.VISIBLE
                    : View.GONE);
            holder.tvMember = (TextView) convertView.findViewById(R.id.member);
            holder.tvEvent = (TextView) convertView.findViewById(R.id.event);
            holder.tvProject = (TextView) convertView.findViewById(R.id.project);
            holder.showpaybillrow_rows_Layout = (RelativeLayout) convertView.findViewById(R.id.showpaybillrow_rows_Layout);

            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        String date = transaction.getDate();
        date = DateFormatter.convertLocaleDate(date);
        holder.dateTv.setText(date);
        holder.transInfoSecSideTv.setVisibility(hasInfo ? View.VISIBLE
                : View.GONE);
        String transInfo = "";
        String transInfoSecSide = "";
        // Set -1 marks the opening-balance row: it gets only the balance label, and its date and
        // amount are hidden further down.
        if (transaction.getSet() == -1)
        {
            transInfo = _context.getString(R.string.primary_balance);
            holder.amountTv.setText("");
        } else
        {
            String payroot = transaction.getPayRootName();
            String paySubacc = transaction.getPaySubaccName();
            String payLiving = transaction.getPayName();
            String recvroot = transaction.getRecRootName();
            String recSubacc = transaction.getRecSubaccName();
            String recLiving = transaction.getRecName();
            String pay = concatedTitles(payroot, paySubacc, payLiving);
            String rec = concatedTitles(recvroot, recSubacc, recLiving);
            // Multi-leg transactions use their stored multi paths instead of the single-account
            // names.
            if (transaction.getMultiId() > 0)
            {
                pay = transaction.getPayMultiPath();
                rec = transaction.getRecMultiPath();
            }
            // A receiving-side row is shown in red with a minus and names the paying side. The
            // sign trails in US English and leads otherwise, so with comma grouping 1500 becomes "
            // 1,500 -" or "- 1,500 ", because the pattern carries a space on each side and drops
            // zeros after the point.
            if (accountInRecSide)
            {
                String amount = "";
                if (Localize.getLocale() == LocaleTypes.EnglishUS)
                {
                    amount = new DecimalFormat(" ###,###.## ").format(transaction.getAmount()) + "-";
                } else
                {
                    amount = "-" + new DecimalFormat(" ###,###.## ").format(transaction.getAmount());
                }
                holder.amountTv.setText(amount);
                holder.amountTv.setTextColor(Color.parseColor("#C41A1C"));
                holder.showpaybillrow_rows_Layout.setBackgroundResource(R.drawable.square_rounded_with_stroke_red);
                transInfo = " " + _context.getString(R.string.to);
                transInfo += " " + pay;
                // The opposite path is added only when viewing at root or subaccount level and the
                // viewed account has child accounts.
                if (_ids[2] == -1 && db.hasChild(id))
                {
                    transInfoSecSide = " " + _context.getString(R.string.of);
                    transInfoSecSide += " " + rec;
                    holder.transInfoSecSideTv.setVisibility(View.VISIBLE);
                }

            } else
            {
                String amount = "";
                if (Localize.getLocale() == LocaleTypes.EnglishUS)
                {
                    amount = new DecimalFormat(" ###,###.## ").format(transaction.getAmount()) + "+";
                } else
                {
                    amount = "+" + new DecimalFormat(" ###,###.## ").format(transaction.getAmount());
                }
                holder.amountTv.setText(amount);
                holder.amountTv.setTextColor(_context.getResources().getColor(R.color.Green_amount));
                holder.showpaybillrow_rows_Layout.setBackgroundResource(R.drawable.square_rounded_with_stroke_green);
                transInfo = " " + _context.getString(R.string.of);
                transInfo += " " + rec;
                if (_ids[2] == -1 && db.hasChild(id))
                {
                    transInfoSecSide = " " + _context.getString(R.string.to);
                    transInfoSecSide += " " + pay;
                    holder.transInfoSecSideTv.setVisibility(View.VISIBLE);
                }
            }
        }
        if (transaction.getSet() == -1)
        {
            holder.dateTv.setVisibility(View.GONE);
            holder.amountTv.setVisibility(View.GONE);
        } else
        {
            holder.dateTv.setVisibility(View.VISIBLE);
            holder.amountTv.setVisibility(View.VISIBLE);
        }
        // Descriptions that are empty or a single space hide the line. Otherwise the text is
        // always set, but the line shows only when hasInfo is true.
        if (transaction.getInfo().equals("") == true || transaction.getInfo().equals(" ") == true)
        {
            holder.transMoreInfo.setVisibility(View.GONE);
        } else
        {
            if (hasInfo)
            {
                holder.transMoreInfo.setVisibility(View.VISIBLE);
            } else
            {
                holder.transMoreInfo.setVisibility(View.GONE);
            }
            String temp = _context.getString(R.string.description);
            holder.transMoreInfo.setText(temp + ": " + transaction.getInfo());
        }
        holder.totAmountTv.setText(AmountTextLocalize.checkAmount(transaction.getTotalAmount()));
        holder.transInfoTv.setText(transInfo);
        holder.transInfoSecSideTv.setText(transInfoSecSide);

        // Budget mode hides the signed amount and puts the plain comma-formatted amount in the
        // total field in green, overriding the colours chosen above.
        if (_mode == MODE_BUDGET)
        {
            holder.amountTv.setVisibility(View.GONE);
            holder.totAmountTv.setText(Validation.addComma(transaction.getAmount()));
            holder.totAmountTv.setTextColor(_context.getResources().getColor(R.color.Green_amount));
            holder.showpaybillrow_rows_Layout.setBackgroundResource(R.drawable.square_rounded_with_stroke_green);
        }
        /****Showing tags******/
        if (_showTags || _hasMember || _hasEvent || _hasProject)
        {
            showTags(transaction.getId(), holder);
        }
        // The listener is replaced on each bind, so a recycled row reports its current
        // transaction.
        holder.showpaybillrow_rows_Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickItem.click(transaction);
            }
        });
        return convertView;
    }

    /**
     * Created in the constructor from the adapter's context and read only by showTags.
     */
    ITagGateway tagGateway;

    /**
     * All three tag views are hidden first. Only the kinds found in the list are shown again.
     */
    private void showTags(int id, ViewHolder holder)
    {
        // Tags are read on each bind for the transaction id. When several tags share a type, each
        // one overwrites the text, so the last one in the list is what shows.
        List<Tag> tags = tagGateway.getTag(id, false);
        holder.tvMember.setVisibility(View.GONE);
        holder.tvEvent.setVisibility(View.GONE);
        holder.tvProject.setVisibility(View.GONE);
        if (tags.size() > 0)
        {
            for (int k = 0; k < tags.size(); k++)
            {
                Tag tag = tags.get(k);
                // Tag type 1 is a member, 2 an event, anything else a project
                if (tag.getTagTypeId() == 1)
                {
                    if (_hasMember || _showTags)
                    {
                        // The member label is followed by a space, while the event and project
                        // labels are followed by a colon and a space.
                        String member = _context.getString(R.string.member) + " ";
                        holder.tvMember.setVisibility(View.VISIBLE);
                        holder.tvMember.setText(member + tag.getName());
                    }
                } else if (tag.getTagTypeId() == 2)
                {
                    if (_hasEvent || _showTags)
                    {
                        String event = _context.getString(R.string.event) + ": ";
                        holder.tvEvent.setVisibility(View.VISIBLE);
                        holder.tvEvent.setText(event + tag.getName());
                    }
                } else if (_hasProject || _showTags)
                {
                    String member = _context.getString(R.string.project) + ": ";
                    holder.tvProject.setVisibility(View.VISIBLE);
                    holder.tvProject.setText(member + tag.getName());
                }
            }

        } else
        {
            holder.tvMember.setVisibility(View.GONE);
            holder.tvEvent.setVisibility(View.GONE);
            holder.tvProject.setVisibility(View.GONE);
        }
    }

    /**
     * Joins account names from most to least specific with " - " and skips empty levels. Root
     * Bank, subaccount Main and third level Checking give "Checking - Main - Bank". An empty third
     * level gives "Main - Bank", an empty subaccount gives "Checking - Bank", and both empty give
     * "Bank".
     */
    private String concatedTitles(String root, String subacc, String rec)
    {
        String result = root;

        if ( rec.equals("") == false && rec != null || subacc.equals("") == false && subacc != null)
        {
            if ( rec.equals("") == false && rec != null)
            {
                result = rec + (subacc.equals("") ? "" : " - " + subacc) + " - " + root;
            } else
            {
                // No third-level name: subaccount - root
                result = subacc + " - " + root;
            }
        }

        return result;
    }

    /**
     * Caches the row's views, so findViewById runs only when a row is inflated.
     */
    static class ViewHolder
    {
        TextView dateTv;
        TextView amountTv;
        TextView totAmountTv;
        TextView transInfoTv;
        TextView transInfoSecSideTv;
        TextView transMoreInfo;
        TextView tvMember;
        TextView tvEvent;
        TextView tvProject;
        RelativeLayout showpaybillrow_rows_Layout;
    }
}
