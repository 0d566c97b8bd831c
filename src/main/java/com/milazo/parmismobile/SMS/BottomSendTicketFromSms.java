/*
 * Shows a bottom sheet contact form with bank name, branch and info fields and a submit row.
 * onCreateView inflates the layout, stores the fields in public members and hands this fragment to
 * SmsBottomSheetClickListener with code 0. It also builds a MixedUtilityHelper for subject 25 and
 * reads the consumer id through UserInfoGateway.
 */
package com.milazo.parmismobile.SMS;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milazo.parmismobile.Class.Components.newComponents.EditText;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.R;

public class BottomSendTicketFromSms extends BottomSheetDialogFragment {
    /**
     * These public members are only assigned in onCreateView, so they stay null, or 0 for
     * consumer_id, until the view has been created.
     */
    public View contactusview_sms;
    public MixedUtilityHelper t;

    public EditText bankname_sms;
    public EditText branch_sms;
    public EditText info_sms;
    public int consumer_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        contactusview_sms = inflater.inflate(R.layout.contactus_sms, container, false);
        bankname_sms = contactusview_sms.findViewById(R.id.BAc_bankname);
        branch_sms = contactusview_sms.findViewById(R.id.BAc_branch);
        info_sms = contactusview_sms.findViewById(R.id.contactus_info);
        LinearLayout submit_smsButton = contactusview_sms.findViewById(R.id.submit);
        // The listener is created with this fragment, so any field it reads is the one assigned in
        // this method.
        submit_smsButton.setOnClickListener(new SmsBottomSheetClickListener(this, 0));

        int subjectId = 25;
        t = new MixedUtilityHelper(subjectId, getContext());

        UserInfoGateway userInfoGateway = new UserInfoGateway(getContext());
        consumer_id = userInfoGateway.getConsumerID();

        return contactusview_sms;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }


}
