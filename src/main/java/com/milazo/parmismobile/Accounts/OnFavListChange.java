/*
 * Callback for adding an ExpEntity to the favourites or removing one.
 */
package com.milazo.parmismobile.Accounts;

import com.milazo.parmismobile.Model.Objects.ExpEntity;

public interface OnFavListChange {
    void onAddFav(ExpEntity expEntity);
    void onDeleteFav(ExpEntity expEntity);
   }
