package androidx.profileinstaller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notify.AppHelper;

import com.milazo.parmismobile.Main.MainModules.MainClickListener;
import com.milazo.parmismobile.Main.MainModules.ViewProvider;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.TemplateGateway;
import com.milazo.parmismobile.Model.Objects.TemplateObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.TemplateAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Fields mean different things per constructor: the inflater one stores Context in d, the root
 * view in t, preferences in u and v; the asset one stores an Executor in d, the callback in f, the
 * APK name in u, the bin file in t, a header in g. b and getView suit only the first, c and d only
 * the second.
 */
public final class b_2 implements ViewProvider {
    public boolean c = false;
    public final Object d;
    public Object f;
    public final Object u;
    public Object t;
    public final Object g;
    public Object p;
    public Object v;

    public b_2(LayoutInflater inflater, ViewGroup parent, Context context) {
        if (context != null) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.s(context);
        }
        t = inflater.inflate(R.layout.gridtemplates, parent, false);
        d = context;
        this.g = inflater;
        this.p = parent;
        u = context.getSharedPreferences("parmisPreference", 0).edit();
        v = context.getSharedPreferences("parmisPreference", 0);
        // b reads t, u and v, so it must run after they are set.
        b();
    }

    @Override
    public View getView() {
        new AppHelper(4, (Context) d).restoreLocaleSettings();
        // The view is rebuilt only after t was cleared; otherwise the same view is returned.
        if ((View) t == null) {
            t = ((LayoutInflater) g).inflate(R.layout.gridtemplates, (ViewGroup) p, false);
            b();
        }
        return (View) t;
    }

    public void b() {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) this.u;
        Context context = (Context) d;
        RecyclerView recyclerView = (RecyclerView) ((View) t).findViewById(R.id.templates_grid);
        f = (ImageView) ((View) t).findViewById(R.id.collapse);
        // "patterns" defaults to true, so the grid shows on first run; c is true while collapsed,
        // and the value is written back either way.
        if (((SharedPreferences) v).getBoolean("patterns", true)) {
            recyclerView.setVisibility(0);
            ((ImageView) f).setImageResource(R.drawable.ic_top);
            c = false;
            edit.putBoolean("patterns", true).apply();
        } else {
            recyclerView.setVisibility(8);
            ((ImageView) f).setImageResource(R.drawable.ic_down);
            c = true;
            edit.putBoolean("patterns", false).apply();
        }
        ((ImageView) f).setOnClickListener(new MainClickListener(this, recyclerView, 7));
        List<TemplateObject> all = new TemplateGateway(context).getAll();
        // Trailing empty entry for the "add template" cell
        all.add(new TemplateObject());
        if (c) {
            recyclerView.setVisibility(8);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(4));
        recyclerView.i(new com.google.android.material.datepicker.h_2());
        TemplateAdapter templateAdapter = new TemplateAdapter();
        templateAdapter.templates = all;
        templateAdapter.context = context;
        templateAdapter.dbContext = new DBContext(context);
        templateAdapter.gsonHelper = new com.google.gson.internal.b_2(new TemplateGateway(context), 9);
        recyclerView.setAdapter(templateAdapter);
    }

    /**
     * Returns null when the asset can't be opened; a message mentioning "compressed" also fires m
     * on the callback. Other IOExceptions propagate.
     */
    public FileInputStream c(AssetManager assets, String apkName) throws IOException {
        FileInputStream inputStream;
        try {
            inputStream = assets.openFd(apkName).createInputStream();
        } catch (FileNotFoundException e) {
            inputStream = null;
            String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                ((d) f).m();
            }
        }
        return inputStream;
    }

    /**
     * Runs on the executor as a_2 kind 0, which passes requestId and result to n of the callback.
     */
    public void d(int requestId, Serializable result) {
        ((Executor) d).execute(new a_2(this, requestId, result, 0));
    }

    public b_2(AssetManager manager, Executor executor, d callback, String apkName, File binFile) {
        d = executor;
        this.f = callback;
        this.u = apkName;
        this.t = binFile;
        int sdkVersion = Build.VERSION.SDK_INT;
        byte[] desiredVersionAndHeader = null;
        // Below API 24 no header is chosen and g stays null; 24 and 25 share one header, as do 28
        // to 30 and everything from 31 up.
        if (sdkVersion >= 24) {
            if (sdkVersion >= 31) {
                desiredVersionAndHeader = e_2.d;
            } else {
                switch (sdkVersion) {
                    case 24:
                        desiredVersionAndHeader = e_2.h;
                        break;
                    case 25:
                        desiredVersionAndHeader = e_2.h;
                        break;
                    case 26:
                        desiredVersionAndHeader = e_2.g;
                        break;
                    case 27:
                        desiredVersionAndHeader = e_2.f;
                        break;
                    case 28:
                    case 29:
                    case 30:
                        desiredVersionAndHeader = e_2.e;
                        break;
                }
            }
        }
        g = desiredVersionAndHeader;
    }
}
