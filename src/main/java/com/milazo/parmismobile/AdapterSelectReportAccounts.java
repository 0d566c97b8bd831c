/*
 * Implements a three-level account picker in which each row can expand into a nested list, with
 * one radio choice per level. The outer adapter shows top-level accounts, and each expanded row
 * hosts an AdapterSelectReportAccounts2 for its children, which in turn hosts an
 * AdapterSelectReportAccounts3 for leaf accounts. All three are inner classes that write into the
 * same temp_ids and temp_acc arrays (index 0 parent, 1 child, 2 sub) and the same lastParent,
 * lastChild and lastSub buttons. Checking a deeper row calls the Action of the row above it, so
 * the choice climbs the chain up to the caller's Action.
 */
package com.milazo.parmismobile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.ParmisTextView;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Model.ModelSelectReportAccount;
import com.milazo.parmismobile.Model.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the top level keeps its checked state across recycling, by comparing each model id with
 * temp_ids[0]; the two nested levels keep theirs only through the last-checked button fields.
 */
public class AdapterSelectReportAccounts extends RecyclerView.Adapter<AdapterSelectReportAccounts.Holder> {

    Context cx;
    List<ModelSelectReportAccount> items;
    Action action;
    MyDatabaseHelper db;
    /**
     * Selected account names by level, kept aligned with temp_ids: index 0 parent, 1 child, 2 sub.
     */
    String[] temp_acc;
    int[] temp_ids;
    /**
     * The radio button last checked at each level, so that checking another button at that level
     * can uncheck it and keep one choice per level.
     */
    RadioButton lastParent, lastChild, lastSub;

