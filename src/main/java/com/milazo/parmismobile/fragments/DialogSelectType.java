package com.milazo.parmismobile.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.milazo.parmismobile.Class.Components.newComponents.Checkbox;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog of type checkboxes declared in the dialog_select_type layout, each identified by its tag
 * string. On open it checks the boxes whose tags appear in the given list. Submit collects the
 * tags of the checked boxes in layout order, hands them to the Action callback and dismisses.
 */
public class DialogSelectType extends Dialog {

    List<String> strings;
    Action action;
    LinearLayout lyTypes;

    public DialogSelectType(Context c, List<String> strings, Action action) {
        super(c);
        this.strings = strings;
        this.action = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The locale is applied before the content view is inflated so the layout texts use the
        // current language.
        if (getContext() != null) {
            Localize localize = new Localize(getContext());
            localize.setCurrentLocale();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_type);

        lyTypes = findViewById(R.id.ly_types);

        // Every child of ly_types is cast to Checkbox and its tag is read, so the layout must hold
        // only tagged Checkbox views.
        for (int i = 0; i < lyTypes.getChildCount(); i++) {
            Checkbox checkbox = (Checkbox) lyTypes.getChildAt(i);
            if (strings.contains(checkbox.getTag().toString()))
                checkbox.setChecked(true);
        }


        findViewById(R.id.submit).setOnClickListener(view -> {
            List<String> objects = new ArrayList<>();
            for (int i = 0; i < lyTypes.getChildCount(); i++) {
                Checkbox checkbox = (Checkbox) lyTypes.getChildAt(i);
                if (checkbox.isChecked())
                    objects.add(checkbox.getTag().toString());
            }
            // The list may be empty when nothing is checked; the callback still runs.
            action.submit(objects);
            dismiss();
        });
    }


    public interface Action {
        void submit(List<String> selectedStrings);
    }


}
