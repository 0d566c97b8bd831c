/*
 * Validates tag form input and forwards tag save, update, delete and in-use checks to the
 * ITagGateway given at construction. The Context is used only to show an alert when validation
 * fails. Persistence results come back from the gateway unchanged.
 */
package com.milazo.parmismobile.TableModules;

import android.content.Context;

import com.milazo.parmismobile.Class.Helper.AlertHelper;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Model.GatewayInterfaces.ITagGateway;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.R;

/**
 * کلاس واسط منطق ذخیره سازی اطلاعات تگ
 */

public class TagModule {

    ITagGateway tagGateway;
    private Context _context;

    public TagModule(ITagGateway tagGateway, Context context) {
        this.tagGateway = tagGateway;
        this._context = context;
    }

    /**
     *
     * @param title
     * @return اعتبار سنجی اطلاعات در فرم تگ
     */
    public boolean checkValidTag(String title) {

        // When Validation.emptyField judges the title empty, a dialog with the app title and the
        // enter-name message is shown and false is returned; any other title passes.
        if (Validation.emptyField(title)) {
            AlertHelper.showDialog(_context,_context.getResources().getString(R.string.parmis), _context.getResources().getString(R.string.enter_name));
            return false;
        } else {
            return true;
        }

    }

    public boolean saveTag(Tag tag) {
        return tagGateway.saveTag(tag);
    }

    public boolean updateTag(Tag tag) {
        return tagGateway.updateTag(tag);
    }

    public boolean deleteTag(int id) {
            return tagGateway.deleteTag(id);
    }

    public boolean isExistsTagActivity(int id) {
       return tagGateway.isExistsTagActivity(id);
    }
}
