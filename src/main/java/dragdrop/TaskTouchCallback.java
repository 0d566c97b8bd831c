package dragdrop;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import itemtouch.ItemTouchAdapter;
import touch.Highlightable;

/**
 * Lets the rows of a task list be dragged up and down. A drag starts from the row's handle (the
 * adapter calls ItemTouchHelper.startDrag), not from a long press, and rows are not swiped away.
 * Each step of a drag is passed to the adapter's moveItem; when the row is released, its highlight
 * is cleared and the adapter is told that the drag is over.
 */
public class TaskTouchCallback extends ItemTouchHelper.Callback {
    private final ItemTouchAdapter adapter;

    public TaskTouchCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof Highlightable) {
            ((Highlightable) viewHolder).onItemClear();
        }
        adapter.onItemDragFinished();
    }
}
