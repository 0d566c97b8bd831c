package app.transactions.listeners;

import android.view.View;

import com.milazo.parmismobile.fragments.BottomSheetQuestion;

public class BottomSheetQuestionClickListener implements View.OnClickListener {

    public final BottomSheetQuestion sheet;

    public BottomSheetQuestionClickListener(BottomSheetQuestion sheet) {
        this.sheet = sheet;
    }


    @Override
    public void onClick(View v) {
        // Every click closes the sheet no matter which view was clicked.
        this.sheet.dismiss();

    }
}
