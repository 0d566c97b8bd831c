// Stand-in for tellh.com.recyclertreeview_lib.TreeNode (the RecyclerTreeView library, not served by
// a registry): a node of a tree shown in a RecyclerView, holding its content and its children.
package tellh.com.recyclertreeview_lib;

import java.util.ArrayList;
import java.util.List;

public class TreeNode<T> {
    private final T content;
    private final List<TreeNode> children = new ArrayList<>();
    private TreeNode parent;

    public TreeNode(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public TreeNode<T> addChild(TreeNode child) {
        children.add(child);
        child.parent = this;
        return this;
    }

    public List<TreeNode> getChildList() {
        return children;
    }

    public TreeNode getParent() {
        return parent;
    }
}
