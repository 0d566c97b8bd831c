/*
 * Supplies an expandable list with Account rows. Each element of groups is an Account drawn as a
 * header row, and childrenByGroup maps that same object to the List of Accounts drawn under it.
 * Every callback switches on displayKind, which is fixed at construction. The data accessors
 * return the same thing in both branches, while the two view builders differ in holder class and
 * in how amounts are formatted and colored. context, displayMode, groups and childrenByGroup are
 * public fields the constructor leaves unset, so the caller assigns them before the list asks for
 * any count or view.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.AmountText;
import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BalanceExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Used for inflating rows and reading color resources. It must be assigned before the first
     * getGroupView or getChildView call.
     */
    public Context context;
    /**
     * A value of 2 selects the parenthesized format for negative balances. Any other value goes to
     * the sign-colored branch.
     */
    public int displayMode;
    /**
     * Keyed by the very objects held in groups, with a List of Account as each value. Every group
     * needs an entry, because a missing key makes the List cast yield null and the following get
     * or size call throws NullPointerException.
     */
    public HashMap childrenByGroup;
    /**
     * Accounts in display order. An index into this list is both the group position and the group
     * id.
     */
    public ArrayList groups;
    /**
     * 0 picks the first branch of every switch and any other value picks the default branch.
     * Because it is final, views recycled by one adapter always carry the holder class their
     * branch casts the tag back to.
     */
    public final int displayKind;

    /**
     * Only displayKind is set here. The remaining public fields are assigned afterwards by the
     * caller.
     */
    public BalanceExpandableAdapter(int displayKind) {
        this.displayKind = displayKind;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        switch (displayKind) {
            case 0:
                // Looks the child list up through the group object itself, so it relies on that
                // object matching a key of childrenByGroup.
                return ((List) childrenByGroup.get(groups.get(groupPosition))).get(childPosition);
            default:
                return ((List) childrenByGroup.get(groups.get(groupPosition))).get(childPosition);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        switch (displayKind) {
            case 0:
                // The id is just the position inside its group, so children of different groups
                // share ids, as hasStableIds declares.
                return childPosition;
            default:
                return childPosition;
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Both branches inflate the same row layout and bind the same two TextViews. They differ
        // in holder class and in the formatting and coloring of the non-mode-2 amount.
        switch (displayKind) {
            case 0: {
                TextPairHolder holder;
                Context context = this.context;
                // A null convertView means no recycled row is available, so one is inflated and
                // its views are cached in a holder stored as the tag. A recycled row skips the
                // findViewById lookups by reading that tag back.
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(
                            R.layout.rep_balance_subacc_item_row, null);

                    // Creating Holder
                    holder = new TextPairHolder();
                    holder.first = convertView
                            .findViewById(R.id.rep_balance_subacc_itemrow_name);
                    holder.second = convertView
                            .findViewById(R.id.rep_balance_subacc_itemrow_totAmount);
                    // Saving it to Tag
                    convertView.setTag(holder);

                } else {
                    holder = (TextPairHolder) convertView.getTag();
                }

                Log.d("in balance page - in get child view", "ok");
                // Same lookup as getChild, cast to Account so its title and balance can be shown.
                Account child = (Account) ((List) childrenByGroup
                        .get(groups.get(groupPosition))).get(childPosition);
                holder.first.setText(child.getTitle());
                if (displayMode == 2) {
                    if (child.getTotalBalance() < 0) {
                        // For -1234.5 the pattern yields "-( 1,234.5 )" under comma grouping,
                        // because DecimalFormat puts the minus before the literal prefix when no
                        // negative subpattern is given. substring(1) drops that sign, leaving "(
                        // 1,234.5 )". At most two fraction digits are kept.
                        holder.second.setText("" + new DecimalFormat("( ###,###.## )").format(child.getTotalBalance()).substring(1));
                        // Fixed color literals are used here, unlike the resource colors of the
                        // other mode.
                        holder.second.setTextColor(Color.parseColor("#8FBC8F"));
                    } else {
                        holder.second.setText("" + new DecimalFormat(" ###,###.## ").format(child.getTotalBalance()));
                        holder.second.setTextColor(Color.parseColor("#000000"));
                    }
                } else {
                    // Text comes from AmountText.format. The color follows the sign: above zero
                    // Green_amount, below zero Red_amount, exactly zero amount_color.
                    holder.second.setText("" + AmountText.format(child.getTotalBalance()));
                    holder.second.setTextColor(child.getTotalBalance() > 0 ? context.getResources().getColor(R.color.Green_amount) : (child.getTotalBalance() < 0 ? context.getResources().getColor(R.color.Red_amount) : context.getResources().getColor(R.color.amount_color)));
                }
                return convertView;
            }
            default: {
                TwoTextHolder holder;
                Context context = this.context;
                // displayMode is copied into a local, and both the log line and the branch below
                // read that copy.
                int displayMode = this.displayMode;
                Log.d("Mem/report/Adapt-id is", "" + displayMode);
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(
                            R.layout.rep_balance_subacc_item_row, null);

                    // Creating Holder
                    holder = new TwoTextHolder();
                    holder.title = convertView
                            .findViewById(R.id.rep_balance_subacc_itemrow_name);
                    holder.subtitle = convertView
                            .findViewById(R.id.rep_balance_subacc_itemrow_totAmount);
                    // Saving it to Tag
                    convertView.setTag(holder);

                } else {
                    holder = (TwoTextHolder) convertView.getTag();
                }

                final Account child = (Account) ((List) childrenByGroup
                        .get(groups.get(groupPosition))).get(childPosition);
                holder.title.setText(child.getTitle());
                // The mode-2 formatting matches case 0, but here the colors come from resources
                // through SharedSteps.setTextColorRes instead of literals.
                if (displayMode == 2) {
                    if (child.getTotalBalance() < 0) {
                        holder.subtitle.setText("" + new DecimalFormat("( ###,###.## )").format(child.getTotalBalance()).substring(1));
                        SharedSteps.setTextColorRes(context, R.color.rep_member_item_text_color, holder.subtitle);
                    } else {
                        holder.subtitle.setText("" + new DecimalFormat(" ###,###.## ").format(child.getTotalBalance()));
                        SharedSteps.setTextColorRes(context, R.color.Black,        holder.subtitle);
                    }
                } else {
                    // This branch formats with DecimalFormat directly, so a negative balance keeps
                    // its sign in front of the pattern's leading space: -1234.5 becomes "- 1,234.5
                    // ". Coloring by sign is the same as in case 0.
                    holder.subtitle.setText("" + new DecimalFormat(" ###,###.## ").format(child.getTotalBalance()));
                    holder.subtitle.setTextColor(child.getTotalBalance() > 0 ? context.getResources().getColor(R.color.Green_amount) : (child.getTotalBalance() < 0 ? context.getResources().getColor(R.color.Red_amount) : context.getResources().getColor(R.color.amount_color)));
                }
                return convertView;
            }
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        switch (displayKind) {
            case 0:
                // Requires childrenByGroup to hold a List for this group. Otherwise the size call
                // throws.
                return ((List) childrenByGroup.get(groups.get(groupPosition))).size();
            default:
                return ((List) childrenByGroup.get(groups.get(groupPosition))).size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        switch (displayKind) {
            case 0:
                return groups.get(groupPosition);
            default:
                return groups.get(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {
        switch (displayKind) {
            case 0:
                return groups.size();
            default:
                return groups.size();
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        switch (displayKind) {
            case 0:
                // Group ids are positions, consistent with hasStableIds returning false.
                return groupPosition;
            default:
                return groupPosition;
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Group rows use the header layout. The group object itself is the Account whose title and
        // balance are shown.
        switch (displayKind) {
            case 0: {
                SimpleRowHolder holder;
                Context contextGetGroup = this.context;
                Log.d("InBalanceInGetGroupView", "ok");

                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) contextGetGroup
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(
                            R.layout.rep_balance_subacc_header_row, null);

                    // Creating Holder
                    holder = new SimpleRowHolder();
                    holder.title = convertView
                            .findViewById(R.id.rep_balance_subacc_headrow_name);
                    holder.subtitle = convertView
                            .findViewById(R.id.rep_balance_subacc_headrow_totAmount);
                    // Saving it to Tag
                    convertView.setTag(holder);

                } else {
                    holder = (SimpleRowHolder) convertView.getTag();
                }

                // The element is cast to Account, so groups must contain only Accounts.
                Account child = (Account) groups.get(groupPosition);
                holder.title.setText(child.getTitle());
                // Same mode-2 handling as the case-0 child rows, including the substring(1)
                // removal of the leading minus.
                if (displayMode == 2) {
                    if (child.getTotalBalance() < 0) {
                        holder.subtitle.setText("" + new DecimalFormat("( ###,###.## )").format(child.getTotalBalance()).substring(1));
                        holder.subtitle.setTextColor(Color.parseColor("#8FBC8F"));
                    } else {
                        holder.subtitle.setText("" + new DecimalFormat(" ###,###.## ").format(child.getTotalBalance()));
                        holder.subtitle.setTextColor(Color.parseColor("#000000"));
                    }
                } else {
                    // Same sign-to-color mapping as the child rows: positive Green_amount,
                    // negative Red_amount, zero amount_color.
                    holder.subtitle.setText("" + AmountText.format(child.getTotalBalance()));
                    holder.subtitle.setTextColor(child.getTotalBalance() > 0 ? contextGetGroup.getResources().getColor(R.color.Green_amount) : (child.getTotalBalance() < 0 ? contextGetGroup.getResources().getColor(R.color.Red_amount) : contextGetGroup.getResources().getColor(R.color.amount_color)));
                }

                return convertView;
            }
            default: {
                TwoTextRowHolder holder;
                Context contextGV2 = this.context;
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) contextGV2
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(
                            R.layout.rep_balance_subacc_header_row, null);

                    // Creating Holder
                    holder = new TwoTextRowHolder();
                    holder.title = convertView
                            .findViewById(R.id.rep_balance_subacc_headrow_name);
                    holder.subtitle = convertView
                            .findViewById(R.id.rep_balance_subacc_headrow_totAmount);
                    // Saving it to Tag
                    convertView.setTag(holder);

                } else {
                    holder = (TwoTextRowHolder) convertView.getTag();
                }

                // Same header binding as case 0, except for the holder class and the coloring
                // path.
                Account child = (Account) groups.get(groupPosition);
                holder.title.setText(child.getTitle());
                if (displayMode == 2) {
                    if (child.getTotalBalance() < 0) {
                        holder.subtitle.setText("" + new DecimalFormat("( ###,###.## )").format(child.getTotalBalance()).substring(1));
                        SharedSteps.setTextColorRes(contextGV2, R.color.rep_member_item_text_color, holder.subtitle);
                    } else {
                        holder.subtitle.setText("" + new DecimalFormat(" ###,###.## ").format(child.getTotalBalance()));
                        SharedSteps.setTextColorRes(contextGV2, R.color.Black,        holder.subtitle);
                    }
                } else {
                    // As in the default child branch, the text comes from DecimalFormat, so
                    // negatives show a leading minus.
                    holder.subtitle.setText("" + new DecimalFormat(" ###,###.## ").format(child.getTotalBalance()));
                    holder.subtitle.setTextColor(child.getTotalBalance() > 0 ? contextGV2.getResources().getColor(R.color.Green_amount) : (child.getTotalBalance() < 0 ? contextGV2.getResources().getColor(R.color.Red_amount) : contextGV2.getResources().getColor(R.color.amount_color)));
                }
                return convertView;
            }
        }
    }

    @Override
    public boolean hasStableIds() {
        switch (displayKind) {
            case 0:
                // Ids are positions, so the list cannot keep track of an item across data changes
                // by id.
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        switch (displayKind) {
            case 0:
                return true;
            default:
                return true;
        }
    }
}
