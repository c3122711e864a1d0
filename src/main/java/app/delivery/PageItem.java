/*
 * Pairs one pager page's title with its fragment; ItemPagerAdapter reads both by position.
 */
package app.delivery;

import com.ximalaya.ting.kid.AppBaseFragment;

public class PageItem {

    public AppBaseFragment fragment;
    public String title;

    public PageItem(String t, AppBaseFragment f) {
        title = t;
        fragment = f;
    }

    public AppBaseFragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
