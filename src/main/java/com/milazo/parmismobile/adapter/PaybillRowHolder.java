package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one showpaybillrow1 row, kept as the row's tag so PayBillsAdapter looks them up
 * once.
 */
public final class PaybillRowHolder {
    public TextView dateView;
    public TextView amountView;
    public TextView totalAmountView;
    public TextView infoView;
    public TextView moreInfoView;
    public TextView secondSideInfoView;
    public TextView memberView;
    public TextView eventView;
    public TextView projectView;
    public View rowLayout;
}
