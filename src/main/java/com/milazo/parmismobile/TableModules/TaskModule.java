/*
 * Validates task form input and forwards task persistence, listing, sort order and state changes
 * to the ITaskGateway given at construction. The Context is used only by checkValidTask to show an
 * alert. Every other method returns the gateway's result unchanged.
 */
package com.milazo.parmismobile.TableModules;

import android.content.Context;

import com.milazo.parmismobile.Class.Helper.AlertHelper;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Model.GatewayInterfaces.ITaskGateway;
import com.milazo.parmismobile.Model.Objects.Task;
import com.milazo.parmismobile.R;

import java.util.List;

/**
 * کلاس واسط منطق ذخیره سازی اطلاعات کار
 */
public class TaskModule {
    ITaskGateway taskGateway;
    private Context _context;

    public TaskModule(ITaskGateway taskGateway, Context context) {
        this.taskGateway = taskGateway;
        this._context = context;
    }

    /**
     *
     * @param title
     * @return اعتبار سنجی اطلاعات در فرم کار
     */
    public boolean checkValidTask(String title) {

        // When Validation.emptyField judges the title empty, the enter-name dialog is shown
        // through the stored Context and false is returned; otherwise the title is accepted.
        if (Validation.emptyField(title)) {
            AlertHelper.showDialog(_context, _context.getResources().getString(R.string.parmis), _context.getResources().getString(R.string.enter_name));
            return false;
        } else {
            return true;
        }

    }

    public boolean saveTask(Task task) {
       return taskGateway.saveTask(task);
    }

    public boolean updateTask(Task task) {
        return taskGateway.updateTask(task);
    }

    public boolean deleteTask(int id) {
        return taskGateway.deleteTask(id);
    }

    public int getLastSortID() {
        return taskGateway.getLastSortID();
    }

    /**
     * isActive is passed to the gateway unchanged as the filter that decides which tasks come
     * back.
     */
    public List<Task> getTasks(boolean isActive) {
        return taskGateway.getTasks(isActive);
    }

    public boolean updateSort(int id, int sort) {
       return taskGateway.updateSort(id, sort);
    }

    public boolean updateState(int id, int state) {
       return taskGateway.updateState(id, state);
    }
}
