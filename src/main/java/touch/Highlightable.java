package touch;

/**
 * A row that shows a highlight while it is dragged; onItemClear removes it when the row is
 * released.
 */
public interface Highlightable {
    void onItemClear();
}
