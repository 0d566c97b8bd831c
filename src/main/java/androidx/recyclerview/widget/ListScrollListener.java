package androidx.recyclerview.widget;

import com.milazo.parmismobile.assetmanagement.view.CountingUnitsActivity;
import com.milazo.parmismobile.assetmanagement.view.GoodsActivity;
import com.milazo.parmismobile.assetmanagement.view.GoodsCategoriesActivity;
import com.milazo.parmismobile.assetmanagement.view.WarehousesActivity;
import com.milazo.parmismobile.fragments.SMSFragmentNew;

/**
 * The lists' scroll listener. Mode 1 asks the SMS list for its next page once the list can't
 * scroll further down; modes 2 to 5 hide the screen's add button while the list scrolls down and
 * show it again when it scrolls up.
 */
public final class ListScrollListener extends RecyclerView.OnScrollListener {
    public final Object owner;
    public final int mode;

    public ListScrollListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (mode == 1) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                ((SMSFragmentNew) owner).startPendingLoad();
            }
            return;
        }
        com.google.android.material.floatingactionbutton.FloatingActionButton fab;
        switch (mode) {
            case 2:
                fab = ((CountingUnitsActivity) owner).getAddFab();
                break;
            case 3:
                fab = ((GoodsActivity) owner).getFab();
                break;
            case 4:
                fab = ((GoodsCategoriesActivity) owner).getFab();
                break;
            default:
                fab = ((WarehousesActivity) owner).getFab();
                break;
        }
        if (dy > 0) {
            fab.hide();
        } else if (dy < 0) {
            fab.show();
        }
    }
}
