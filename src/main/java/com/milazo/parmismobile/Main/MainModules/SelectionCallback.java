/*
 * Receives the selected chart slice and shows its label in the owner's text view, where kind picks
 * the owner type: 0 an AccountBalanceController, 1 a BalanceModule, any other value a
 * CostIncomeView. items must be the list the chart was drawn from, so that the index points at the
 * right GaugeSegment. An unselect clears the text instead.
 */
package com.milazo.parmismobile.Main.MainModules;

import java.util.ArrayList;

import app.budget.indicator.GaugeSegment;
import app.budget.indicator.ProgressChangeListener;

public final class SelectionCallback implements ProgressChangeListener {
   public final int kind;
   public final ViewProvider owner;
   public final ArrayList items;

   /**
    * owner is cast according to kind on each callback, so pairing a kind with the wrong owner type
    * throws ClassCastException.
    */
   public SelectionCallback(ViewProvider owner, ArrayList items, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.items = items;
   }

   // -999 means no slice is selected
   @Override
   public final void onValueChanged(int index) {
      if(this.kind != 0) {
         if(this.kind != 1) {
            CostIncomeView costIncomeView = (CostIncomeView)this.owner;
            if(index != -999) {
               costIncomeView.emptyHintText.setText(((GaugeSegment)this.items.get(index)).label);
               return;
            }

            costIncomeView.emptyHintText.setText("");
         } else {
            BalanceModule balanceModule = (BalanceModule)this.owner;
            if(index != -999) {
               balanceModule.titleText.setText(((GaugeSegment)this.items.get(index)).label);
               return;
            }

            balanceModule.titleText.setText("");
         }
      } else {
         AccountBalanceController controller = (AccountBalanceController)this.owner;
         if(index != -999) {
            controller.descriptionText.setText(((GaugeSegment)this.items.get(index)).label);
            return;
         }

         controller.descriptionText.setText("");
      }

   }
}
