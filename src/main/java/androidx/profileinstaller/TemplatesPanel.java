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
 * The templates panel of the home screen. (The profile installer's asset-writer role, which
 * nothing in the app constructs, is kept in TemplatesPanel.library-roles.txt.)
 */
public final class TemplatesPanel implements ViewProvider {
    public boolean collapsed = false;
    public final Object context;
    public Object collapseButton;
    public final Object prefsEditor;
    public Object rootView;
    public final Object inflater;
    public Object parent;
    public Object prefs;

    public TemplatesPanel(LayoutInflater inflater, ViewGroup parent, Context context) {
        if (context != null) {
            androidx.privacysandbox.ads.adservices.java.internal.TextSteps.loadFonts(context);
        }
        rootView = inflater.inflate(R.layout.gridtemplates, parent, false);
        this.context = context;
        this.inflater = inflater;
        this.parent = parent;
        prefsEditor = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit();
        prefs = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // makeView reads rootView, prefsEditor and prefs, so it must run after they are set.
        makeView();
    }

    @Override
    public View getView() {
        new AppHelper(4, (Context) context).restoreLocaleSettings();
        // The view is rebuilt only after rootView was cleared; otherwise the same view is returned.
        if ((View) rootView == null) {
            rootView = ((LayoutInflater) inflater).inflate(R.layout.gridtemplates, (ViewGroup) parent, false);
            makeView();
        }
        return (View) rootView;
    }

    public void makeView() {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) this.prefsEditor;
        Context context = (Context) this.context;
        RecyclerView recyclerView = ((View) rootView).findViewById(R.id.templates_grid);
        collapseButton = (ImageView) ((View) rootView).findViewById(R.id.collapse);
        // "patterns" defaults to true, so the grid shows on first run; collapsed is true while so,
        // and the value is written back either way.
        if (((SharedPreferences) prefs).getBoolean("patterns", true)) {
            recyclerView.setVisibility(View.VISIBLE);
            ((ImageView) collapseButton).setImageResource(R.drawable.ic_top);
            collapsed = false;
            edit.putBoolean("patterns", true).apply();
        } else {
            recyclerView.setVisibility(View.GONE);
            ((ImageView) collapseButton).setImageResource(R.drawable.ic_down);
            collapsed = true;
            edit.putBoolean("patterns", false).apply();
        }
        ((ImageView) collapseButton).setOnClickListener(new MainClickListener(this, recyclerView, 7));
        List<TemplateObject> all = new TemplateGateway(context).getAll();
        // Trailing empty entry for the "add template" cell
        all.add(new TemplateObject());
        if (collapsed) {
            recyclerView.setVisibility(View.GONE);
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
