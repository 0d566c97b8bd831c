/*
 * Builds list rows for report transactions in one of two layouts, chosen by the type given to the
 * constructor: 0 uses the compact getViewAllLayout, any other value the detailed private getView.
 * Both binders compare the transaction's receiving ids with selectedIds to decide whether the row
 * is incoming for the selected account. They then format the signed amount, the account paths, the
 * description and the total. Finally they show member, event and project tag names, filtered by
 * the public show flags. Rows are recycled through a holder stored as the view's tag, and the
 * shared isIncoming field is overwritten on every bind.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.AmountText;
import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;

import java.text.DecimalFormat;
import java.util.List;

import formatting.MoneyFormatter;
import app.notify.AppCurrency;

/**
 * Row data is read from the public transactions field, while the row count comes from the list
 * passed to super, so both need to hold the same items.
 */
public final class ReportAdapter extends ArrayAdapter {

    /**
     * Fixed at construction; 0 selects the compact layout, any other value the detailed one.
     */
    public final int type;
    public Context context;
    public TagGateway tagGateway;
    public List transactions;
    /**
     * Rewritten from selectedIds on every row bind, so it only describes the row built most
     * recently.
     */
    public boolean isIncoming = false;
    /**
     * Root, subaccount and account ids of the selected item, in that order, with -1 marking unused
     * levels from the end; at least three entries are required because indexes 0 to 2 are read.
     */
    public int[] selectedIds;
    /**
     * Only the value 2 is checked: it hides the signed amount and puts the plain formatted amount
     * in the total field.
     */
    public int viewMode;
    /**
     * showAllTags enables every tag kind, and the other three flags each enable one kind.
     */
    public boolean showProject;
    public boolean showEvent;
    public boolean showMember;
    public boolean showAllTags;
    /**
     * Controls the secondary-side line and the description line; the secondary side can still be
     * forced visible by the child-account check.
     */
    public boolean showDetail;

    /**
     * Only type is stored here; context, tagGateway, transactions and selectedIds are read during
     * binding and must be assigned before the first row is built.
     */
    public ReportAdapter(Context context, int layoutResourceId, List transactions, int type) {
        super(context, layoutResourceId, transactions);
        this.type = type;

    }

    /**
     * Joins an account path from most specific to root with " - ". For example ("Bank", "Savings",
     * "") gives "Savings - Bank" and ("Bank", "Savings", "Main") gives "Main - Savings - Bank",
     * while two empty names return rootName unchanged. name and subaccName must be non-null
     * because equals is called on them.
     */
    public static String formatNamePath(String rootName, String subaccName, String name) {
        if (name.equals("") && subaccName.equals("")) {
        } else {
            if (!name.equals(""))
                rootName = name + " - " + subaccName + " - " + rootName;
            else
                rootName = subaccName + " - " + rootName;
        }
        return rootName;
    }

    /**
     * Same joining rule as formatNamePath; an empty subaccount with a non-empty name still yields
     * both separators, e.g. "Main -  - Bank".
     */
    public static String formatPathName(String rootName, String subaccName, String name) {
        if (name.equals("") && subaccName.equals("")) {
        } else {
            if (!name.equals(""))
                rootName = name + " - " + subaccName + " - " + rootName;
            else
                rootName = subaccName + " - " + rootName;
        }
        return rootName;
    }