    public AdapterSelectReportAccounts(List<ModelSelectReportAccount> items, Context cx, Action action) {
        this.action = action;
        this.cx = cx;
        db = new MyDatabaseHelper(cx);
        // An empty name and id -1 mark a level with nothing chosen, and the getters return these
        // unchanged if the user never picks at that level.
        temp_acc = new String[]{"", "", ""};
        temp_ids = new int[]{-1, -1, -1};
        this.items = items;
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(cx).inflate(R.layout.recycler_select_report_account, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ModelSelectReportAccount model = items.get(position);
        holder.tv.setText(model.getName());
        // A recycled holder still carries the listener bound for its previous row, so it is
        // detached before setChecked; otherwise restoring the state would write the old row's id
        // into temp_ids.
        holder.radioButton.setOnCheckedChangeListener(null);
        boolean selected = model.getId() == temp_ids[0];
        holder.radioButton.setChecked(selected);
        // Selected rows get FAKE_BOLD_TEXT_FLAG, and all other rows get the fixed flag value 1283
        // that every listener in this file also uses.
        holder.tv.setPaintFlags(selected ? Paint.FAKE_BOLD_TEXT_FLAG : 1283);
        if (selected)
            lastParent = holder.radioButton;
        // The child list is hidden first so a recycled holder never shows the previous row's
        // children.
        holder.recyclerView1.setVisibility(View.GONE);

        // The list was just hidden, so an open model always takes the expand path on bind and gets
        // a new child adapter.
        if (model.isOpen()) {
            List<ModelSelectReportAccount> childItems;
            if (model.getChilds() != null)
                childItems = model.getChilds();
            else
                childItems = new ArrayList<>();
            if (holder.recyclerView1.getVisibility() == View.GONE) {
                holder.more.setRotation(-90f);
                holder.recyclerView1.setVisibility(View.VISIBLE);
                // When a child is checked, this callback checks the parent radio too; the parent
                // listener then records temp_ids[0] but, because the change was not a user press,
                // leaves the child and sub choices in place.
                holder.recyclerView1.setAdapter(new AdapterSelectReportAccounts2(cx, childItems, model.getId(), checked -> {
                    holder.radioButton.setChecked(checked);
                    lastParent = holder.radioButton;
                }));
            } else {
                holder.more.setRotation(0f);
                holder.recyclerView1.setVisibility(View.GONE);
            }
        }

        holder.radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                holder.tv.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG);
            } else {
                holder.tv.setPaintFlags(1283);
            }
            // Only a check updates state: the level-0 slot is overwritten, and any other
            // previously checked parent button is unchecked before this one takes its place.
            if (isChecked) {
                temp_ids[0] = model.getId();
                temp_acc[0] = model.getName();

                if (lastParent != null) {
                    if (lastParent != holder.radioButton)
                        lastParent.setChecked(false);
                    lastParent = null;
                }
                lastParent = holder.radioButton;
                action.checkListener(isChecked);
            }
            // Only a user tap clears the lower levels. For example, with A, a child of A and a sub
            // chosen, tapping parent B leaves temp_ids as [B, -1, -1] and unchecks both lower
            // buttons.
            if (buttonView.isPressed()) {
                temp_ids[1] = -1;
                temp_acc[1] = "";
                temp_ids[2] = -1;
                temp_acc[2] = "";
                if (lastChild != null)
                    lastChild.setChecked(false);
                if (lastSub != null)
                    lastSub.setChecked(false);
            }
        });


        // Toggles the nested list. A model with a null or empty child list shows an error dialog
        // and never expands.
        holder.lyMore.setOnClickListener(v -> {
            List<ModelSelectReportAccount> childItems;
            if (model.getChilds() != null)
                childItems = model.getChilds();
            else childItems = new ArrayList<>();

            if (childItems.size() == 0) {
                CustomDialog.makeErrorDialog(cx, cx.getString(R.string.parmis), cx.getString(R.string.noAccountToChoose));
                return;
            }

            if (holder.recyclerView1.getVisibility() == View.GONE) {
                holder.more.setRotation(-90f);
                holder.recyclerView1.setVisibility(View.VISIBLE);
                holder.recyclerView1.setAdapter(new AdapterSelectReportAccounts2(cx, childItems, model.getId(), checked -> {
                    holder.radioButton.setChecked(checked);
                    lastParent = holder.radioButton;
                }));
            } else {
                holder.more.setRotation(0f);
                holder.recyclerView1.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live array rather than a copy, so it reflects every selection made after the
     * call.
     */
    public int[] getTemp_ids() {
        return temp_ids;
    }

    public String[] getTemp_acc() {
        return temp_acc;
    }

    /**
     * All three adapters use this holder because they inflate the same row layout; it is an inner
     * class, so the nested adapters can create it.
     */
    class Holder extends RecyclerView.ViewHolder {
        ParmisTextView tv;
        AppCompatImageView more;
        RelativeLayout lyMore;
        RecyclerView recyclerView1;
        RadioButton radioButton;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.title);
            more = itemView.findViewById(R.id.more);
            lyMore = itemView.findViewById(R.id.ly_more);
            recyclerView1 = itemView.findViewById(R.id.recycler);
            radioButton = itemView.findViewById(R.id.check);
        }
    }

    /**
     * Only the list reference is replaced; nothing here tells the RecyclerView, so the caller must
     * notify it to redraw.
     */
    public void setItems(List<ModelSelectReportAccount> items) {
        this.items = items;
    }


    /**
     * Binds second-level rows; as an inner class it writes slot 1 of the outer arrays and uses the
     * shared lastChild and lastSub.
     */
    public class AdapterSelectReportAccounts2 extends RecyclerView.Adapter<Holder> {

        Context cx;
        List<ModelSelectReportAccount> childItems;
        Action action;
        int id;

        public AdapterSelectReportAccounts2(Context cx, List<ModelSelectReportAccount> childItems, int id, Action action) {
            this.cx = cx;
            this.childItems = childItems;
            this.action = action;
            this.id = id;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(cx).inflate(R.layout.recycler_select_report_account, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ModelSelectReportAccount model = childItems.get(position);
            int accID = model.getId();
            holder.tv.setText(model.getName());
            holder.recyclerView1.setVisibility(View.GONE);
            // Gives the expand area of nested rows a fixed background color so they look different
            // from top-level rows.
            holder.lyMore.setBackgroundColor(Color.parseColor("#ABF5F5F5"));

            if (model.isOpen()) {
                List<ModelSelectReportAccount> childItems;
                if (model.getChilds() != null)
                    childItems = model.getChilds();
                else
                    childItems = new ArrayList<>();

                if (holder.recyclerView1.getVisibility() == View.GONE) {
                    holder.more.setRotation(-90f);
                    holder.recyclerView1.setVisibility(View.VISIBLE);
                    // A checked sub first checks this child button, which records slot 1 and calls
                    // the parent callback; lastChild is then set and the parent callback runs once
                    // more with the same value.
                    holder.recyclerView1.setAdapter(new AdapterSelectReportAccounts3(cx, childItems, accID, checked -> {
                        holder.radioButton.setChecked(checked);
                        lastChild = holder.radioButton;
                        action.checkListener(checked);
                    }));
                } else {
                    holder.more.setRotation(0f);
                    holder.recyclerView1.setVisibility(View.GONE);
                }
            }

            // Unlike the top level, this listener is not detached or restored on bind, so a
            // recycled holder keeps the previous row's checked state and listener until it is
            // replaced here.
            holder.radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    holder.tv.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                } else {
                    holder.tv.setPaintFlags(1283);
                }
                if (isChecked) {
                    temp_acc[1] = model.getName();
                    temp_ids[1] = accID;

                    if (lastChild != null) {
                        if (lastChild != holder.radioButton)
                            lastChild.setChecked(false);
                        lastChild = null;
                    }
                    lastChild = holder.radioButton;
                    action.checkListener(isChecked);
                }
                // A user tap on a child clears only the sub level; the parent slot is kept because
                // the parent callback re-checks that parent.
                if (buttonView.isPressed()) {
                    temp_ids[2] = -1;
                    temp_acc[2] = "";
                    if (lastSub != null) {
                        lastSub.setChecked(false);
                    }
                }
            });
            holder.lyMore.setOnClickListener(v -> {
                List<ModelSelectReportAccount> childItems;
                if (model.getChilds() != null)
                    childItems = model.getChilds();
                else childItems = new ArrayList<>();

                if (childItems.size() == 0) {
                    CustomDialog.makeErrorDialog(cx, cx.getString(R.string.parmis), cx.getString(R.string.noAccountToChoose));
                    return;
                }

                if (holder.recyclerView1.getVisibility() == View.GONE) {
                    holder.more.setRotation(-90f);
                    holder.recyclerView1.setVisibility(View.VISIBLE);
                    holder.recyclerView1.setAdapter(new AdapterSelectReportAccounts3(cx, childItems, accID, checked -> {
                        holder.radioButton.setChecked(checked);
                        lastChild = holder.radioButton;
                        action.checkListener(checked);
                    }));
                } else {
                    holder.more.setRotation(0f);
                    holder.recyclerView1.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return childItems.size();
        }
    }

    /**
     * Binds the leaf level, which writes slot 2 and has no nested list.
     */
    public class AdapterSelectReportAccounts3 extends RecyclerView.Adapter<Holder> {

        int id;
        Context cx;
        List<ModelSelectReportAccount> subItems;
        Action action;

        public AdapterSelectReportAccounts3(Context cx, List<ModelSelectReportAccount> subItems, int id, Action action) {
            this.cx = cx;
            this.action = action;
            this.subItems = subItems;
            this.id = id;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(cx).inflate(R.layout.recycler_select_report_account, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ModelSelectReportAccount model = subItems.get(position);
            // The arrow is hidden and no expand listener is set, so leaf rows cannot open.
            holder.more.setVisibility(View.GONE);
            holder.tv.setText(model.getName());
            holder.radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    holder.tv.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                } else {
                    holder.tv.setPaintFlags(1283);
                }
                // Records slot 2, keeps a single sub checked through lastSub, and then calls the
                // child callback, which checks the child and, through it, the parent.
                if (isChecked) {
                    temp_acc[2] = model.getName();
                    temp_ids[2] = model.getId();

                    if (lastSub != null) {
                        if (lastSub != holder.radioButton)
                            lastSub.setChecked(false);
                        lastSub = null;
                    }
                    lastSub = holder.radioButton;
                    action.checkListener(isChecked);
                }
            });
        }

        @Override
        public int getItemCount() {
            return subItems.size();
        }
    }


    /**
     * Every call in this file is made from inside a checked branch or passes on such a value, so b
     * is always true here.
     */
    public interface Action {
        void checkListener(boolean b);
    }
}
