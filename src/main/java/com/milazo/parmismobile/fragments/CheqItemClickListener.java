/*
 * Handles clicks on rows of a cheque list adapter. Type 0 builds and shows the cheque action
 * dialog on the hosting CheqPageFragment, and any other type shows or hides the row's expanded
 * details. The dialog path writes shared state into the fragment (the static appContext, pId and
 * dialog) before it wires each dialog button to a CheqStateRevertListener with an option from 0 to
 * 6, so those listeners read the same fragment and row index. Which buttons stay visible, and what
 * text the extra button gets, depend on fragment.selectedId and the selected cheque's state.
 */
package com.milazo.parmismobile.fragments;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import app.color.ListPositionRunnable;
import app.notify.AppHelper;

import com.milazo.parmismobile.Model.Objects.Cheq;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.MultiRowAdapter;

public final class CheqItemClickListener implements android.view.View.OnClickListener {
   /**
    * Chooses the branch in onClick: 0 opens the action dialog, and every other value toggles the
    * row's expansion.
    */
   public final int type;
   /**
    * Its host must be a CheqPageFragment on the dialog path, and its source must be a ListView on
    * the toggle path; both are cast without checks.
    */
   public final MultiRowAdapter adapter;
   /**
    * Row index into the fragment's cheqs list; the toggle path also passes it to
    * ListPositionRunnable.
    */
   public final int position;

    public CheqItemClickListener(MultiRowAdapter adapter, int position, int type) {
         this.type = type;
         this.adapter = adapter;
         this.position = position;
    }

