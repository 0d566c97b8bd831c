/*
 * Backs two unrelated screens with one class, chosen by which constructor runs. The three-argument
 * constructor inflates a collapsible budget panel, reads its expanded state from the "BudgetView"
 * preference and starts a background task. The activity constructor only stores the activity, a
 * new Dialog and two texts for a password dialog. showForgetPasswordDialog then reassigns the
 * shared fields to the dialog's views and validatePasswords reads them back, so it must run after
 * that method.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.ClickDispatcher;
import app.listeners.DateHelper;
import app.notify.AppHelper;
import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.android.material.textfield.TextInputLayout;
import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Class.Components.newComponents.EditText;
import com.milazo.parmismobile.Class.utility.ButtonCountdownTimer;
import com.milazo.parmismobile.Class.utility.LockoutCountdown;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Main.MainModules.BudgetToggleListener;
import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;
import com.milazo.parmismobile.Main.MainModules.ViewProvider;
import com.milazo.parmismobile.Model.Gateways.BudgetGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import singleton.MessageUtils;
import ui.clicks.ActivationDismissListener;

import java.util.ArrayList;
import java.util.List;

// Serves both as the budget panel and as the password dialog; each field holds a different value in each role.
public final class BudgetPanel implements ViewProvider {

    public Object budgets; // budget list, or the old password layout
    public TextView titleView; // panel title, or the dialog message
    /**
     * Set only in the password dialog, to the old password EditText; validatePasswords does not
     * read it.
     */
    public Object oldPassField;
    public Object gateway; // budget gateway, or the repeated password field
    public ViewGroup emptyView; // empty view, or the old password row
    public Object nextButton; // date helper, or the next button
    public boolean budgetExpanded; // panel expanded, or changing an existing password
    public View rootView; // inflated panel, or the code input layout
    public Object context; // context, or the new password field
    public Object inflater; // layout inflater, or the repeated password row
    public final Object container; // parent view group, or the utility helper
    public final Object editor; // preference editor, or the dialog
    public Object preferences; // shared preferences, or the countdown timer
    public KeyEvent.Callback collapseButton; // collapse button, or the host activity
    public Object budgetList; // budget list view, or the first text
    public Object footer; // footer, or the second text

    /**
     * Panel-role constructor; budgetExpanded starts false here, but initViews overwrites it from
     * preferences.
     */
    public BudgetPanel(LayoutInflater inflater, ViewGroup container, Context context) {
        this.nextButton = new DateHelper();
        this.budgetExpanded = false;
        if (context != null) {
            androidx.privacysandbox.ads.adservices.java.internal.TextSteps.loadFonts(context);
        }
        // Inflated with attachToRoot false, so the view is not added to container by this call.
        rootView = inflater.inflate(R.layout.budget_view, container, false);
        this.context = context;
        this.inflater = inflater;
        this.container = container;
        // The editor and the preferences open the same "parmisPreference"
        // file, so writes made through the editor are seen by later reads.
        this.editor = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit();
        this.preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        initViews();
    }

    @Override
    public View getView() {
        // Locale settings are restored on every call; a missing root view is re-inflated and bound
        // again by initViews.
        new AppHelper(4, (Context) this.context).restoreLocaleSettings();
        if (rootView == null) {
            rootView = ((LayoutInflater) inflater).inflate(R.layout.budget_view, (ViewGroup) container, false);
            initViews();
        }
        return rootView;
    }

    /**
     * Checks run in order and stop at the first failure, which shows a message and clears only the
     * field at fault. For example, a new password "abc" has length 3 and fails the length check,
     * so the new field is cleared while the repeated one keeps its text. this.context,
     * this.gateway and this.collapseButton must already hold the dialog fields and the activity.
     */
    public boolean validatePasswords() {
        Context activity = (BaseActivity) this.collapseButton;
        String pass = SharedSteps.textOf((EditText) this.context);
        String rePass = SharedSteps.textOf((EditText) this.gateway);

        if (pass.equals("")) {
            MessageUtils.showMessage(activity, activity.getString(R.string.enter_password));
            ((EditText) this.context).setText("");
            return false;
        }

        // Bounds are inclusive: lengths 4 and 40 pass, counted in UTF-16 chars by String.length.
        if (pass.length() < 4 || pass.length() > 40) {
            MessageUtils.showMessage(activity, activity.getString(R.string.pass_4_caracter));
            ((EditText) this.context).setText("");
            return false;
        }

        if (rePass.equals("")) {
            MessageUtils.showMessage(activity, activity.getString(R.string.enter_repassword));
            ((EditText) this.gateway).setText("");
            return false;
        }

        // Compared with equals, so case and trailing spaces count; a mismatch clears just the
        // repeated field.
        if (!rePass.equals(pass)) {
            MessageUtils.showMessage(activity, activity.getString(R.string.passwordsDontMatch));
            ((EditText) this.gateway).setText("");
            return false;
        }

        return true;
    }

    /**
     * Binds the panel views, applies the stored expanded state, attaches four toggle listeners
     * told apart by index, and starts the task only after all of these are in place.
     */
    public void initViews() {
        gateway = new BudgetGateway((Context) context);
        // Starts empty on each call, so the updateVisibility below sees size 0 and, when expanded,
        // shows the empty view rather than the list.
        budgets = new ArrayList<>();
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.editor;

        budgetList = (RecyclerView) rootView.findViewById(R.id.budgetList);
        collapseButton = (ImageView) rootView.findViewById(R.id.collapse);
        footer = (LinearLayout) rootView.findViewById(R.id.footer);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.rlEmpty);
        titleView = rootView.findViewById(R.id.titleText);

        // A missing key defaults to expanded, and writing the value back stores that default so
        // later reads find the key.
        if (((SharedPreferences) preferences).getBoolean("BudgetView", true)) {
            ((ImageView) collapseButton).setImageResource(R.drawable.ic_top);
            budgetExpanded = true;
            updateVisibility();
            editor.putBoolean("BudgetView", true).apply();
        } else {
            ((RecyclerView) budgetList).setVisibility(View.GONE);
            ((LinearLayout) footer).setVisibility(View.GONE);
            ((RelativeLayout) emptyView).setVisibility(View.GONE);
            budgetExpanded = false;
            ((ImageView) collapseButton).setImageResource(R.drawable.ic_down);
            editor.putBoolean("BudgetView", false).apply();
        }

        titleView.setOnClickListener(new BudgetToggleListener(this,0));
        ((LinearLayout) footer).setOnClickListener(new BudgetToggleListener(this,1));
        ((ImageView) collapseButton).setOnClickListener(new BudgetToggleListener(this,2));
        ((RelativeLayout) rootView.findViewById(R.id.addBudget)).setOnClickListener(new BudgetToggleListener(this,3));

        // Executed on every initViews call, so each re-inflation in getView starts another task.
        MainAsyncTask task = new MainAsyncTask(this,0);
        task.execute();
    }

    /**
     * Requires the activity constructor, with editor holding the Dialog and collapseButton the
     * activity. When budgetExpanded is false the dialog shows a countdown text; when it is true it
     * is a password change with the old and repeated rows shown.
     */
    public void showForgetPasswordDialog() {
        Context ChangePassword = (BaseActivity) this.collapseButton;
        Dialog dialog = (Dialog) this.editor;

        // Window.FEATURE_NO_TITLE has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forget_pass);
        Window window = dialog.getWindow();
        // Replaces the window's default background with a transparent color so only the layout's
        // own drawing shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        titleView = dialog.findViewById(R.id.forget_message);
        TextView textView = dialog.findViewById(R.id.forget_timer);

        if (!budgetExpanded) {
            // Holds the timer from an earlier call, or null the first time; cancelling it keeps
            // two countdowns from writing to the same text view.
            CountDownTimer timer = (ButtonCountdownTimer) this.preferences;
            if (timer != null) timer.cancel();
            preferences = LockoutCountdown.startCountdown(textView, textView);
            textView.setOnClickListener(new ActionClickListener2(9, this, textView));
        } else {
            textView.setVisibility(View.GONE);
        }

        // From here the fields point at dialog views: context becomes the new password and gateway
        // the repeated one, which validatePasswords reads.
        context = (EditText) dialog.findViewById(R.id.txtCode);
        rootView = (TextInputLayout) dialog.findViewById(R.id.txtCodeLayout);
        budgets = (TextInputLayout) dialog.findViewById(R.id.txtOldPassLayout);
        TextInputLayout layoutRePass = dialog.findViewById(R.id.txtRePassLayout);
        emptyView = (ConstraintLayout) dialog.findViewById(R.id.txtOldPassConstraint);
        ConstraintLayout txtCodeConstraint = dialog.findViewById(R.id.txtCodeConstraint);
        inflater = (ConstraintLayout) dialog.findViewById(R.id.txtRePassConstraint);
        oldPassField = (EditText) dialog.findViewById(R.id.txtOldPass);
        gateway = (EditText) dialog.findViewById(R.id.txtRePass);
        nextButton = (Button) dialog.findViewById(R.id.btnNext);

        // In change mode the old password and repeated rows are shown and the hints and button
        // text change. Otherwise those rows keep the visibility set in the layout.
        if (budgetExpanded) {
            titleView.setText(ChangePassword.getString(R.string.change_password_account));
            ((ConstraintLayout) emptyView).setVisibility(View.VISIBLE);
            ((TextInputLayout) budgets).setHint(ChangePassword.getString(R.string.current_pass));
            ((TextInputLayout) rootView).setHint(ChangePassword.getString(R.string.newPassword));
            ((ConstraintLayout) inflater).setVisibility(View.VISIBLE);
            ((Button) nextButton).setText(ChangePassword.getString(R.string.change_pass));
        }

        ((Button) nextButton).setOnClickListener(new ClickDispatcher(this, 13));

        dialog.setOnDismissListener(new ActivationDismissListener(this,4));
        dialog.show();
    }

    /**
     * Only an expanded panel with at least one budget shows the list and footer. An expanded,
     * empty panel shows just the empty view, and a collapsed one hides all three whatever the
     * size. budgets must be a List, as initViews sets it.
     */
    public void updateVisibility() {
        if (((List) budgets).size() == 0) {
            if (budgetExpanded) {
                ((RelativeLayout) emptyView).setVisibility(View.VISIBLE);
                ((RecyclerView) budgetList).setVisibility(View.GONE);
                ((LinearLayout) footer).setVisibility(View.GONE);
            } else {
                ((RelativeLayout) emptyView).setVisibility(View.GONE);
                ((RecyclerView) budgetList).setVisibility(View.GONE);
                ((LinearLayout) footer).setVisibility(View.GONE);
            }
        } else {
            if (budgetExpanded) {
                ((RelativeLayout) emptyView).setVisibility(View.GONE);
                ((RecyclerView) budgetList).setVisibility(View.VISIBLE);
                ((LinearLayout) footer).setVisibility(View.VISIBLE);
            } else {
                ((RelativeLayout) emptyView).setVisibility(View.GONE);
                ((RecyclerView) budgetList).setVisibility(View.GONE);
                ((LinearLayout) footer).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dialog-role constructor: nothing is inflated and rootView stays null. The two texts go into
     * budgetList and footer, and changePassword becomes budgetExpanded for
     * showForgetPasswordDialog.
     */
    public BudgetPanel(BaseActivity activity, String primaryText, String secondaryText, boolean changePassword) {
        this.collapseButton = activity;
        new AppHelper(4, activity).restoreLocaleSettings();
        this.editor = new Dialog(activity);
        this.container = new MixedUtilityHelper(25, activity);
        this.budgetList = primaryText;
        this.footer = secondaryText;
        this.budgetExpanded = changePassword;
    }
}
