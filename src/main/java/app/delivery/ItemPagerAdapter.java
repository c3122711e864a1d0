/*
 * Feeds a fragment pager from a list of PageItem, each supplying one page's fragment and title by
 * position. The list is kept by reference, so changes to it change the count and pages, and it
 * must not be null.
 */
package app.delivery;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ItemPagerAdapter extends FragmentStatePagerAdapter {

    public List<PageItem> items;

    public ItemPagerAdapter(@NonNull FragmentManager fm, List<PageItem> i) {
        super(fm);
        items = i;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return items.get(position).getFragment();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }
}