    /**
     * Binds one transaction to the detailed showpaybillrow layout. It sets direction, date,
     * amount, paths, description and total, colours the side bar by the transaction's set value,
     * and then shows tag names looked up through tagGateway.
     */
    private View getView(boolean showProject, boolean showEvent, boolean showMember, boolean showAllTags, boolean showDetail, int position, View row, ViewGroup parent) {
        PayBillRowDetailHolder holder;


        Context context = this.context;

        final Transaction transaction = (Transaction) transactions.get(position);

        int selectedItemId;
        // Picks the deepest selected level, scanning from index 2 down to the first entry that is
        // not -1. With {5, 8, -1}, selectedItemId is 8 and the row is incoming only when its
        // receiving root is 5 and its receiving subaccount is 8. With {5, -1, -1}, a receiving
        // root of 5 alone is enough.
        if (selectedIds[2] == -1) {
            if (selectedIds[1] == -1) {
                selectedItemId = selectedIds[0];
                isIncoming = selectedIds[0] == transaction.getRecRootId();
            } else {
                selectedItemId = selectedIds[1];
                isIncoming = selectedIds[0] == transaction.getRecRootId() && selectedIds[1] == transaction.getRecSubaccId();
            }
        }
        else {
            selectedItemId = selectedIds[2];
            isIncoming = selectedIds[0] == transaction.getRecRootId() &&
                    selectedIds[1] == transaction.getRecSubaccId() && selectedIds[2] == transaction.getAccReciveId();
        }


        // Used below only for the hasChild check on the selected item.
        MyDatabaseHelper myDBH = new MyDatabaseHelper(context);

        // A row is inflated only when no recycled view is passed in; otherwise the holder saved in
        // the view's tag is reused, so every view state set below has to be reset on each bind.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.showpaybillrow, null, false);

            holder = new PayBillRowDetailHolder();
            holder.dateText = (TextView) row.findViewById(R.id.showpaybillrow_date);
            holder.amountText = (TextView) row.findViewById(R.id.showpaybillrow_amount);
            holder.totalAmountText = (TextView) row.findViewById(R.id.showpaybillrow_tot_amount);
            holder.infoText = (TextView) row.findViewById(R.id.showpaybillrow_trans_info);
            holder.moreInfoText = (TextView) row.findViewById(R.id.showpaybill_trans_moreinfo);
            holder.infoSecSideText = (TextView) row.findViewById(R.id.showpaybillrow_trans_info_secSide);
            holder.memberLiner = (LinearLayout) row.findViewById(R.id.member_liner);
            holder.eventLiner = (LinearLayout) row.findViewById(R.id.event_liner);
            holder.projectLiner = (LinearLayout) row.findViewById(R.id.project_liner);
            holder.moreInfoLiner = (LinearLayout) row.findViewById(R.id.showpaybill_trans_moreinfo_liner);
            holder.infoSecSideLiner = (LinearLayout) row.findViewById(R.id.showpaybillrow_trans_info_secSide_liner);
            // Initial state only; the same visibility is reapplied on every bind below.
            holder.infoSecSideText.setVisibility(showDetail ? View.VISIBLE : View.GONE);
            holder.infoSecSideLiner.setVisibility(showDetail ? View.VISIBLE : View.GONE);
            holder.memberText=(TextView)row.findViewById(R.id.member);
            holder.eventText=(TextView)row.findViewById(R.id.event);
            holder.projectText=(TextView)row.findViewById(R.id.project);
            LinearLayout rowsLayout = (LinearLayout) row.findViewById(R.id.showpaybillrow_rows_Layout);
            holder.bar=(LinearLayout) row.findViewById(R.id.bar);



            row.setTag(holder);
        } else {
            holder = (PayBillRowDetailHolder) row.getTag();
        }


        holder.dateText.setText(DateConversions.toLocaleDate(transaction.getDate()));
        String info;
        String tipInfo = "";
        // Reset before the direction checks because a recycled row may still have the secondary
        // side forced visible by an earlier transaction.
        holder.infoSecSideText.setVisibility(showDetail ? View.VISIBLE : View.GONE);
        holder.infoSecSideLiner.setVisibility(showDetail ? View.VISIBLE : View.GONE);
        // A set of -1 marks the primary balance row, which gets a fixed label and no amount; its
        // date and amount views are hidden further down.
        if (transaction.getSet() == -1) {
            info = context.getString(R.string.primary_balance);
            holder.amountText.setText("");
        } else {
            String payRootName = transaction.getPayRootName();
            String paySubaccName = transaction.getPaySubaccName();
            String payName = transaction.getPayName();
            String recRootName = transaction.getRecRootName();
            String recSubaccName = transaction.getRecSubaccName();
            String recName = transaction.getRecName();

            // Full paths for both sides; multi transactions replace them with their stored multi
            // paths.
            payRootName = formatPathName(payRootName, paySubaccName, payName);
            recRootName = formatPathName(recRootName, recSubaccName, recName);
            if (transaction.getMultiId() > 0) {//MultiTransaction
                payRootName = transaction.getPayMultiPath();
                recRootName = transaction.getRecMultiPath();
            }


            // Incoming rows pass the negated amount to AmountText.format and put the "to" label
            // before the paying side's path.
            if (isIncoming) {//TO
                holder.amountText.setText(AmountText.format(-transaction.getAmount()));

                info = " " + context.getString(R.string.to) + " " + payRootName;
                // The line naming the other side appears only when the selection has no third id
                // and the selected item has children, and then it shows even if showDetail is off.
                if (selectedIds[2] == -1 && myDBH.hasChild(selectedItemId)) {
                    tipInfo = " " + recRootName;
                    holder.infoSecSideText.setVisibility(View.VISIBLE);
                    holder.infoSecSideLiner.setVisibility(View.VISIBLE);
                }
            } else {//OF

                // For EnglishUS the sign follows the number, otherwise it precedes it. The pattern
                // keeps up to two decimals and a space on each side, so with comma grouping 1234.5
                // becomes " 1,234.5 +".
                if (AppCurrency.getLocaleType() == LocaleTypes.EnglishUS) {
                    holder.amountText.setText(new DecimalFormat(" ###,###.## ").format(transaction.getAmount()) + "+");
                } else {
                    holder.amountText.setText("+" + new DecimalFormat(" ###,###.## ").format(transaction.getAmount()));
                }
                info = " " + recRootName;
                if (selectedIds[2] == -1 && myDBH.hasChild(selectedItemId)) {
                    tipInfo = " " + context.getString(R.string.to) + " " + payRootName;
                    holder.infoSecSideLiner.setVisibility(View.VISIBLE);
                    holder.infoSecSideText.setVisibility(View.VISIBLE);
                }
            }


        }

