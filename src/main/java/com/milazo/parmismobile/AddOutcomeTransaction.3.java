/*
 * Part of an activity that handles cheque entry views: it restores and saves a "ShowForEverPay"
 * flag in private shared preferences, switches the cheque views' enabled state together, and
 * reformats numeric text with comma grouping. checkShowEver reads the flag before wiring its
 * listeners, so a stored true sets isShowMore and the checkbox at startup. The view fields must be
 * assigned before setViewsEnable runs. Both formatting methods first strip every non-digit
 * character.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class AddOutcomeTransaction extends Activity {

    String pendingText;
    boolean isShowMore;
    Button cheqBankIdBtn;
    Button cheqDateBtn;
    Button receiverBtn;
    Button memberButton;
    EditText cheqAmount;
    EditText cheqSerial;

    private void checkShowEver() {
        final SharedPreferences preferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);
        final CheckBox checkBox_show = (CheckBox) findViewById(R.id.chShowEver);
        // A missing key reads as false; the checkbox is ticked here before its listener is
        // attached, so this restore does not write the preference back.
        if (preferences.getBoolean("ShowForEverPay", false)) {
            isShowMore = true;
            showMore();
            checkBox_show.setChecked(true);
        }
        checkBox_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    preferences.edit().putBoolean("ShowForEverPay", true).commit();
                } else {
                    preferences.edit().putBoolean("ShowForEverPay", false).commit();
                }

            }
        });
        RelativeLayout rlShowForEver= (RelativeLayout) findViewById(R.id.rlShowForEver);
        // Tapping the surrounding row flips the checkbox, and that setChecked call also fires the
        // checked-change listener above, which saves the same value a second time.
        rlShowForEver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkBox_show.isChecked()){
                    checkBox_show.setChecked(false);
                    preferences.edit().putBoolean("ShowForEverPay", false).commit();
                }
                else {
                    checkBox_show.setChecked(true);
                    preferences.edit().putBoolean("ShowForEverPay", true).commit();
                }
            }
        });
    }

    public void setViewsEnable(boolean enablity) {
        receiverBtn.setEnabled(enablity);
        cheqAmount.setEnabled(enablity);
        cheqSerial.setEnabled(enablity);
        cheqBankIdBtn.setEnabled(enablity);
        cheqDateBtn.setEnabled(enablity);
        memberButton.setEnabled(enablity);

    }


    public String updateEditTextFormat(String text) {
        String edComm = text.toString().replaceAll("[^\\d]", "");
        // Without any digits the input is returned unchanged
        String edFormatted = text;
        if (!edComm.equals("")) {
            // Worked example: "12a3456" becomes "123456" and formats as "123,456"; the grouping
            // symbol comes from the default locale's NumberFormat.
            double temp = Double.parseDouble(edComm);
            NumberFormat formatter2 = NumberFormat.getInstance();
            ((DecimalFormat) formatter2).applyPattern("###,###.###");
            edFormatted = formatter2.format(temp);
        }
        return edFormatted;
    }

    public String updateEditTextFormat2(String text) {
        String edComm = text.toString().replaceAll("[^\\d]", "");
        int len = edComm.length();
        String unComm = "";
        // Number of comma-prefixed groups of three digits taken from the right
        int loopCount = len / 3;
        Log.d("update edit text format 2 ", "loop count is " + loopCount);
        if(loopCount > 0) {
            // When the length is an exact multiple of three the leftmost group needs no comma, so
            // one group is dropped: "123456" gives one group and returns "123,456", while
            // "1234567" keeps two groups and returns "1,234,567".
            loopCount = len % 3 == 0 ? loopCount-1 : loopCount;
        }
        Log.d("update edit text format 2 ", "loop count is " + loopCount);
        for (int i = 0; i < loopCount; i++) {
            Log.d("update edit text format 2 ", "start index is " + (len - (i * 3 + 1)) + " end index is " + (len - (i * 3)));
            unComm = "," + edComm.substring(len - (i * 3 + 3), len - (i * 3)) + unComm;
        }
        // The leading digits not covered by a group are kept as the head; empty or digit-free
        // input returns an empty string.
        return edComm.substring(0, len - loopCount * 3) + unComm;
    }

}
