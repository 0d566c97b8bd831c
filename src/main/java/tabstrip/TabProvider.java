package tabstrip;

/**
 * Marks a pager adapter whose pages the cheque page's tab strip shows. It has no members.
 */
public interface TabProvider {
}
