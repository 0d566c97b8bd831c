package itemtouch;

/**
 * An adapter whose rows can be dragged to a new place: TaskTouchCallback reports each move and the
 * end of the drag.
 */
public interface ItemTouchAdapter {
    void moveItem(int fromPosition, int toPosition);

    void onItemDragFinished();
}
