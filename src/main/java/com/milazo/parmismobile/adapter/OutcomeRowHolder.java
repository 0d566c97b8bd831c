package com.milazo.parmismobile.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one row of {@link OutcomeListAdapter}, kept as the row view's tag.
 */
final class OutcomeRowHolder {
    RelativeLayout mainRowsLayout, cheqInfoLayout, infoLayout;
    TextView payText, recText, dateText, amountText, memberText, cheqSerialText, cheqBankText,
            cheqDateText, tv4Text, isCashText, descriptionText, serialText;
}
