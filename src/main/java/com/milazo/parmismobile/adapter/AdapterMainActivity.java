/*
 * Lists accounts as rows with an icon, a title and a total balance, and opens the balance report
 * for an account when its row is tapped. The constructor keeps the list, a DBContext and the two
 * date strings, and applies the current locale before any row is drawn. Each click passes the
 * account ID and those dates on to the report.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Helper.AmountTextColor;
import com.milazo.parmismobile.Class.Helper.AmountTextLocalize;
import com.milazo.parmismobile.Class.Helper.PicAccounts;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.BalanceReportPageActivity;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterMainActivity extends ArrayAdapter<Account> {

    List<Account> _accountList;
    private final Context _context;
    DBContext db;
    /**
     * Date range handed unchanged to the report screen on each row click.
     */
    String _firstDate, _secDate;

    public AdapterMainActivity(Context context, int resource,
                               List<Account> objects, String firstDate, String secDate) {
        super(context, resource, objects);

        this._accountList = objects;
        _context = context;
        db = new DBContext(getContext());
        _firstDate = firstDate;
        _secDate = secDate;
        Localize localize = new Localize(context);
        localize.setCurrentLocale();
    }

    @Override
    public View getView(int position, View ConvertView, ViewGroup parent) {
        ViewHolder holderView;
        final Account acc = _accountList.get(position);

        // Views are inflated once per row and cached in the tag, so later binds of a recycled row
        // skip findViewById.
        if (ConvertView == null) {
            LayoutInflater inflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ConvertView = inflater.inflate(R.layout.row_balance, parent, false);
            holderView = new ViewHolder();
            holderView.tvAmount = ConvertView
                    .findViewById(R.id.rep_balance_acc_amount_row);
            holderView.tvName = ConvertView
                    .findViewById(R.id.rep_balance_acc_name_row);
            holderView.accImage = ConvertView
                    .findViewById(R.id.rep_balance_acc_image_row);

            ConvertView.setTag(holderView);
        } else {
            holderView = (ViewHolder) ConvertView.getTag();
        }

        holderView.tvName.setText(acc.getTitle());
        new PicAccounts(_context);
        // The icon is chosen from the account title.
        holderView.accImage.setImageResource(new PicAccounts(getContext()).getIconAccount(acc.getTitle()));

        // Income and expense with a non-zero balance get their own format and a fixed green or
        // red. Every other account, and a zero income or expense, uses the shared amount text with
        // a color picked from the amount.
        if (acc.getTitle().equals(getContext().getString(R.string.income)) && acc.getTotalBalance() != 0) {

            DecimalFormat formatter = new DecimalFormat("###,###.##");
            // substring(1) drops the first character. For a negative balance that is the minus
            // sign: -1500 formats as "-1,500" and shows "1,500".
            holderView.tvAmount.setText(formatter.format(acc.getTotalBalance()).substring(1));
            holderView.tvAmount.setTextColor(_context.getResources().getColor(R.color.Green_amount));

        } else if (acc.getTitle().equals(getContext().getString(R.string.expense)) && acc.getTotalBalance() != 0) {

            // The pattern's leading and trailing spaces become prefix and suffix. For a positive
            // balance, substring(1) removes the leading space: 1500 gives " 1,500 ", then "1,500
            // ".
            DecimalFormat formatter = new DecimalFormat(" ###,###.## ");
            holderView.tvAmount.setText(formatter.format(acc.getTotalBalance()).substring(1));
            holderView.tvAmount.setTextColor(_context.getResources().getColor(R.color.Red_amount));

        } else {
            holderView.tvAmount.setText(AmountTextLocalize.checkAmount(acc.getTotalBalance()) + "");
            holderView.tvAmount.setTextColor(new AmountTextColor(getContext()).getAmountColor(acc.getTotalBalance()));

        }


        // Set on every bind so a recycled row opens the account now at this position.
        ConvertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_context,
                        BalanceReportPageActivity.class);
                intent.putExtra("fromDashboard", true);
                intent.putExtra("parentId", acc.getId());
                intent.putExtra("firstDate", _firstDate);
                intent.putExtra("secDate", _secDate);
                // NEW_TASK lets startActivity work even when _context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(intent);
            }
        });
        return ConvertView;
    }

    static class ViewHolder {
        public TextView tvName, tvAmount;
        public ImageView accImage;
    }

}
