/*
 * Renders a list of Transaction rows and styles each one by comparing its receiving account path
 * with selectedIds. A row whose path matches is drawn with a minus and a red border, and any other
 * row with a plus and a green border. The matched and unmatched sides decide which account path
 * goes on the main line and which on the secondary line. Visibility flags set by the caller
 * control the description and the member, event and project tag lines, and tags are read from
 * tagGateway for each bound row. The constructor hands its list to ArrayAdapter, while getView
 * reads the separately assigned transactions, selectedIds and context fields, so those must be set
 * before the list draws.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.AmountText;
import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;

import app.clicks.BaseGatewayHolder;
import formatting.AmountFormatter;
import app.notify.AppCurrency;

import java.text.DecimalFormat;
import java.util.List;

public final class PayBillsAdapter extends ArrayAdapter {

    /**
     * When true, the description line and the secondary account line are shown. The secondary line
     * can also be forced visible for a parent account that has children.
     */
    public boolean showMoreInfo;
    /**
     * showAllTags overrides the three per-type flags. When none of the four is set, tags are not
     * queried at all.
     */
    public boolean showAllTags;
    public boolean showMemberTags;
    public boolean showProjectTags;
    public boolean showEventTags;
    /**
     * Queried once per bound row, and only when at least one tag flag is true.
     */
    public TagGateway tagGateway;

    /**
     * When name and subaccount are both empty, the parent alone is returned. With all three set,
     * "C", "B", "A" gives "C - B - A". A name with an empty subaccount leaves the subaccount out:
     * "C - A". newName and newSubaccName must be non-null, since equals is called on them.
     */
    public static String Result(String newParentName, String newSubaccName, String newName) {
        String Result = newParentName;
        if (!newName.equals("") || !newSubaccName.equals("")) {
            // With an empty name but a non-empty subaccount, only the subaccount and the parent
            // are passed to TextSteps.concat, with " - " between them.
            if (newName.equals("")) {
                Result = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.concat(newSubaccName, " - ", newParentName);
            } else {
                Result = newName + (newSubaccName.equals("") ? "" : " - " + newSubaccName) + " - " + newParentName;
            }
        }
        return Result;
    }

    /**
     * Account path as root, subaccount and account, with -1 marking an unselected level. It needs
     * at least three entries, and entry 0 is always compared.
     */
    public int[] selectedIds;
    /**
     * Indexed by the row position, while the row count comes from the list given to the
     * constructor, so the two must have the same length.
     */
    public List transactions;
    /**
     * Rewritten on every getView call, so it always reflects the row bound most recently.
     */
    public boolean isOutgoing;
    public BaseGatewayHolder settingsStore;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaybillRowHolder holder;
        boolean showprofile = this.showProjectTags;
        boolean showevent = this.showEventTags;
        boolean showmember = this.showMemberTags;
        boolean showalltag = this.showAllTags;
        boolean moreinfo = this.showMoreInfo;
        Context context = this.context;
        Transaction item = (Transaction) transactions.get(position);
        String payTitle, recTitle, recSecTitle, paySecTitle;
        paySecTitle = "";
        payTitle = "";
        recTitle = "";
        recSecTitle = "";
        // The deepest selected account level is the one checked for children
        int selectedId;
        // For example, {5, 12, -1} skips this branch. It compares the item's receive root with 5
        // and its receive subaccount with 12, and uses 12 as selectedId.
        if (selectedIds[2] != -1) {
            isOutgoing = selectedIds[0] == item.getRecRootId() && selectedIds[1] == item.getRecSubaccId()
                    && selectedIds[2] == item.getAccReciveId();
            selectedId = selectedIds[2];
        } else if (selectedIds[1] != -1) {
            isOutgoing = selectedIds[0] == item.getRecRootId() && selectedIds[1] == item.getRecSubaccId();
            selectedId = selectedIds[1];
        } else {
            isOutgoing = selectedIds[0] == item.getRecRootId();
            selectedId = selectedIds[0];
        }
        // Used below only to ask whether selectedId has child accounts.
        MyDatabaseHelper  db_helper = new MyDatabaseHelper(this.context);
        if (convertView == null) {
            LayoutInflater inflater = null;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.showpaybillrow1, null, false);
            holder = new PaybillRowHolder();
            holder.dateView = convertView.findViewById(R.id.showpaybillrow_date);
            holder.amountView = convertView.findViewById(R.id.showpaybillrow_amount);
            holder.totalAmountView = convertView.findViewById(R.id.showpaybillrow_tot_amount);
            holder.infoView = convertView.findViewById(R.id.showpaybillrow_trans_info);
            holder.moreInfoView = convertView.findViewById(R.id.showpaybill_trans_moreinfo);
            holder.secondSideInfoView = convertView.findViewById(R.id.showpaybillrow_trans_info_secSide);
            // This sets the initial state for a new row. The same rule is applied again below so
            // that recycled rows are reset too.
            holder.secondSideInfoView.setVisibility(moreinfo ? View.VISIBLE : View.GONE);
            holder.memberView = convertView.findViewById(R.id.member);
            holder.eventView = convertView.findViewById(R.id.event);
            holder.projectView = convertView.findViewById(R.id.project);
            holder.rowLayout = convertView.findViewById(R.id.showpaybillrow_rows_Layout);
            convertView.setTag(holder);
        } else {
            holder = (PaybillRowHolder) convertView.getTag();
        }
        holder.dateView.setText(com.google.firebase.DateConversions.toLocaleDate(item.getDate()));
        // Resets the secondary line before the branches below may force it visible. Without this,
        // a recycled row could keep a visibility set for another item.
        holder.secondSideInfoView.setVisibility(moreinfo ? View.VISIBLE : View.GONE);
        // A set value of -1 marks the primary balance row. It shows only a fixed label, and its
        // date and amount are hidden further down.
        if (item.getSet() == -1) {
            payTitle = context.getString(R.string.primary_balance);
            holder.amountView.setText("");
        } else {
            String payParentName = item.getPayRootName();
            String paySubaccName = item.getPaySubaccName();
            String payName = item.getPayName();
            String recParentName = item.getRecRootName();
            String recSubaccName = item.getRecSubaccName();
            String recName = item.getRecName();

            // Builds each side's full path from its root, subaccount and name using Result.
            paySecTitle = Result(payParentName, paySubaccName, payName);
            recSecTitle = Result(recParentName, recSubaccName, recName);

            // For a transaction with a positive multi id, both paths are replaced by the stored
            // multi paths.
            if (item.getMultiId() > 0) {
                paySecTitle = item.getPayMultiPath();
                recSecTitle = item.getRecMultiPath();
            }

            // The main line always names the side that did not match the selection. The secondary
            // line names the matched side, and it is filled only when the selection stops above
            // the account level (selectedIds[2] is -1) and that account has children, so the exact
            // child can be seen.
            if (isOutgoing) {
                // The EnglishUS locale places the sign after the number: 1234.5 shows " 1,234.5
                // -". Other locales show "- 1,234.5 ".
                if (AppCurrency.getLocaleType() == LocaleTypes.EnglishUS) {
                    holder.amountView.setText(new DecimalFormat(" ###,###.## ").format(item.getAmount()) + "-");
                } else {
                    holder.amountView.setText("-" + new DecimalFormat(" ###,###.## ").format(item.getAmount()));
                }
                holder.amountView.setTextColor(Color.parseColor("#C41A1C"));
                holder.rowLayout.setBackgroundResource(R.drawable.square_rounded_with_stroke_red);
                payTitle = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.concat(" " + context.getString(R.string.to), " ", paySecTitle);
                if (selectedIds[2] == -1 && db_helper.hasChild(selectedId)) {
                    recTitle = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.concat(" " + context.getString(R.string.of), " ", recSecTitle);
                    holder.secondSideInfoView.setVisibility(View.VISIBLE);
                }
            } else {
                if (AppCurrency.getLocaleType() == LocaleTypes.EnglishUS) {
                    holder.amountView.setText(new DecimalFormat(" ###,###.## ").format(item.getAmount()) + "+");
                } else {
                    holder.amountView.setText("+" + new DecimalFormat(" ###,###.## ").format(item.getAmount()));
                }
                SharedSteps.setTextColorRes(context, R.color.Green_amount, holder.amountView);
                holder.rowLayout.setBackgroundResource(R.drawable.square_rounded_with_stroke_green);
                payTitle = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.concat(" " + context.getString(R.string.of), " ", recSecTitle);
                if (selectedIds[2] == -1 && db_helper.hasChild(selectedId)) {
                    recTitle = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.concat(" " + context.getString(R.string.to), " ", paySecTitle);
                    holder.secondSideInfoView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Restores date and amount visibility on normal rows, because a recycled view may come
        // from a primary balance row that hid them.
        if (item.getSet() == -1) {
            holder.dateView.setVisibility(View.GONE);
            holder.amountView.setVisibility(View.GONE);
        } else {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.amountView.setVisibility(View.VISIBLE);

        }
        // An empty description or one made of a single space hides the line. Otherwise the text is
        // set as "description: info" even when showMoreInfo keeps it hidden.
        if (!item.getInfo().equals("") && !item.getInfo().equals(" ")) {
            if (moreinfo) {
                holder.moreInfoView.setVisibility(View.VISIBLE);
            } else {
                holder.moreInfoView.setVisibility(View.GONE);
            }
            String description = context.getString(R.string.description);
            holder.moreInfoView.setText(SharedSteps.newBuilder(description, ": ").append(item.getInfo()).toString());
        } else {
            holder.moreInfoView.setVisibility(View.GONE);
        }

        holder.totalAmountView.setText(AmountText.format(item.getTotalAmount()));
        holder.infoView.setText(payTitle);
        // recTitle stays empty unless the child check above filled it, which clears any text left
        // over from a recycled row.
        holder.secondSideInfoView.setText(recTitle);
        // viewType 2 runs after the direction styling so it can override it. The signed amount is
        // hidden, the total line shows the plain amount in green, and the border is always green,
        // even for a matched row.
        if (viewType == 2) {
            holder.amountView.setVisibility(View.GONE);
            holder.totalAmountView.setText(AmountFormatter.format(item.getAmount()));
            SharedSteps.setTextColorRes(context, R.color.Green_amount, holder.totalAmountView);
            holder.rowLayout.setBackgroundResource(R.drawable.square_rounded_with_stroke_green);
        }
        if (showalltag || showmember || showevent || showprofile) {
            int transactionId = item.getId();
            List<Tag> tags = tagGateway.getTag(transactionId, false);
            // All three tag lines are hidden first, so only types actually found on this
            // transaction appear.
            holder.memberView.setVisibility(View.GONE);
            holder.eventView.setVisibility(View.GONE);
            holder.projectView.setVisibility(View.GONE);
            if (tags.size() > 0) {
                String MEMBER, PROFILE, EVENT = null;

                for (int i = 0; i < tags.size(); i++) {
                    Tag pb = tags.get(i);
                    // Type 1 fills the member line and type 2 the event line, and any other type
                    // fills the project line. Several tags of one type overwrite each other, so
                    // the last one in the list is the one shown.
                    if (pb.getTagTypeId() == 1) {
                        if (showmember || showalltag) {
                            MEMBER = context.getString(R.string.member) + " ";
                            holder.memberView.setVisibility(View.VISIBLE);
                            holder.memberView.setText(SharedSteps.newBuilder(MEMBER).append(pb.getName()).toString());
                        }
                    } else if (pb.getTagTypeId() == 2) {
                        if (showevent || showalltag) {
                            EVENT = context.getString(R.string.event) + ": ";
                            holder.eventView.setVisibility(View.VISIBLE);
                            holder.eventView.setText(SharedSteps.newBuilder(EVENT).append(pb.getName()).toString());
                        }
                    } else if (showprofile || showalltag) {
                        PROFILE = context.getString(R.string.project) + ": ";
                        holder.projectView.setVisibility(View.VISIBLE);
                        holder.projectView.setText(SharedSteps.newBuilder(PROFILE).append(pb.getName()).toString());
                    }
                }
            } else {
                // A transaction with no tags leaves all three tag views hidden.
                holder.memberView.setVisibility(View.GONE);
                holder.eventView.setVisibility(View.GONE);
                holder.projectView.setVisibility(View.GONE);
            }
        }
        // Rebound on every call so a recycled row's listener refers to the current item. In mode 1
        // (the budget report) a tap on the row is left to the list's own item listener.
        if (mode != 1) {
            holder.rowLayout.setOnClickListener(new PayBillsClickListener(this, item));
        }
        return convertView;
    }

    public int viewType;
    public int mode;
    /**
     * getView reads this field rather than getContext(). The constructor does not assign it.
     */
    public Context context;

    /**
     * Only forwards to ArrayAdapter. The transactions, selectedIds, flags, tagGateway and context
     * fields are all assigned by the caller.
     */
    public PayBillsAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
    }
}