        // Both states are set explicitly because a recycled view may come from either a balance
        // row or a normal row.
        if (transaction.getSet() == -1) {
            holder.dateText.setVisibility(View.GONE);
            holder.amountText.setVisibility(View.GONE);
        } else {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.amountText.setVisibility(View.VISIBLE);
        }

        // A description that is empty or a single space counts as absent, and getInfo must not
        // return null. A present description is shown only with showDetail, but its text is
        // refreshed every time.
        if (transaction.getInfo().equals("") == false && transaction.getInfo().equals(" ") == false) {
            if (showDetail) {
                holder.moreInfoText.setVisibility(View.VISIBLE);
                holder.moreInfoLiner.setVisibility(View.VISIBLE);

            } else {
                holder.moreInfoText.setVisibility(View.GONE);
                holder.moreInfoLiner.setVisibility(View.GONE);

            }

            holder.moreInfoText.setText(transaction.getInfo());
        } else {
            holder.moreInfoText.setVisibility(View.GONE);
            holder.moreInfoLiner.setVisibility(View.GONE);

        }

        // Set first; the viewMode 2 and set 1 steps below can overwrite this text.
        holder.totalAmountText.setText(AmountText.format(transaction.getTotalAmount()));
        holder.infoText.setText(info);
        holder.infoSecSideText.setText(tipInfo);

        // Runs before the set colouring, so for set 1 rows the total is replaced again by the
        // negated amount.
        if (viewMode == 2) {

            holder.amountText.setVisibility(View.GONE);
            holder.totalAmountText.setText(MoneyFormatter.format(transaction.getAmount()));

        }


        // The set value picks the bar: 1 red with the negated amount as total, 0 green, 2 purple.
        if (transaction.getSet() == 1) {
            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
            SharedSteps.setTextColorRes(context, R.color.red_money, holder.totalAmountText);
            holder.totalAmountText.setText(AmountText.format(-transaction.getAmount()));
        } else if (transaction.getSet() == 0) {
            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);

