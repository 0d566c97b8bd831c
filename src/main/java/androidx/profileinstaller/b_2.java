package androidx.profileinstaller;

import android.content.Context;
import android.content.SharedPreferences;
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

import java.util.List;

/**
 * The templates panel of the home screen: stores Context in d, the root view in t, the inflater
 * in g, the parent in p, the collapse button in f, and preferences in u and v. (The profile
 * installer's asset-writer role, which nothing in the app constructs, is kept in
 * b_2.library-roles.txt.)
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
            androidx.privacysandbox.ads.adservices.java.internal.TextSteps.loadFonts(context);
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
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.addItemDecoration(new com.milazo.parmismobile.Main.MainModules.PatternsView.SpaceItemDecoration(10));
        TemplateAdapter templateAdapter = new TemplateAdapter();
        templateAdapter.templates = all;
        templateAdapter.context = context;
        templateAdapter.dbContext = new DBContext(context);
        templateAdapter.gsonHelper = new com.google.gson.internal.RoleHolder(new TemplateGateway(context), 9);
        recyclerView.setAdapter(templateAdapter);
    }
}
