package app.tasks;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.AppMessage.MessageActivity;
import com.milazo.parmismobile.Class.Dialog.ValuesPickedListener;
import com.milazo.parmismobile.Installment.AddInstallmentActivity;
import com.milazo.parmismobile.Installment.InstallmentTransactionActivity;
import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Main.newui.OperationFragmentNewUi;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.appmessage.Notification;
import com.milazo.parmismobile.Model.appmessage.OnMessageItemClick;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.OutcomePageActivity;
import com.milazo.parmismobile.adapter.ItemClickListener;
import com.milazo.parmismobile.fragments.BottomSheetAddOfflineBackup;
import com.milazo.parmismobile.fragments.ExecutableAction;

import app.notify.BackupRestoreHelper;
import net.simonvt.numberpicker.NumberPicker;

/**
 * The listeners of several screens, merged into one class by the shrinker. The role, given with
 * the screen at construction, picks what each callback does; fragment holds that screen (or the
 * fragment, text view or callback the role works on):
 * - 7 MessageActivity: a message row picked;
 * - 11 AddInstallmentActivity, 13 InstallmentTransactionActivity: the month picker sets the days
 *   of the month (1-6 have 31, 7-12 have 30);
 * - 12 a TextView, 25 AddOutcomeTransaction, 26 AddTransaction: a picked date is shown;
 * - 17 MultilevelTreeListView: a favourite account picked;
 * - 20 NewMainActivity: the bottom navigation;
 * - 21 OperationFragmentNewUi: an operations row picked;
 * - 22 OnlineBackupCallback, 24 SMSFragmentNew: the holder their adapters read back;
 * - 29 OutcomePageActivity: pulling the list loads the week before;
 * - with a BottomSheetAddOfflineBackup and a BackupRestoreHelper: asks for storage permission.
 */
public final class ItemSelectListener implements ItemClickListener, ValuesPickedListener,
        OnMessageItemClick, NumberPicker.OnValueChangeListener,
        BottomNavigationView.OnNavigationItemSelectedListener,
        PullToRefreshBase.OnRefreshListener, ExecutableAction {

    public final int role;
    public final Object fragment;
    public final Object helper;

    public ItemSelectListener(Object fragment, int role) {
        this.fragment = fragment;
        this.role = role;
        this.helper = null;
    }

    public ItemSelectListener(BottomSheetAddOfflineBackup sheet, BackupRestoreHelper helper) {
        this.fragment = sheet;
        this.role = -1;
        this.helper = helper;
    }

    /** Role 21: the operations grid's row at position opens its screen. */
    @Override
    public void onItemClick(int position) {
        if (role == 21) {
            OperationFragmentNewUi operationFragment = (OperationFragmentNewUi) fragment;
            RecyclerView grid = operationFragment.menuView.findViewById(R.id.reports_gridview);
            new app.listeners.ItemClickListener(grid.getAdapter(), position, 15).onClick(grid);
        }
    }

    /** Roles 12, 25 and 26: the picked date is shown on the view that opened the picker. */
    @Override
    public void onValuesPicked(String date, String time) {
        switch (role) {
            case 12:
                ((TextView) fragment).setText(date);
                break;
            case 25:
                ((AddOutcomeTransaction) fragment).cheqDateButton.setText(date);
                break;
            case 26:
                ((AddTransaction) fragment).getCheqDateButton().setText(date);
                break;
        }
    }

    /**
     * Role 7: the message is marked as seen, and its first image's link, when it has one, opens
     * in the browser (the same rule as the home screen's slider).
     */
    @Override
    public void OnItemSelect(Notification notification) {
        MessageActivity activity = (MessageActivity) fragment;
        activity.gateway.updateVisit(notification.getId());
        if (notification.getImages() == null || notification.getImages().isEmpty()) return;
        String link = notification.getImages().get(0).getImageLink();
        if (link != null && link.length() > 0 && !link.equals("null")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            activity.startActivity(intent);
        }
    }

    /** Roles 11 and 13: months 1 to 6 have 31 days, the rest 30. */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        NumberPicker monthPicker;
        NumberPicker dayPicker;
        if (role == 11) {
            monthPicker = ((AddInstallmentActivity) fragment).monthPicker;
            dayPicker = ((AddInstallmentActivity) fragment).dayPicker;
        } else {
            monthPicker = ((InstallmentTransactionActivity) fragment).monthPicker;
            dayPicker = ((InstallmentTransactionActivity) fragment).dayPicker;
        }
        if (picker == monthPicker) {
            dayPicker.setMaxValue(newVal <= 6 ? 31 : 30);
        }
    }

    /**
     * Role 17: a favourite account is returned as the picked account, with its chain of parents
     * in the same form as a pick in the tree ("data" the ids, "data2" the titles).
     */
    public void onAccountSelected(Account account) {
        MultilevelTreeListView treeListView = (MultilevelTreeListView) fragment;
        DBContext dbContext = new DBContext(treeListView);
        int accountId = account.getId();
        int parentId = dbContext.getParentIDAccount(accountId);
        treeListView.selectedIds = new int[]{dbContext.getParentIDAccount(parentId), parentId, accountId};
        treeListView.selectedNames = treeListView.getSelectedTitles();
        Intent intent = new Intent();
        intent.putExtra("data", treeListView.selectedIds);
        intent.putExtra("data2", treeListView.selectedNames);
        intent.putExtra("FromTab", treeListView.fromTab);
        treeListView.setResult(android.app.Activity.RESULT_OK, intent);
        treeListView.finish();
    }

    /**
     * Role 20: each tab puts its fragment in the container. An id with no fragment (the middle
     * slot) leaves the shown one in place.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        NewMainActivity activity = (NewMainActivity) fragment;
        int itemId = item.getItemId();
        Fragment selected = null;
        if (itemId == R.id.home) {
            selected = activity.homeFragment;
        } else if (itemId == R.id.transactions) {
            selected = activity.transactionFragment;
        } else if (itemId == R.id.reports) {
            selected = activity.reportFragment;
        } else if (itemId == R.id.tools) {
            selected = activity.operationFragment;
        }
        if (selected == null) return false;
        activity.currentFragment = selected;
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, selected).commit();
        return true;
    }

    /** Role 29: the week before the oldest shown is loaded and added to the list. */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        new MainAsyncTask((OutcomePageActivity) fragment, 15).execute();
    }

    /** With a backup sheet: the storage permission is asked through the sheet's activity. */
    @Override
    public void execute() {
        BackupRestoreHelper.requestStoragePermission(
                ((BottomSheetAddOfflineBackup) fragment).requireActivity());
    }
}