            SharedSteps.setTextColorRes(context, R.color.green_dramad, holder.totalAmountText);



        } else if (transaction.getSet() == 2) {
            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_purple);


        }

        // Tags are fetched only when some tag kind is requested, and all tag views are hidden
        // first so a recycled row shows no earlier tag.
        if (showAllTags || showMember || showEvent || showProject) {
            int transactionId = transaction.getId();
            List<Tag> tag = tagGateway.getTag(transactionId, false);
            holder.memberText.setVisibility(View.GONE);
            holder.eventText.setVisibility(View.GONE);
            holder.projectText.setVisibility(View.GONE);
            holder.memberLiner.setVisibility(View.GONE);
            holder.eventLiner.setVisibility(View.GONE);
            holder.projectLiner.setVisibility(View.GONE);
            if (tag.size() > 0) {
                // Type 1 is a member and 2 an event, and any other id counts as a project; with
                // several tags of one kind the last in the list wins, since each overwrites the
                // same TextView.
                for (int i = 0; i < tag.size(); i++) {
                    Tag tagIns = tag.get(i);

                    if (tagIns.getTagTypeId() == 1) {
                        if (showMember||showAllTags) {


                            holder.memberText.setVisibility(View.VISIBLE);
                            holder.memberLiner.setVisibility(View.VISIBLE);
                            holder.memberText.setText(tagIns.getName());
                        }
                    } else if (tagIns.getTagTypeId() == 2) {
                        if (showEvent||showAllTags) {


                            holder.eventText.setVisibility(View.VISIBLE);
                            holder.eventLiner.setVisibility(View.VISIBLE);
                            holder.eventText.setText(tagIns.getName());

                        }
                    } else {
                        if (showProject||showAllTags) {


                            holder.projectText.setVisibility(View.VISIBLE);
                            holder.projectLiner.setVisibility(View.VISIBLE);
                            holder.projectText.setText(tagIns.getName());

                        }
                    }
                }
            }
        }


        return row;
    }

    /**
     * Binds one transaction to the compact showpaybillrow1 layout using the same direction and
     * path logic as getView. Here the direction also sets the sign, the amount colour and a green
     * or red row background, and the description and tag lines carry localized labels.
     */
    private View getViewAllLayout(boolean showProject, boolean showEvent, boolean showMember, boolean showAllTags, boolean showDetail, int position, View row, ViewGroup parent) {
        PayBillRowHolder holder;


        Context context = this.context;

        final Transaction transaction = (Transaction) transactions.get(position);

        // Same deepest-level selection as in getView.
        int selectedItemId;
        if (selectedIds[2] == -1) {
            if (selectedIds[1] == -1) {
                selectedItemId = selectedIds[0];
                isIncoming = selectedIds[0] == transaction.getRecRootId();
            } else {
                selectedItemId = selectedIds[1];
                isIncoming = selectedIds[0] == transaction.getRecRootId() && selectedIds[1] == transaction.getRecSubaccId();
            }
        }
        else {
            selectedItemId = selectedIds[2];
            isIncoming = selectedIds[0] == transaction.getRecRootId() &&
                    selectedIds[1] == transaction.getRecSubaccId() && selectedIds[2] == transaction.getAccReciveId();
        }


        MyDatabaseHelper myDBH = new MyDatabaseHelper(context);

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.showpaybillrow1, null, false);


            holder = new PayBillRowHolder();
            holder.dateText = (TextView) row.findViewById(R.id.showpaybillrow_date);
            holder.amountText = (TextView) row.findViewById(R.id.showpaybillrow_amount);
            holder.totalAmountText = (TextView) row.findViewById(R.id.showpaybillrow_tot_amount);
            holder.infoText = (TextView) row.findViewById(R.id.showpaybillrow_trans_info);
            holder.moreInfoText = (TextView) row.findViewById(R.id.showpaybill_trans_moreinfo);
            holder.infoSecSideText = (TextView) row.findViewById(R.id.showpaybillrow_trans_info_secSide);
            // The compact holder has no separate container layouts for the secondary side or tags,
            // so only the text views are toggled.
            holder.infoSecSideText.setVisibility(showDetail ? View.VISIBLE : View.GONE);
            holder.memberText=(TextView)row.findViewById(R.id.member);
            holder.eventText=(TextView)row.findViewById(R.id.event);
            holder.projectText=(TextView)row.findViewById(R.id.project);
            holder.rowsLayout = (RelativeLayout) row.findViewById(R.id.showpaybillrow_rows_Layout);



            row.setTag(holder);
        } else {
            holder = (PayBillRowHolder) row.getTag();
        }


        holder.dateText.setText(DateConversions.toLocaleDate(transaction.getDate()));
        String info;
        String tipInfo = "";
        holder.infoSecSideText.setVisibility(showDetail ? View.VISIBLE : View.GONE);
        if (transaction.getSet() == -1) {
            info = context.getString(R.string.primary_balance);
            holder.amountText.setText("");
        } else {
            String payRootName = transaction.getPayRootName();
            String paySubaccName = transaction.getPaySubaccName();
            String payName = transaction.getPayName();
            String recRootName = transaction.getRecRootName();
            String recSubaccName = transaction.getRecSubaccName();
            String recName = transaction.getRecName();
            // Paths go into new variables via formatNamePath, which joins names the same way as
            // formatPathName.
            String payFullName = formatNamePath(payRootName, paySubaccName, payName);
            String recFullName = formatNamePath(recRootName, recSubaccName, recName);

            if (transaction.getMultiId() > 0) {//MultiTransaction
                payFullName = transaction.getPayMultiPath();
                recFullName = transaction.getRecMultiPath();
            }


            // Incoming rows get a "+" with green text and background; outgoing rows get a "-" with
            // a fixed red text colour and a red background. Each branch sets its own background,
            // so a recycled row takes the colour of its new direction.
            if (isIncoming) {//TO

                if (AppCurrency.getLocaleType() == LocaleTypes.EnglishUS) {
                    holder.amountText.setText(new DecimalFormat(" ###,###.## ").format(transaction.getAmount()) + "+");
                } else {
                    holder.amountText.setText("+" + new DecimalFormat(" ###,###.## ").format(transaction.getAmount()));
                }
                SharedSteps.setTextColorRes(context, R.color.Green_amount, holder.amountText);
                holder.rowsLayout.setBackgroundResource(R.drawable.square_rounded_with_stroke_green);


                info = " " + context.getString(R.string.to) + " " + payFullName;
                // The secondary line, prefixed with "of" here, follows the same hasChild rule as
                // in getView, regardless of showDetail.
                if (selectedIds[2] == -1 && myDBH.hasChild(selectedItemId)) {
                    tipInfo = " " + context.getString(R.string.of) + " " + recFullName;
                    holder.infoSecSideText.setVisibility(View.VISIBLE);
                }
            } else {//OF

                if (AppCurrency.getLocaleType() == LocaleTypes.EnglishUS) {
                    holder.amountText.setText(new DecimalFormat(" ###,###.## ").format(transaction.getAmount()) + "-");
                } else {
                    holder.amountText.setText("-" + new DecimalFormat(" ###,###.## ").format(transaction.getAmount()));
                }
                holder.amountText.setTextColor(Color.parseColor("#C41A1C"));
                holder.rowsLayout.setBackgroundResource(R.drawable.square_rounded_with_stroke_red);


                info = " " + context.getString(R.string.of) + " " + recFullName;
                if (selectedIds[2] == -1 && myDBH.hasChild(selectedItemId)) {
                    tipInfo = " " + context.getString(R.string.to) + " " + payFullName;
                    holder.infoSecSideText.setVisibility(View.VISIBLE);
                }
            }
        }

        if (transaction.getSet() == -1) {
            holder.dateText.setVisibility(View.GONE);
            holder.amountText.setVisibility(View.GONE);
        } else {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.amountText.setVisibility(View.VISIBLE);
        }

        if (transaction.getInfo().equals("") == false && transaction.getInfo().equals(" ") == false) {
            if (showDetail) {
                holder.moreInfoText.setVisibility(View.VISIBLE);

            } else {
                holder.moreInfoText.setVisibility(View.GONE);

            }

            // Prefixed with the localized description label and a colon.
            holder.moreInfoText.setText(context.getString(R.string.description) + ": " + transaction.getInfo());
        } else {
            holder.moreInfoText.setVisibility(View.GONE);

        }

        // Every minus sign is removed from the formatted total, so the total shows unsigned and
        // the direction is carried by the amount field.
        holder.totalAmountText.setText(AmountText.format(transaction.getTotalAmount()).replace("-", ""));
        holder.infoText.setText(info);
        holder.infoSecSideText.setText(tipInfo);


        // Hides the signed amount, shows the plain formatted amount, and forces green colour and
        // background on every row whatever its direction.
        if (viewMode == 2) {
            holder.amountText.setVisibility(View.GONE);
            holder.totalAmountText.setText(MoneyFormatter.format(transaction.getAmount()));
            SharedSteps.setTextColorRes(context, R.color.Green_amount, holder.totalAmountText);
            holder.rowsLayout.setBackgroundResource(R.drawable.square_rounded_with_stroke_green);
        }

        // Same lookup and last-wins rule as in getView, with localized member, event or project
        // labels added to the text.
        if (showAllTags || showMember || showEvent || showProject) {
            int transactionId = transaction.getId();
            List<Tag> tag = tagGateway.getTag(transactionId, false);
            holder.memberText.setVisibility(View.GONE);
            holder.eventText.setVisibility(View.GONE);
            holder.projectText.setVisibility(View.GONE);
            if (tag.size() > 0) {
                for (int i = 0; i < tag.size(); i++) {
                    Tag tagIns = tag.get(i);

                    if (tagIns.getTagTypeId() == 1) {
                        if (showMember||showAllTags) {


                            holder.memberText.setVisibility(View.VISIBLE);
                            holder.memberText.setText(context.getString(R.string.member)+" "+tagIns.getName());
                        }
                    } else if (tagIns.getTagTypeId() == 2) {
                        if (showEvent||showAllTags) {


                            holder.eventText.setVisibility(View.VISIBLE);
                            holder.eventText.setText(context.getString(R.string.event)+": "+tagIns.getName());

                        }
                    } else {
                        if (showProject||showAllTags) {


                            holder.projectText.setVisibility(View.VISIBLE);
                            holder.projectText.setText(context.getString(R.string.project)+": "+tagIns.getName());

                        }
                    }
                }
            }
        }


        return row;
    }

    /**
     * Dispatches on type and passes the current flag fields, so changes to those fields apply from
     * the next bind on.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        switch (type) {

            case 0:
                return getViewAllLayout(showProject, showEvent, showMember, showAllTags, showDetail, position, convertView, parent);

            default:
                return getView(showProject, showEvent, showMember, showAllTags, showDetail, position, convertView, parent);
        }
    }
}