   @Override
   public final void onClick(View view) {
      switch (this.type) {
         case 0:
            // Opens the action dialog for the cheque at this position
            MultiRowAdapter cheqAdapter = this.adapter;
            // This is a static field of CheqPageFragment, so the context is shared by every
            // instance rather than held by this fragment alone.
            CheqPageFragment.appContext = cheqAdapter.getContext();
            CheqPageFragment fragment = (CheqPageFragment)cheqAdapter.host;
            // Skipped when the fragment has no context, as happens when it is not attached.
            if (fragment.getContext() != null) {
               AppHelper appHelper = new AppHelper(4, fragment.getContext());
               appHelper.restoreLocaleSettings();
            }

            fragment.adapter.notifyDataSetChanged();
            int selected = this.position;
            // The revert listener reads this same index from cheqs, so it has to be set before
            // any dialog button can be pressed.
            fragment.pId = selected;
            // A new Dialog replaces the fragment's previous one on each click; the revert
            // listeners dismiss whatever fragment.dialog holds when they run.
            fragment.dialog = new Dialog(fragment.getActivity());
            AppHelper dialogHelper = new AppHelper(4, fragment.getContext());
            dialogHelper.restoreLocaleSettings();
            fragment.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fragment.dialog.setContentView(R.layout.time_filter_dialog);
            fragment.dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            Button allButton = fragment.dialog.findViewById(R.id.timefilter_all);
            Button yearButton = fragment.dialog.findViewById(R.id.timefilter_year);
            Button monthButton = fragment.dialog.findViewById(R.id.timefilter_month);
            Button weekButton = fragment.dialog.findViewById(R.id.timefilter_week);
            Button customButton = fragment.dialog.findViewById(R.id.timefilter_custom);
            Button dayButton = fragment.dialog.findViewById(R.id.timefilter_day);
            Button extraButton = fragment.dialog.findViewById(R.id.extra);
            // Shown here because it carries option 6, the only option the revert listener treats
            // as a revert.
            extraButton.setVisibility(View.VISIBLE);
            // Button texts come from the outcomeCheqTypes enum by ordinal, and each button's
            // listener below gets that same ordinal as its option. For example, yearButton shows
            // values()[4] and sends 4L.
            allButton.setText(CheqPageFragment.outcomeCheqTypes.values()[0].cheqtype);
            yearButton.setText(CheqPageFragment.outcomeCheqTypes.values()[4].cheqtype);
            monthButton.setText(CheqPageFragment.outcomeCheqTypes.values()[3].cheqtype);
            weekButton.setText(CheqPageFragment.outcomeCheqTypes.values()[2].cheqtype);
            customButton.setText(CheqPageFragment.outcomeCheqTypes.values()[5].cheqtype);
            dayButton.setText(CheqPageFragment.outcomeCheqTypes.values()[1].cheqtype);
            // The revert listener answers options 0 to 5 by opening AddOutcomeTransaction with the
            // option as the sct extra; only 6 takes the revert path.
            dayButton.setOnClickListener(new CheqStateRevertListener(fragment, 1L));
            allButton.setOnClickListener(new CheqStateRevertListener(fragment, 0L));
            yearButton.setOnClickListener(new CheqStateRevertListener(fragment, 4L));
            monthButton.setOnClickListener(new CheqStateRevertListener(fragment, 3L));
            weekButton.setOnClickListener(new CheqStateRevertListener(fragment, 2L));
            customButton.setOnClickListener(new CheqStateRevertListener(fragment, 5L));
            extraButton.setOnClickListener(new CheqStateRevertListener(fragment, 6L));
            // Label used for any cheque state that the switches below do not list.
            String emptyLabel = "";
            String label;
            // selectedId 1 is the mode that the revert listener backs with CheqIncome records, and
            // here it handles states 1 to 5. Any other selectedId handles only states 0 and 1.
            // Each case hides the buttons whose options do not apply and picks the text appended
            // to the extra button.
            if (fragment.selectedId == 1) {
               switch (((Cheq)fragment.cheqs.get(selected)).getCheqState()) {
                  // Remaining buttons per state: state 1 keeps week, month and custom (options 2,
                  // 3 and 5); state 2 keeps custom; state 3 keeps year and custom; states 4 and 5
                  // keep none. The extra button stays visible in every case.
                  case 1:
                     allButton.setVisibility(View.GONE);
                     yearButton.setVisibility(View.GONE);
                     dayButton.setVisibility(View.GONE);
                     label = fragment.getString(R.string.delete_cheq);
                     break;
                  case 2:
                     allButton.setVisibility(View.GONE);
                     weekButton.setVisibility(View.GONE);
                     monthButton.setVisibility(View.GONE);
                     yearButton.setVisibility(View.GONE);
                     dayButton.setVisibility(View.GONE);
                     label = fragment.getString(R.string.cheq_to_the_fund);
                     break;
                  case 3:
                     allButton.setVisibility(View.GONE);
                     weekButton.setVisibility(View.GONE);
                     monthButton.setVisibility(View.GONE);
                     dayButton.setVisibility(View.GONE);
                     label = fragment.getString(R.string.cheq_to_the_fund);
                     break;
                  case 4:
                     allButton.setVisibility(View.GONE);
                     weekButton.setVisibility(View.GONE);
                     monthButton.setVisibility(View.GONE);
                     yearButton.setVisibility(View.GONE);
                     dayButton.setVisibility(View.GONE);
                     customButton.setVisibility(View.GONE);
                     label = fragment.getString(R.string.current_progress_cheq);
                     break;
                  case 5:
                     allButton.setVisibility(View.GONE);
                     weekButton.setVisibility(View.GONE);
                     monthButton.setVisibility(View.GONE);
                     yearButton.setVisibility(View.GONE);
                     dayButton.setVisibility(View.GONE);
                     customButton.setVisibility(View.GONE);
                     // Looks up the CheqIncome by serial to choose the label. A nonzero Jarian_ID
                     // wins over a nonzero Pardakht_ID, and with neither set the fund label is
                     // used. It indexes cheqs with pId, which was set above to this same position.
                     CheqIncome cheqIncome = fragment.dbHelper.getCheqIncomBySerail(((Cheq)fragment.cheqs.get(fragment.pId)).getCheqSerial());
                     if (cheqIncome.getJarian_ID() != 0L) {
                        label = fragment.getString(R.string.current_progress_cheq);
                     } else if (cheqIncome.getPardakht_ID() != 0L) {
                        label = fragment.getString(R.string.spent);
                     } else {
                        label = fragment.getString(R.string.cheq_to_the_fund);
                     }
                     break;
                  default:
                     label = emptyLabel;
               }
            } else {
               // In other modes, state 0 leaves only the day button (option 1) beside extra, and
               // state 1 leaves only extra.
               switch (((Cheq)fragment.cheqs.get(selected)).getCheqState()) {
                  case 0:
                     allButton.setVisibility(View.GONE);
                     weekButton.setVisibility(View.GONE);
                     monthButton.setVisibility(View.GONE);
                     yearButton.setVisibility(View.GONE);
                     customButton.setVisibility(View.GONE);
                     label = fragment.getString(R.string.delete_cheq);
                     break;
                  case 1:
                     allButton.setVisibility(View.GONE);
                     weekButton.setVisibility(View.GONE);
                     monthButton.setVisibility(View.GONE);
                     yearButton.setVisibility(View.GONE);
                     dayButton.setVisibility(View.GONE);
                     customButton.setVisibility(View.GONE);
                     label = fragment.getString(R.string.no_passedd);
                     break;
                  default:
                     label = emptyLabel;
               }
            }

            // Appends to whatever text the layout gave the extra button, so the label reads as a
            // suffix of it.
            extraButton.setText(extraButton.getText() + " " + label);
            fragment.dialog.show();
            ((Cheq)fragment.cheqs.get(selected)).getCheqState();
            return;
         default:
            // Toggles the expanded details of the list item
            CheqItemViewHolder holder = (CheqItemViewHolder)view.getTag();
            MultiRowAdapter listAdapter = this.adapter;
            ((ListView)listAdapter.source).post(new ListPositionRunnable(listAdapter, this.position, 2));
            // Visibility and the flag are flipped together, so the flag always matches what is
            // shown.
            if (holder.expanded) {
               holder.expandLayout.setVisibility(View.GONE);
               holder.expanded = false;
            } else {
               holder.expandLayout.setVisibility(View.VISIBLE);
               holder.expanded = true;
            }

            view.setTag(holder);
      }
   }
}
