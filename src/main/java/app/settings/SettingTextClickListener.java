/*
 * Opens a choice sheet for the text rows of the Setting screen, picked by the index given at
 * construction. The row label's current text becomes the sheet title. Indices 0, 2 and any other
 * value show a BottomSheet fragment whose Bundle carries the title, an icon, a body string and a
 * type of Language, Currency or Calendar. Index 1 instead builds a PickerDialog in place with a
 * switch bound to the TranslateAccount flag in the dbpref preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.milazo.parmismobile.Class.Components.ParmisBigTextView;
import com.milazo.parmismobile.Main.newui.TranslateAccountToggleListener;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.Settings.bottomSheet.BottomSheet;

import app.dialogs.PickerDialog;

public final class SettingTextClickListener implements View.OnClickListener {
    public final Setting setting;
    public final TextView label;
    /**
     * 0 is language, 1 translation, 2 currency, and any other value calendar.
     */
    public final int index;

    public SettingTextClickListener(final Setting setting, final TextView label, final int index) {
        this.index = index;
        this.setting = setting;
        this.label = label;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0: {
                final int default_INDEX = Setting.DEFAULT_INDEX;
                final Setting setting = this.setting;
                // The label is read at click time, so the title matches the text now on screen.
                final String string = this.label.getText().toString();
                final BottomSheet bottomSheet = new BottomSheet();
                final Bundle arguments = new Bundle();
                // All three BottomSheet cases use the same keys: dialog_title, icon, type and
                // dialog_body; only the values differ.
                arguments.putString("dialog_title", string);
                arguments.putInt("icon", R.drawable.ic_language);
                arguments.putString("type", "Language");
                arguments.putString("dialog_body", setting.getString(R.string.Change_the_program_language));
                bottomSheet.setArguments(arguments);
                // getTag() is read from a fragment that has not been added yet, so it returns null
                // and no tag is given.
                bottomSheet.show(setting.getSupportFragmentManager(), bottomSheet.getTag());
                break;
            }
            case 1: {
                final int default_INDEX2 = Setting.DEFAULT_INDEX;
                final Setting setting2 = this.setting;
                final String string2 = this.label.getText().toString();
                final PickerDialog pickerDialog = new PickerDialog(setting2);
                // Inflated with no parent because PickerDialog becomes the container through
                // setContentView.
                final View inflate = setting2.getLayoutInflater().inflate(R.layout.setting_bottom_sheet_translate, null);
                pickerDialog.setContentView(inflate);
                final SharedPreferences sharedPreferences = setting2.getSharedPreferences("dbpref", Context.MODE_PRIVATE);
                // A missing key counts as translation enabled.
                final boolean boolean1 = sharedPreferences.getBoolean("TranslateAccount", true);
                final CoordinatorLayout coordinatorLayout = inflate.findViewById(R.id.design_bottom_sheet);
                final SwitchCompat switchCompat = inflate.findViewById(R.id.translate_switch);
                final TextView textView = (ParmisBigTextView)inflate.findViewById(R.id.dialog_title);
                // The switch is set before its listener is attached, so this initial state does
                // not fire TranslateAccountToggleListener.
                switchCompat.setChecked(boolean1);
                final TextView textView2 = inflate.findViewById(R.id.dialog_body);
                textView.setText(string2);
                textView2.setText(R.string.Enable_or_disable_the_translation_of_the_original_account);
                // Later toggles go to TranslateAccountToggleListener with the same preferences and
                // switch.
                switchCompat.setOnCheckedChangeListener(new TranslateAccountToggleListener(sharedPreferences, switchCompat, 1));
                pickerDialog.show();
                break;
            }
            case 2: {
                final int default_INDEX3 = Setting.DEFAULT_INDEX;
                final Setting setting3 = this.setting;
                final String string3 = this.label.getText().toString();
                final BottomSheet bottomSheet2 = new BottomSheet();
                final Bundle arguments2 = new Bundle();
                arguments2.putString("dialog_title", string3);
                arguments2.putInt("icon", R.drawable.ic_currency);
                arguments2.putString("dialog_body", setting3.getString(R.string.Change_the_currency_of_the_program));
                arguments2.putString("type", "Currency");
                bottomSheet2.setArguments(arguments2);
                bottomSheet2.show(setting3.getSupportFragmentManager(), bottomSheet2.getTag());
                break;
            }
            // Any index other than 0 to 2 opens the calendar sheet.
            default: {
                final int default_INDEX4 = Setting.DEFAULT_INDEX;
                final Setting setting4 = this.setting;
                final String string4 = this.label.getText().toString();
                final BottomSheet bottomSheet3 = new BottomSheet();
                final Bundle arguments3 = new Bundle();
                arguments3.putString("dialog_title", string4);
                arguments3.putInt("icon", R.drawable.ic_calendar);
                arguments3.putString("type", "Calendar");
                arguments3.putString("dialog_body", setting4.getString(R.string.Change_the_application_calendar_type));
                bottomSheet3.setArguments(arguments3);
                bottomSheet3.show(setting4.getSupportFragmentManager(), bottomSheet3.getTag());
                break;
            }
        }
    }
}
