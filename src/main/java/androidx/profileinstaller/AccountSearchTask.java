/*
 * Builds the account list for a SelectReportAccounts activity and posts it, with the request id
 * and query, to the activity's main handler as a ReportAccountsUpdate. The activity's request
 * counter decides whether the work is still wanted: if the task's id no longer equals the counter,
 * the task does nothing. An empty query loads the report-account tree from the database helper.
 * Any other query gets a flat, level-tagged result list from MultiDelegate over
 * AccountsSearchGateway and folds it into nested ModelSelectReportAccount roots.
 */
package androidx.profileinstaller;

import app.clicks.MultiDelegate;
import app.tasks.ReportAccountsUpdate;

import com.milazo.parmismobile.Model.Gateways.AccountsSearchGateway;
import com.milazo.parmismobile.Model.ModelSelectReportAccount;
import com.milazo.parmismobile.Model.Objects.ExpEntity;
import com.milazo.parmismobile.activity.SelectReportAccounts;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs an account search for a SelectReportAccounts screen (kind 1). Kind 0, the profile
 * installer's callback, is kept in TemplatesPanel.library-roles.txt.
 */
public final class AccountSearchTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final int requestId;
    public final Object argument;

    /**
     * Argument order differs from field order: kind, the last argument, is the first field.
     */
    public AccountSearchTask(Object owner, int requestId, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.requestId = requestId;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // The switch has only a default branch, so every kind value runs the search.
        switch (kind) {
            default:
                {
                    SelectReportAccounts activity = (SelectReportAccounts) this.owner;
                    String query = (String) this.argument;
                    // requestCounter is read when the task runs, so a search started later makes
                    // this one drop its result without posting anything.
                    int latest = activity.requestCounter.get();
                    int requestId = this.requestId;
                    // Only the most recent search request publishes its result.
                    if (requestId == latest) {
                        int length = query.length();
                        int i = 0;
                        List list;
                        if (length == 0) {
                            // For an empty query, the "options" intent extra (0 when absent) and
                            // 11 are passed to selectReportAccountsTree, and the search is
                            // skipped.
                            list = activity.dbHelper.selectReportAccountsTree(activity.getIntent().getIntExtra("options", 0), 11);
                        } else {
                            ArrayList roots = new ArrayList<>();
                            list = roots;
                            // The loop reads results in order and attaches each entry to the most
                            // recently added root or child, so a parent must come before its
                            // children.
                            ArrayList results = new MultiDelegate(new AccountsSearchGateway(activity), 25).buildExpenseTree(query);
                            for (; i < results.size(); i++) {
                                ExpEntity entity = (ExpEntity) results.get(i);
                                ModelSelectReportAccount account = new ModelSelectReportAccount();
                                account.setName(entity.Name);
                                account.setLevel(entity.level);
                                account.setId(entity.ACC.getId());
                                // Example: levels 0, 1, 2, 1 for A, B, C, D give root A with
                                // children B and D, and C as B's child. D joins A because A is
                                // still the last root.
                                int level = entity.level;
                                // Level 0 is a root, level 1 hangs under the last root,
                                // level 2 under the last child of the last root.
                                if (level != 0) {
                                    if (level != 1) {
                                        // An entry whose level is not 0, 1 or 2 gets a model built
                                        // for it, but the model is added nowhere.
                                        if (level == 2) {
                                            account.setBold(true);
                                            // A level-2 entry needs a root with at least one child
                                            // before it, since both lookups index at size minus
                                            // one.
                                            List<ModelSelectReportAccount> childs = ((ModelSelectReportAccount) roots.get(roots.size()
                                                    - 1)).getChilds();
                                            if (childs == null) {
                                                childs = new ArrayList<>();
                                            }
                                            List<ModelSelectReportAccount> grandChilds = childs.get(childs.size() - 1)
                                                    .getChilds();
                                            if (grandChilds == null) {
                                                grandChilds = new ArrayList<>();
                                            }
                                            grandChilds.add(account);
                                            // Storing the lists back attaches any list that was
                                            // newly created above.
                                            childs.get(childs.size() - 1).setChilds(grandChilds);
                                            ((ModelSelectReportAccount) roots.get(roots.size() - 1)).setChilds(childs);
                                        }
                                    } else {
                                        // Roots and level-1 entries are marked open, and level-2
                                        // entries are marked bold.
                                        account.setOpen(true);
                                        List<ModelSelectReportAccount> childs = ((ModelSelectReportAccount) roots.get(roots.size()
                                                - 1)).getChilds();
                                        if (childs == null) {
                                            childs = new ArrayList<>();
                                        }
                                        childs.add(account);
                                        ((ModelSelectReportAccount) roots.get(roots.size() - 1)).setChilds(childs);
                                    }
                                } else {
                                    account.setOpen(true);
                                    roots.add(account);
                                }
                            }
                        }
                        // Both branches end here, so a search result and a database tree reach the
                        // activity the same way.
                        activity.mainHandler.post(new ReportAccountsUpdate(activity, requestId, query, list));
                    }
                    return;
                }
        }
    }
}
