// Stand-in for tellh.com.recyclertreeview_lib.TreeViewBinder (the RecyclerTreeView library): binds
// one kind of tree node to the views of its layout.
package tellh.com.recyclertreeview_lib;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TreeViewBinder<VH extends TreeViewBinder.ViewHolder> {

    public abstract VH provideViewHolder(View itemView);

    public abstract void bindView(VH holder, int position, TreeNode node);

    public abstract int getLayoutId();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View rootView) {
            super(rootView);
        }
    }
}
