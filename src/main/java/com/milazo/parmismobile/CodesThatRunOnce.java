/*
 * Runs one-time setup steps, each guarded by an integer flag in the "parmisPreference" shared
 * preferences. One step seeds example templates through TemplateTableModule; the other copies the
 * bundled "pattern" asset folder into the app's data directory. A flag of 0 means the step is not
 * yet done, and each method writes 1 once its work has run, so later calls only log. Both public
 * methods return true on every path.
 */
package com.milazo.parmismobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

public class CodesThatRunOnce {
	Context _context;
	SharedPreferences _preferences;
	TemplateTableModule _templateTableModule;
	public CodesThatRunOnce(Context context) {
		_context = context;
		_preferences = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
		_templateTableModule = new TemplateTableModule(new TemplateGateway(_context));
	}


	/**
	 * The flag is set right after addTemplates returns, without checking how the adds went, so the
	 * examples are added at most once per preferences store.
	 */
	public boolean addExampleTemplates(){
		int doneBefore =  _preferences.getInt("templateExamplesAdded", 0);
		if(doneBefore == 0){
			addTemplates();
			// commit writes synchronously, so the flag is stored before the method returns.
			_preferences.edit().putInt("templateExamplesAdded", 1).commit();
			Log.d("templateExamplesAdd", "addedNow");
		}else{
			Log.d("templateExamplesAdd", "AddedBefore");
		}

		return true;
	}
	
	/* adds four example templates: taxi amount, monthly salary, water bill and electric bill */
	private void addTemplates(){//template 1 
		// One TemplateObject is reused for all four adds; every block sets the same nine fields,
		// so no field value is left over from the previous template.
		TemplateObject template = new TemplateObject();
		template.setPat_pay_accParentId(1);
		template.setPat_pay_accChildId(16);
		template.setPat_pay_accSubChildId(70);
		template.setPat_rec_accParentId(3);
		template.setPat_rec_accChildId(152);
		template.setPat_rec_accSubChildId(-1);
		template.setTitle(_context.getString(R.string.taxi_amount));
		template.setPat_type(1);
		template.setPat_accountId_show(16);
		_templateTableModule.add(template);
		//template 2
		template.setPat_pay_accParentId(-1);
		template.setPat_pay_accChildId(-1);
		template.setPat_pay_accSubChildId(-1);
		template.setPat_rec_accParentId(2);
		template.setPat_rec_accChildId(36);
		template.setPat_rec_accSubChildId(129);
		template.setTitle(_context.getString(R.string.salary_monthly));
		template.setPat_type(0);
		template.setPat_accountId_show(36);
		_templateTableModule.add(template);
		//template 3
		template.setPat_pay_accParentId(1);
		template.setPat_pay_accChildId(13);
		template.setPat_pay_accSubChildId(24);
		template.setPat_rec_accParentId(-1);
		template.setPat_rec_accChildId(-1);
		template.setPat_rec_accSubChildId(-1);
		template.setTitle(_context.getString(R.string.water_bill));
		template.setPat_type(1);
		template.setPat_accountId_show(13);
		_templateTableModule.add(template);
		//template 4
		template.setPat_pay_accParentId(1);
		template.setPat_pay_accChildId(13);
		template.setPat_pay_accSubChildId(25);
		template.setPat_rec_accParentId(-1);
		template.setPat_rec_accChildId(-1);
		template.setPat_rec_accSubChildId(-1);
		template.setTitle(_context.getString(R.string.electric_bill));
		template.setPat_type(1);
		template.setPat_accountId_show(13);
		_templateTableModule.add(template);
	}

	public boolean smsPatternFile(){
		int doneBefore =  _preferences.getInt("changeFolder", 0);
		if(doneBefore == 0){
			AssetManager asm = _context.getAssets();
			String fromPath = "pattern";
			String toPath = "/data/data/com.milazo.parmismobile/pattern";
			// The flag is set only when the copy reports success, so a failed copy is tried again
			// on the next call.
			if(MakeDirectories.copyAssetFolder(asm, fromPath, toPath)){
				Log.d("changepath", "true");
				_preferences.edit().putInt("changeFolder", 1).commit();
			}else{
				Log.d("changepath", "false");
			}
		}

		return true;
	}
}
