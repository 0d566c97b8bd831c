/*
 * Forwards clicks from the cheque page fragment to its CheqPage activity and picks the action by
 * the type fixed at construction. The activity is cast without a check, so the fragment must be
 * attached to a CheqPage when a click arrives.
 */
package com.milazo.parmismobile.fragments;

import android.view.View;

import com.milazo.parmismobile.Cheq.CheqPage;

public final class CheqPageClickListener implements android.view.View.OnClickListener {
   public final int type;
       /**
        * Supplies the activity and, for the default type, the btn_empty view handed to
        * goHideSearch.
        */
       public final CheqPageFragment fragment;

    public CheqPageClickListener(CheqPageFragment fragment, int type) {
         this.type = type;
         this.fragment = fragment;
    }

       @Override
       public final void onClick(View view) {
      // Types 0 and 1 both open add-transaction, 2 toggles the filter, and any other value hides
      // search using the fragment's btn_empty.
      switch (this.type) {
         case 0:
            ((CheqPage)this.fragment.getActivity()).openAddTransaction();
            return;
         case 1:
            ((CheqPage)this.fragment.getActivity()).openAddTransaction();
            return;
         case 2:
            ((CheqPage)this.fragment.getActivity()).toggleFilter();
            return;
         default:
            ((CheqPage)this.fragment.getActivity()).goHideSearch(this.fragment.btn_empty);
      }
   }
}
