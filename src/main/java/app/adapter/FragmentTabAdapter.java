/*
 * Serves a fixed list of tabs to a view pager: each position returns the fragment and title
 * already held in that position's TabItem, and the page count is the list size. The public list is
 * used directly, so it must be non-null before the pager asks for a count.
 */
package app.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ximalaya.ting.kid.AppBaseFragment;

import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

    public List<TabItem> tabs;

    public FragmentTabAdapter(FragmentManager fm, List<TabItem> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    public static class TabItem {

        private AppBaseFragment fragment;
        private String title;

        public TabItem(String title, AppBaseFragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }

        public AppBaseFragment getFragment() {
            return fragment;
        }

        public String getTitle() {
            return title;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than creating one, so the pager gets the same
        // fragment object each time it asks for this position.
        return tabs.get(position).getFragment();
    }

    /**
     * 使用title，就需要重写这个方法
     * @param position 页面位置
     * @return 标题
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
