package app.installment;

import android.view.View;

import com.milazo.parmismobile.Installment.InstallmentActivity;
import com.milazo.parmismobile.Model.ModelFilterInstallment;
import com.milazo.parmismobile.R;

/**
 * The show button of the empty installments list. The normal list hides settled installments, so
 * this filters on the settled ones instead.
 */
public final class EmptyButtonClickListener implements View.OnClickListener {

    public final InstallmentActivity activity;

    public EmptyButtonClickListener(InstallmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ModelFilterInstallment filter = new ModelFilterInstallment();
        filter.setTasvie(true);
        filter.setNotTasvie(false);
        activity.setFilterModel(filter);
        activity.setStatus(InstallmentActivity.Status.FILTER);
        activity.filterButton.setImageResource(R.drawable.icon_unfilter);
        activity.applyFilter();
    }
}
