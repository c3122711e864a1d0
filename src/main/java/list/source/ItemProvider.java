package list.source;

/**
 * Index-based item access. The valid range and null results are left to implementations.
 */
public interface ItemProvider {

    /**
     * @param idx item index
     * @return item object
     */
    Object getItem(int idx);
}
