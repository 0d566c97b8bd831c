/*
 * Binds Account rows for a balances list, where each real account row shows its title, a localized
 * balance coloured by amount, and an icon. The icon is tried first from bundled assets (with a
 * "_dark" variant in night mode), then from the icon directory on disk, then a default drawable.
 * Tapping a row toggles an action menu, and the open or closed state is stored per account id in
 * _expandedIds. The menu starts a statement report for the adapter's date range, or an income or
 * outcome screen for accounts without children. Rows titled with the "add" string are placeholders
 * that open account-creation screens instead.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milazo.parmismobile.Accounts.AddBankAccountsActivity;
import com.milazo.parmismobile.Accounts.AddSubaccountsActivity;
import com.milazo.parmismobile.Class.Helper.AmountTextColor;
import com.milazo.parmismobile.Class.Helper.AmountTextLocalize;
import com.milazo.parmismobile.Class.Helper.DirectoryHelper;
import com.milazo.parmismobile.Class.Helper.ImageHelper;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.AccountsGateway;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ShowPayBillsActivityBank;
import com.milazo.parmismobile.TableModules.AccountsTableModule;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdapterMainActivityBalances extends ArrayAdapter<Account> {
    DBContext db;
    List<Account> _accountList;
    private final Context _context;
    String _firstDate, _secDate;
    /**
     * Ids of accounts whose action menu is open; kept on the adapter rather than in the holder
     * because row views are recycled between positions.
     */
    private final Set<Integer> _expandedIds = new HashSet<>();

    /**
     * The same list instance is handed to ArrayAdapter and stored in _accountList, so getView
     * reads the list the adapter was built with.
     */
    public AdapterMainActivityBalances(Context context, int resource, List<Account> objects, String fromDate, String toDate) {
        super(context, resource, objects);
        _accountList = objects;
        _context = context;
        _firstDate = fromDate;
        _secDate = toDate;
        db = new DBContext(getContext());
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final Account account = _accountList.get(position);
        final Account a = _accountList.get(position);

        ViewHolder holder;

        // A view is inflated and its child lookups cached in a ViewHolder tag only when no
        // recycled view is offered; otherwise the cached holder is reused.
        if (view == null) {
            view = (((LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.rep_balance_accounts_row, parent, false));
            holder = new ViewHolder();

            holder.tvAmount = view.findViewById(R.id.rep_balance_acc_amount_row);
            holder.tvName = view.findViewById(R.id.rep_balance_acc_name_row);
            holder.row = view.findViewById(R.id.row);
            holder.accImage = view.findViewById(R.id.rep_balance_acc_image_row);

            holder.actionMenu = view.findViewById(R.id.actionmenu);
            holder.surathesab = view.findViewById(R.id.surathesab);
            holder.daryaft = view.findViewById(R.id.daryaft);
            holder.pardakht = view.findViewById(R.id.pardakht);

            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }

        holder.tvName.setText(a.getTitle());
        // Placeholder rows are recognised only by their title matching the localized "add" string,
        // not by id.
        if (!a.getTitle().equals(getContext().getString(R.string.add))) {
            holder.tvAmount.setText(AmountTextLocalize.checkAmount(a.getTotalBalance()));
            AmountTextColor amountTextColor = new AmountTextColor(getContext());
            holder.tvAmount.setTextColor(amountTextColor.getAmountColor(a.getTotalBalance()));
            // Night mode is read from the uiMode bits masked with UI_MODE_NIGHT_MASK, so other
            // uiMode bits do not affect the result.
            boolean isNight = (_context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

            // Set icon with night mode consideration
            String iconName = a.getIcon();

            // This outer try catches any exception from either loading path, for example a null
            // icon name failing at replace, and then shows defaultpic.
            try {

                // In night mode the extension is dropped and "_dark" appended; ".png" is re-added
                // below, so "bank.png" becomes "bank_dark.png".
                if (isNight) {
                    iconName = iconName.replace(".png", "") + "_dark";
                }

                // First try loading from assets
                try {
                    if (!iconName.contains(".png")) {
                        iconName = iconName + ".png";
                    }
                    String imagePath = "image/icon/" + iconName;
                    InputStream ims = _context.getAssets().open(imagePath);
                    Drawable d = Drawable.createFromStream(ims, null);
                    ims.close();
                    holder.accImage.setImageDrawable(d);

                } catch (IOException assetsException) {
                    // If assets fail, try loading from file system
                    String baseIconName = iconName.replace("_dark", "");
                    if (!baseIconName.contains(".png")) {
                        baseIconName = baseIconName + ".png";
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(DirectoryHelper.DIRECTORY_ICON + baseIconName);
                    holder.accImage.setImageBitmap(ImageHelper.getRoundedCornerBitmap(bitmap, 500));
                }

            } catch (Exception e) {
                // If all else fails, set default image
                holder.accImage.setImageResource(R.drawable.defaultpic);
            }



            // The expanded state is kept per account id, so a recycled row view shows the state
            // of the account it is bound to.
            holder.visible = _expandedIds.contains(a.getId());
            holder.actionMenu.setVisibility(holder.visible ? View.VISIBLE : View.GONE);
            // The click toggles the menu and updates _expandedIds together; notifyDataSetChanged
            // then rebinds rows so recycled views pick up the stored state.
            view.setOnClickListener(v -> {
                if (!holder.visible) {
                    holder.actionMenu.setVisibility(View.VISIBLE);
                    holder.visible = true;
                    _expandedIds.add(a.getId());
                } else {
                    holder.actionMenu.setVisibility(View.GONE);
                    holder.visible = false;
                    _expandedIds.remove(a.getId());
                }
                notifyDataSetChanged();
            });

            holder.surathesab.setOnClickListener(v -> {
                // The three slots hold account ids by level, with -1 meaning unused: a level-1
                // account 7 gives {7,-1,-1}, a level-2 account 9 under parent 7 gives {7,9,-1},
                // and any other level leaves all three as -1.
                int[] ids = {-1, -1, -1};
                if (new AccountsTableModule(new AccountsGateway(_context)).isInWhichLevel(account.getId()) == 1)
                    ids[0] = account.getId();
                else if (new AccountsTableModule(new AccountsGateway(_context)).isInWhichLevel(account.getId()) == 2) {
                    ids[0] = account.getParentId();
                    ids[1] = account.getId();
                }

                Intent Show_Pay_Bill = new Intent(_context, ShowPayBillsActivityBank.class);
                Show_Pay_Bill.putExtra("StartDate", _firstDate);
                Show_Pay_Bill.putExtra("EndDate", _secDate);
                Show_Pay_Bill.putExtra("ids", ids);
                // The "balance" flag is true only when the start date is empty and the end date is
                // "9999/99/99"; any other range is sent as a dated statement.
                Show_Pay_Bill.putExtra("balance", _secDate.equals("9999/99/99") && _firstDate.equals("") ? true : false);
                Show_Pay_Bill.putExtra("Info", true);
                _context.startActivity(Show_Pay_Bill);
            });

            holder.pardakht.setOnClickListener(v -> {
                // Only accounts without child accounts can receive a transaction; tapping this on
                // a parent account does nothing.
                if (!new AccountsTableModule(new AccountsGateway(_context)).hasChild(account.getId())) {
                    Intent AddOutcome = new Intent(_context, AddOutcomeTransaction.class);
                    AddOutcome.putExtra("transactionAccount", account);
                    _context.startActivity(AddOutcome);
                }
            });

            holder.daryaft.setOnClickListener(v -> {
                if (!new AccountsTableModule(new AccountsGateway(_context)).hasChild(account.getId())) {
                    Intent AddIncome = new Intent(_context, AddTransaction.class);
                    AddIncome.putExtra("transactionAccount", account);
                    _context.startActivity(AddIncome);
                }
            });

            // The background colour is set on every bind because a recycled view may come from
            // either branch.
            holder.row.setBackgroundColor(_context.getResources().getColor(R.color.main_page_item_background_color));
        } else {
            // A recycled view may still hold a real account's amount, icon or open menu, so all of
            // these are reset here.
            holder.tvName.setText(a.getTitle());
            holder.tvAmount.setText("");
            holder.accImage.setImageResource(R.drawable.circle_add);
            holder.actionMenu.setVisibility(View.GONE);
            holder.visible = false;
            holder.row.setBackgroundColor(_context.getResources().getColor(R.color.main_page_item_background_color));

            view.setOnClickListener(v -> {

                // Placeholder id -4 opens the bank-account screen; any other placeholder opens the
                // subaccount screen with "MustReturn" set to "3".
                if (a.getId() == -4) {
                    Intent accounts = new Intent(_context, AddBankAccountsActivity.class);
                    _context.startActivity(accounts);
                } else {
                    Intent accounts = new Intent(_context, AddSubaccountsActivity.class);
                    accounts.putExtra("MustReturn", "3");
                    _context.startActivity(accounts);
                }
            });

        }
        return view;
    }

    /**
     * Cached child views of one row; visible mirrors whether the bound account's id is in
     * _expandedIds.
     */
    static class ViewHolder {
        public TextView tvName;
        public TextView tvAmount;
        public LinearLayout row;
        public ImageView accImage;

        public LinearLayout actionMenu;
        public LinearLayout surathesab;
        public LinearLayout daryaft;
        public LinearLayout pardakht;
        public boolean visible = false;
    }
}
