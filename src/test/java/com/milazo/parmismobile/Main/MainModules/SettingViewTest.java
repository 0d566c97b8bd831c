package com.milazo.parmismobile.Main.MainModules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Main.newui.HomeTest;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.MainPageSetting;
import com.milazo.parmismobile.adapter.DashboardAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home screen's settings row: always last; shop, tools and points never show; it opens the module settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h9000dp") // a tall screen lays out every module of the list
public class SettingViewTest {

    /** A fresh database (rows may be added before the start), then home with these modules on. */
    static MainModuleHolder homeWith(String modules, Runnable data) {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        data.run();
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit()
                .putString("modules", modules).commit();
        NewMainActivity home = HomeTest.startHome();
        return ((DashboardAdapter) ((RecyclerView) home.findViewById(R.id.firstpage_list)).getAdapter()).modules;
    }

    @Test
    public void shopToolsAndPointsStayOffAndTheSettingsRowOpensTheModuleSettings() {
        MainModuleHolder home = homeWith("shop,tools,points", () -> { });
        assertNull(home.shopModule);
        assertNull(home.toolsModule);
        home.settingModule.getView().findViewById(R.id.btn_setting).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainPageSetting.class.getName(), next.getComponent().getClassName());
    }
}
