/*
 * Runs one-time setup steps, each guarded by an integer flag in the "parmisPreference"
 * preferences. addExampleTemplates inserts four sample transaction templates, and smsPatternFile
 * copies the "pattern" asset folder into the app's data directory. Each flag is set to 1 only
 * after its step has run.
 */
package com.milazo.parmismobile.Main.Class;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.milazo.parmismobile.Class.MakeDirectories;
import com.milazo.parmismobile.Model.Gateways.TemplateGateway;
import com.milazo.parmismobile.Model.Objects.TemplateObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.TemplateTableModule;

public class CodesThatRunOnce {

    Context _context;
    SharedPreferences _preferences;
    TemplateTableModule _templateTableModule;

    public CodesThatRunOnce(Context context) {

        _context=context;
        _preferences = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        _templateTableModule=new TemplateTableModule(new TemplateGateway(_context));
    }

    public void addExampleTemplates (){

        // The flag reads 0 while the key is absent, so the first call adds the templates.
        int addedBefore=_preferences.getInt("templateExamplesAdded",0);
        if (addedBefore==0){
        addTemplates();
        // The flag is set only after addTemplates returns; if it throws, the flag stays 0 and the
        // next call adds the templates again.
        _preferences.edit().putInt("templateExamplesAdded",1).commit();
            Log.d("templateExamplesAdd","addedNow");
        }
        else{
            Log.d("templateExamplesAdd","AddedBefore");
        }
    }
    /**
     * A single TemplateObject is reused, so each block sets all nine fields again; otherwise
     * values from the previous template, such as taxi's pay IDs 1/16/70, would carry into the next
     * one.
     */
    private void addTemplates(){

        ///taxi
        TemplateObject template=new TemplateObject();
        template.setPat_pay_accParentId(1);
        template.setPat_pay_accChildId(16);
        template.setPat_pay_accSubChildId(70);

        template.setPat_rec_accParentId(3);
        template.setPat_rec_accChildId(152);
        template.setPat_rec_accSubChildId(-1);
        template.setTitle(_context.getString(R.string.taxi_amount));
        template.setPat_type(1);
        template.setPat_accountId_show(16);//accountId
        _templateTableModule.add(template);
        ///salary
        template.setPat_pay_accParentId(-1);
        template.setPat_pay_accChildId(-1);
        template.setPat_pay_accSubChildId(-1);
        template.setPat_rec_accParentId(2);
        template.setPat_rec_accChildId(36);
        template.setPat_rec_accSubChildId(129);
        template.setTitle(_context.getString(R.string.salary_monthly));
        template.setPat_type(0);
        template.setPat_accountId_show(36);//show recipient account
        _templateTableModule.add(template);
        ///water
        template.setPat_pay_accParentId(1);
        template.setPat_pay_accChildId(13);
        template.setPat_pay_accSubChildId(24);
        template.setPat_rec_accParentId(-1);
        template.setPat_rec_accChildId(-1);
        template.setPat_rec_accSubChildId(-1);
        template.setTitle(_context.getString(R.string.water_bill));
        template.setPat_type(1);
        template.setPat_accountId_show(13);//accountId
        _templateTableModule.add(template);
        ///electric
        template.setPat_pay_accParentId(1);
        template.setPat_pay_accChildId(13);
        template.setPat_pay_accSubChildId(25);
        template.setPat_rec_accParentId(-1);
        template.setPat_rec_accChildId(-1);
        template.setPat_rec_accSubChildId(-1);
        template.setTitle(_context.getString(R.string.electric_bill));
        template.setPat_type(1);
        template.setPat_accountId_show(13);//accountId
        _templateTableModule.add(template);

    }

    public void smsPatternFile(){

        // The flag stays 0 until a copy succeeds, so each call retries the copy until then.
        int changeFolderPath=_preferences.getInt("changeFolder",0);
        if (changeFolderPath==0){
            String from="pattern";
            // The target is an absolute path under the package's own data directory.
            String to="/data/data/com.milazo.parmismobile/pattern";
            boolean move=MakeDirectories.copyAssetFolder(_context.getAssets(),from,to);
            Log.d("changepath", String.valueOf(move));
            // Only a true result from copyAssetFolder sets the flag; a false result leaves it 0,
            // and the copy is tried again on the next call.
            if (move) {

                _preferences.edit().putInt("changeFolder", 1).commit();

            }


        }
    }
}
