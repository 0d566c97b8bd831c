/*
 * Dialog showing a title, a message, an icon and one submit button, with an action passed in
 * through the constructor and held in callback. The submit button gets a SwitchClickListener built
 * with this dialog and mode 0. onStart sets the window to match its parent in width and to wrap
 * its content in height.
 */
package com.milazo.parmismobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.milazo.parmismobile.Class.Components.newComponents.Button;
import com.milazo.parmismobile.R;
import app.notify.AppHelper;

public class DialogPermission extends DialogFragment {
    public final ExecutableAction callback;
    public View rootView;
    public final String title;
    public final String message;
    public final int iconId;
    public  String submitText;


    /**
     * Uses the ic_permission_external drawable and leaves submitText null, so the button keeps its
     * layout text.
     */
    public DialogPermission(String title, String msg, ExecutableAction callback) {
        this.callback = callback;
        this.title = title;
        this.message = msg;
        this.iconId = R.drawable.ic_permission_external;
    }

    public DialogPermission(String title, String msg, int icon, String submitText, ExecutableAction callback) {
        this.callback = callback;
        this.title = title;
        this.message = msg;
        this.iconId = icon;
        this.submitText = submitText;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getContext() != null)
            new AppHelper(4, getContext()).restoreLocaleSettings();

        rootView = inflater.inflate(R.layout.dialog_permission, container, false);

        TextView title = (com.milazo.parmismobile.Class.Components.newComponents.TextView) rootView.findViewById(R.id.title);
        TextView details = (com.milazo.parmismobile.Class.Components.newComponents.TextView) rootView.findViewById(R.id.details);
        Button submit = rootView.findViewById(R.id.submit);
        ImageView icon = rootView.findViewById(R.id.image);


        // The title feature is removed here, before the dialog's content is set, because
        // Window.requestFeature fails once content has been added.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_permission);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        title.setText(this.title);
        details.setText(this.message);
        icon.setImageResource(this.iconId);

        // Only a non-empty submitText replaces the button text. The second constructor may pass
        // null or an empty string, with the same result as the first constructor.
        if(submitText != null && !submitText.isEmpty()){
            submit.setText(this.submitText);
        }

        submit.setOnClickListener(new SwitchClickListener(this, 0));

        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
