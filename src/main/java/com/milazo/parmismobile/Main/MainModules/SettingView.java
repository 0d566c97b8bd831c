/*
 * Inflates a settings row whose button opens MainPageSetting. The locale is applied before
 * inflation in the constructor and again on each getView call. The view is built once and only
 * rebuilt if _view is null.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.MainPageSetting;

public class SettingView implements ISettingView, ViewProvider {
    private final Context _context;
    LayoutInflater _inflater;
    ViewGroup _parent;
    private View _view;

    public SettingView(LayoutInflater inflater, ViewGroup parent, Context context) {
        // The locale is applied only for a non-null context. A null context would fail at the
        // later startActivity call instead.
        if(context != null)
            new Localize(context).setCurrentLocale();
        _view = inflater.inflate(R.layout.row_setting_view , parent, false);
        _context = context;
        _inflater = inflater;
        _parent = parent;
        makeView();
    }

    @Override
    public View getView() {
        new Localize(_context).setCurrentLocale();
        if(_view == null){
            _view = _inflater.inflate(R.layout.row_setting_view , _parent, false);
            makeView();
        }
        return _view;
    }

    private void makeView() {
        TextView title = _view.findViewById(R.id.btn_setting);
        // Each tap starts a new MainPageSetting activity from the stored context.
        title.setOnClickListener(v -> {
            Intent mIntent  = new Intent(_context, MainPageSetting.class);
            _context.startActivity(mIntent);
        });

    }
}
