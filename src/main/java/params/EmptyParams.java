/*
 * Paging parameters whose page index and page size are both zero.
 */
package params;

public class EmptyParams extends PageParams {

    protected EmptyParams() {
        super(0, 0);
    }
}
