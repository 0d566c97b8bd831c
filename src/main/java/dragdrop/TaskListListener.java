package dragdrop;

/**
 * Marks the screen that owns a reorderable task list (TaskActivity). The task list adapter keeps it
 * as its sort listener and writes the new order through the screen's gateway after a move.
 */
public interface TaskListListener {
}
