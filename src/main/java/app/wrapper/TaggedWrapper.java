package app.wrapper;

import android.content.Intent;
import android.view.View;

import com.milazo.parmismobile.TemplatesActivity;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AddTransfer;
import com.milazo.parmismobile.fragments.TransactionSheetActions;

/**
 * A single untyped value whose meaning depends on the kind it was built with: kind 0 holds the
 * InstallmentActivity that BottomSheetFilterInstallment applies its filter to, kind 14 the
 * TemplatesActivity whose add-transaction sheet calls the three actions. The library's own roles
 * are kept in TaggedWrapper.library-roles.txt.
 */
public class TaggedWrapper implements TransactionSheetActions {
    public final int kind;
    public Object value;

    public TaggedWrapper(Object value, int type) {
        this.kind = type;
        this.value = value;
    }

    /**
     * All three template actions share request code 4000 and pass
     * "fromTemplate" as the string "true", so the result code alone cannot tell them apart.
     */
    @Override
    public void onPrimaryAction() {
        TemplatesActivity templatesActivity = (TemplatesActivity) this.value;
        templatesActivity.transactionsContainer.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(templatesActivity, (Class<?>) AddTransaction.class);
        intent.putExtra("fromTemplate", "true");
        templatesActivity.startActivityForResult(intent, 4000);
    }

    @Override
    public void onSecondaryAction() {
        TemplatesActivity templatesActivity = (TemplatesActivity) this.value;
        templatesActivity.transactionsContainer.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(templatesActivity, (Class<?>) AddOutcomeTransaction.class);
        intent.putExtra("fromTemplate", "true");
        templatesActivity.startActivityForResult(intent, 4000);
    }

    @Override
    public void onTertiaryAction() {
        TemplatesActivity templatesActivity = (TemplatesActivity) this.value;
        templatesActivity.transactionsContainer.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(templatesActivity, (Class<?>) AddTransfer.class);
        intent.putExtra("fromTemplate", "true");
        templatesActivity.startActivityForResult(intent, 4000);
    }
}
