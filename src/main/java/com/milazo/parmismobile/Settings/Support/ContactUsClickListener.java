/*
 * Handles ContactUsActivity's clicks by action code. Code 0 opens the exit confirmation, 1 reports
 * the backup checkbox state, 2 opens the kind picker, and any other code (the activity uses 3)
 * opens the priority picker. Each picker is a PickerDialog holding an OptionsAdapter over one of
 * the activity's label arrays, seeded with the current index. Its selection goes to a
 * ContactUsSelectionListener, which writes the result back to the activity and closes the sheet.
 */
package com.milazo.parmismobile.Settings.Support;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import options.OptionsAdapter;
import app.dialogs.PickerDialog;

import com.milazo.parmismobile.Class.Components.ParmisBigTextView;
import com.milazo.parmismobile.R;

import singleton.MessageUtils;

public final class ContactUsClickListener implements View.OnClickListener {

    public final ContactUsActivity activity;
    /**
     * Fixed at construction, so each view gets its own listener instance.
     */
    public final int action;

    public ContactUsClickListener(ContactUsActivity contextActity, int actionCode) {
        this.action = actionCode;
        this.activity = contextActity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                int temp = ContactUsActivity.DEFAULT_INDEX;
                this.activity.cancel(view);
                break;

            case 1:
                // Reads the checkbox state at click time and shows the matching message.
                MessageUtils.showMessage(activity, activity.backupCheckbox.isChecked() ?
                        activity.getString(R.string.ticket_backup_selected) :
                        activity.getString(R.string.ticket_backup_not_selected));
                break;

            case 2:
                int tmp = ContactUsActivity.DEFAULT_INDEX;
                PickerDialog bottomSheet = new PickerDialog(this.activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                // With a null parent, the layout params of the sheet's root are not applied;
                // setContentView then gives the view to the dialog.
                @SuppressLint("InflateParams")
                View sheetView = inflater.inflate(R.layout.setting_bottom_sheet, null);

                RecyclerView optionsList = sheetView.findViewById(R.id.list);
                ParmisBigTextView title = sheetView.findViewById(R.id.dialog_title);
                TextView msg = sheetView.findViewById(R.id.dialog_body);
                AppCompatImageView img = sheetView.findViewById(R.id.icon);
                bottomSheet.setContentView(sheetView);

                title.setText(this.activity.getResources().getString(R.string.type_message));
                // The shared bottom-sheet layout has a body text and an icon, and this picker
                // hides both.
                msg.setVisibility(View.GONE);
                img.setVisibility(View.GONE);

                optionsList.setLayoutManager(new LinearLayoutManager(optionsList.getContext()));
                optionsList.setItemAnimator(new DefaultItemAnimator());

                OptionsAdapter optionsAdapter = new OptionsAdapter(this.activity, activity.kindNames, null);
                // Seeded from the activity so the current choice is marked when the sheet opens.
                optionsAdapter.selectedIndex = activity.kindIndex;
                optionsList.setAdapter(optionsAdapter);

                optionsAdapter.refresh();
                // Selection kind 0 sends the chosen position to kindIndex and questionKindInput.
                optionsAdapter.onItemSelected = new ContactUsSelectionListener(this.activity, bottomSheet, 0);
                bottomSheet.show();
                break;

            // Builds the same sheet as case 2, but over priorityNames; selection kind 1 sends the
            // result to priorityIndex and priorityInput.
            default:
                int ta = ContactUsActivity.DEFAULT_INDEX;
                PickerDialog bottomSheet1 = new PickerDialog(this.activity);
                LayoutInflater inflater1 = activity.getLayoutInflater();
                @SuppressLint("InflateParams")
                View sheetView1 = inflater1.inflate(R.layout.setting_bottom_sheet, null);

                RecyclerView optionsList1 = sheetView1.findViewById(R.id.list);
                ParmisBigTextView title1 = sheetView1.findViewById(R.id.dialog_title);
                TextView msg1 = sheetView1.findViewById(R.id.dialog_body);
                AppCompatImageView img1 = sheetView1.findViewById(R.id.icon);
                bottomSheet1.setContentView(sheetView1);

                title1.setText(this.activity.getResources().getString(R.string.priority));
                msg1.setVisibility(View.GONE);
                img1.setVisibility(View.GONE);

                optionsList1.setLayoutManager(new LinearLayoutManager(optionsList1.getContext()));
                optionsList1.setItemAnimator(new DefaultItemAnimator());

                OptionsAdapter optionsAdapter1 = new OptionsAdapter(this.activity, activity.priorityNames, null);
                optionsAdapter1.selectedIndex = activity.priorityIndex;
                optionsList1.setAdapter(optionsAdapter1);

                optionsAdapter1.refresh();
                optionsAdapter1.onItemSelected = new ContactUsSelectionListener(this.activity, bottomSheet1, 1);
                bottomSheet1.show();
        }

    }
}
