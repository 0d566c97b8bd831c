/*
 * Lists one account's transactions on a summary screen. Each row shows a counterpart title, a
 * signed and coloured amount and a date, and a trailing entry with id -1 offers to load more. The
 * account path arrives as root, child and sub-child ids, with -1 for an unset level. The root id
 * decides the sign, and the child levels decide how much of the counterpart name
 * getTitleTransaction shows. Tapping a row opens the full bill list, the multi-transaction screen
 * or the matching editor, passing along the ids and date range; for the last two it also sets
 * SummeryActivity's reloadData flag.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ShowPayBillsActivityBank;
import com.milazo.parmismobile.Reports.SummeryActivity;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AddTransfer;
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew;

import java.util.List;

public class AdapterSummeryBill extends ArrayAdapter<Transaction>
{
    Context _context;
    List<Transaction> _transactions;
    /**
     * Kept whole so it can be passed on in intents; its first three entries are also copied into
     * the fields below.
     */
    int[] _ids;
    int _parentID;
    int _childID;
    int _subChildID;
    String _fromDate;
    String _toDate;
    /**
     * Its reloadData flag is set before the multi-transaction screen or an editor opens.
     */
    SummeryActivity _summeryActivity;

    public AdapterSummeryBill(Context context, int resource,
                              List<Transaction> transactions, int[] ids, String startDate,
                              String endDate, SummeryActivity summActivity)
    {
        super(context, resource, transactions);
        Localize l = new Localize(context);
        l.setCurrentLocale();

        _transactions = transactions;
        _ids = ids;
        _parentID = ids[0];
        _childID = ids[1];
        _subChildID = ids[2];
        _fromDate = startDate;
        _toDate = endDate;
        _summeryActivity = summActivity;
        _context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A fresh holder is allocated here but replaced by the cached one when a row is recycled.
        ViewHolder holder = new ViewHolder();
        Localize l = new Localize(_context);
        l.setCurrentLocale();
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.summery_bill_item, null,
                    false);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.txtAcc);
            holder.tvDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.tvBalance = (TextView) convertView
                    .findViewById(R.id.txtBalance);

            holder.lRow = (LinearLayout) convertView.findViewById(R.id.lRow);

            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        final Transaction transaction = _transactions.get(position);
        // The load-more row shows only its title; the balance keeps its space while the date
        // collapses.
        if (transaction.getId() == -1)/*Load more*/
        {
            holder.tvTitle.setText(getContext().getString(R.string.loadmore));
            holder.tvBalance.setVisibility(View.INVISIBLE);
            holder.tvDate.setVisibility(View.GONE);
        } else
        {
            holder.tvBalance.setVisibility(View.VISIBLE);
            holder.tvDate.setVisibility(View.VISIBLE);

            String amount = Validation.addComma(transaction.getAmount());
            // When the root id matches the receiving root or receiving subaccount, the row is
            // marked negative. The sign trails in US English and leads otherwise.
            if (_parentID == transaction.getRecRootId() || _parentID == transaction.getRecSubaccId())
            {
                if (Localize.getLocale() == LocaleTypes.EnglishUS)
                {
                    amount += "-";
                } else
                {
                    amount = "-" + amount;
                }
            }
            int amountColor = getContext().getResources().getColor(
                    R.color.Black);
            // The sign is tested on the text, and it also picks the title side: unsigned rows are
            // green and named from the paying side, signed rows from the receiving side.
            if (amount.contains("-") == false)
            {
                amountColor = getContext().getResources().getColor(
                        R.color.Green_amount);
                holder.tvTitle.setText(getTitleTransaction(transaction, "pay"));
            } else
            {
                // For root id 2 the minus is removed and a non-zero amount is bracketed in green,
                // so "-1,200" becomes "(1,200)". Text that reads 0 once stripped stays black. Any
                // other root shows signed rows in red.
                if (_parentID == 2)
                {
                    amount = amount.replace("-", "").trim();
                    if (amount.equals("0") == false)
                    {
                        amount = "(" + amount + ")";
                        amountColor = getContext().getResources().getColor(
                                R.color.Green_amount);
                    }
                } else
                {
                    amountColor = getContext().getResources().getColor(
                            R.color.Red_amount);
                }

                holder.tvTitle.setText(getTitleTransaction(transaction, "rec"));
            }
            holder.tvBalance.setText(amount);
            holder.tvBalance.setTextColor(amountColor);
            holder.tvDate.setText(DateFormatter.convertLocaleDate(transaction
                    .getDate()));
        }
        // The click listener is reset on each bind, so the lambda captures this row's transaction.
        holder.lRow.setOnClickListener(clicked ->
        {
            Intent i = new Intent();
            // Load-more opens the full bill list for the same ids and date range, with balance and
            // descriptions shown.
            if (transaction.getId() == -1)
            {
                i = new Intent(getContext(), ShowPayBillsActivityBank.class);
                i.putExtra("StartDate", _fromDate);
                i.putExtra("EndDate", _toDate);
                i.putExtra("ids", _ids);
                i.putExtra("balance", true);
                i.putExtra("Info", true);
            } else if (transaction.getMultiId() > 0)
            {
                i = new Intent(getContext(), MultiTransactionActivityNew.class);
                i.putExtra("MultiID", transaction.getMultiId());
                i.putExtra("TransactionType", transaction.getSet());
                _summeryActivity.reloadData = true;

            } else
            {
                // Each editor receives the ids, the date range and the transaction under "Edit
                // Transaction". The outcome editor also gets the transaction under its own key,
                // and transfers add transfer_edit.
                if (transaction.getSet() == 0) //Trans Incom
                {
                    i = new Intent(getContext(), AddTransaction.class);
                    i.putExtra("Edit Transaction", transaction);

                } else if (transaction.getSet() == 1) //Trans Outcom
                {
                    i = new Intent(getContext(), AddOutcomeTransaction.class);
                    i.putExtra("Edit Outcome Transaction", transaction);

                } else if (transaction.getSet() == 2) //Trans Transfer
                {
                    i = new Intent(getContext(), AddTransfer.class);
                    i.putExtra("Edit Transaction", transaction);
                    i.putExtra("transfer_edit", true);
                }
                _summeryActivity.reloadData = true;
                i.putExtra("ids", _ids);
                i.putExtra("StartDate", _fromDate);
                i.putExtra("EndDate", _toDate);
                i.putExtra("Edit Transaction", transaction);
            }
            this.getContext().startActivity(i);
        });
        return convertView;
    }

    public class ViewHolder
    {
        public TextView tvTitle;
        public TextView tvDate;
        public TextView tvBalance;
        public LinearLayout lRow;
    }

    /**
     * Picks the counterpart name on the receiving side for kind "rec" and on the paying side for
     * any other kind, trimmed to the viewed depth. For a receiving name Cash under subaccount
     * Wallet, the title is "Cash - Wallet" at root level and "Cash" with a child set. With an
     * empty name both levels give "Wallet", and with a sub-child set only the name is used.
     */
    private String getTitleTransaction(Transaction trans, String kind)
    {
        Localize l = new Localize(_context);
        l.setCurrentLocale();
        String res = "";
        if (_childID == -1 && _subChildID == -1)/*Child===-1 and subChild==-1*/
        {
            if (kind.equals("rec"))
            {
                if (trans.getRecName() == null || trans.getRecName().equals(""))
                {
                    res = trans.getRecSubaccName();
                } else
                {
                    res = (trans.getRecName() + " - " + trans.getRecSubaccName());
                }

            } else
            {
                if (trans.getPayName() == null || trans.getPayName().equals(""))
                {
                    res = trans.getPaySubaccName();
                } else
                {
                    res = (trans.getPayName() + " - " + trans.getPaySubaccName());
                }
            }
        } else if (_subChildID == -1)/*Child!=-1 and subChild==-1*/
        {
            if (kind.equals("rec"))
            {
                if (trans.getRecName() == null || trans.getRecName().equals(""))
                {
                    res = trans.getRecSubaccName();
                } else
                {
                    res = trans.getRecName();
                }

            } else
            {
                if (trans.getPayName() == null || trans.getPayName().equals(""))
                {
                    res = trans.getPaySubaccName();
                } else
                {
                    res = trans.getPayName();
                }
            }
        } else/*Child!=-1 and subChild!=-1*/
        {
            if (kind.equals("rec"))
            {
                res = trans.getRecName();
            } else
            {
                res = trans.getPayName();
            }
        }
        return res;
    }
}
