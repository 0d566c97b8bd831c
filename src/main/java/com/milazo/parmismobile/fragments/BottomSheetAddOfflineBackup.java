/*
 * Shows a bottom sheet with a file name field, a close icon and Excel and PDF choices. Each
 * control gets a listener that is given this sheet and a type code: 0 for close, 1 for the excel
 * view, 2 for the pdf view. Text changes go to a SwitchTextWatcher of type 5.
 */
package com.milazo.parmismobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.clicks.SwitchTextWatcher;
import app.notify.AppHelper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milazo.parmismobile.Class.Components.newComponents.EditText;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.Settings.ManageBackups.BackupSendCallback;

public class BottomSheetAddOfflineBackup extends BottomSheetDialogFragment  {
public EditText fileNameInput;
public FontAwesome2 closeIcon;
public  BackupSendCallback backupManager;
public View contentView;

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, final Bundle savedInstanceState)
    {
        // Locale settings are restored before the layout is inflated, and only while the sheet is
        // attached to an activity.
        if (getActivity() != (null)) {
            new AppHelper(4, getActivity()).restoreLocaleSettings();
        }

        contentView = inflater.inflate(com.milazo.parmismobile.R.layout.bottom_shett_add_backup, container, false);
        fileNameInput=contentView.findViewById(com.milazo.parmismobile.R.id.name_file);
        closeIcon=contentView.findViewById(com.milazo.parmismobile.R.id.ic_close);
        fileNameInput.addTextChangedListener(new SwitchTextWatcher(this, 5));
        closeIcon.setOnClickListener(new OfflineBackupClickListener(this,0));
        contentView.findViewById(com.milazo.parmismobile.R.id.excel).setOnClickListener(new OfflineBackupClickListener(this,1));
        contentView.findViewById(com.milazo.parmismobile.R.id.pdf).setOnClickListener(new OfflineBackupClickListener(this,2));
        return contentView;
    }




 }
