/*
 * Maps each CheqPageFragment.Status ordinal to a case number (Normal 1, Filter 2, Search 3) so
 * that a switch on the enum can use it. The map is filled once, when the class loads. Slots left
 * unset stay 0, and each NoSuchFieldError catch lets loading continue if a constant is missing.
 */
package com.milazo.parmismobile.fragments;

/* synthetic */ public abstract class StatusSwitchMap2 {
   public static final int[] $SwitchMap$com$milazo$parmismobile$fragments$CheqPageFragment$Status = new int[CheqPageFragment.Status.values().length];

   static {
      try {
         $SwitchMap$com$milazo$parmismobile$fragments$CheqPageFragment$Status[CheqPageFragment.Status.Normal.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$com$milazo$parmismobile$fragments$CheqPageFragment$Status[CheqPageFragment.Status.Filter.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$com$milazo$parmismobile$fragments$CheqPageFragment$Status[CheqPageFragment.Status.Search.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

   }
}
