/*
 * Click handler for TaskView, where action 1 toggles the task section between expanded and
 * collapsed. Every other action value starts TaskActivity.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Task.TaskActivity;

public final class TaskClickListener implements View.OnClickListener {
    public final int action;
    public final TaskView owner;

    public TaskClickListener(TaskView owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (action){
            case 0 : {
                TaskView tt=owner;
                Context context = tt.context;
                context.startActivity(new Intent(context, TaskActivity.class));
                break;
            }
            case 2 : {
                TaskView tt=owner;
                Context context = tt.context;
                context.startActivity(new Intent(context, TaskActivity.class));
                break;
            }
            // default is placed before case 1, but Java still matches case 1 by value, and the
            // break stops fall-through into it.
            default : {
                TaskView tt=owner;
                Context context = tt.context;
                context.startActivity(new Intent(context, TaskActivity.class));
                break;
            }
            case 1 : {
                TaskView tt=owner;
                    SharedPreferences.Editor prefsEditor = tt.prefsEditor;
                    // Unlike SmsClickListener, this reads the current state from the TaskView
                    // preference (default true), not from the owner's expanded field.
                    if (tt.prefs.getBoolean("TaskView", true)) {
                        // Collapsing hides all three areas directly. Expanding leaves the choice
                        // to updateVisibility, which shows either the list and footer or the empty
                        // layout, depending on tasks.
                        tt.taskList.setVisibility(View.GONE);
                        tt.footer.setVisibility(View.GONE);
                        tt.emptyLayout.setVisibility(View.GONE);
                        tt.expanded = false;
                        prefsEditor.putBoolean("TaskView", false).apply();
                        tt.collapseButton.setImageResource(R.drawable.ic_down);
                    } else {
                        tt.collapseButton.setImageResource(R.drawable.ic_top);
                        tt.expanded = true;
                        // expanded must be set before this call, because updateVisibility reads
                        // it.
                        tt.updateVisibility();
                        prefsEditor.putBoolean("TaskView", true).apply();
                    }
                break;
            }
        }

    }
}
