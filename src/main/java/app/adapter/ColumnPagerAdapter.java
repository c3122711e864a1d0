package app.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.fragment.RecommendWebViewFragment;
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment;

import java.util.List;

/**
 * One page per page card of a column: an H5 card opens its link in a web page, every other card a
 * recommend page that shares the given view pool. The card list is the caller's own list, so the
 * caller refills it and calls notifyDataSetChanged; every page is then rebuilt.
 */
public class ColumnPagerAdapter extends FragmentStatePagerAdapter {

    public final List<AgePageView.PageCard> pageCards;
    public final RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * The pages that the pager holds now, by position.
     */
    public final SparseArray<Fragment> fragments = new SparseArray<>();
    public long columnId;
    /**
     * Passed to each recommend page as where it is shown (pageFrom).
     */
    public int sourceType;
    /**
     * The one page that a data change keeps; -1 rebuilds all.
     */
    public int keepPosition = -1;

    public ColumnPagerAdapter(FragmentManager fm, List<AgePageView.PageCard> pageCards,
                              RecyclerView.RecycledViewPool recycledViewPool) {
        super(fm);
        this.pageCards = pageCards;
        this.recycledViewPool = recycledViewPool;
    }

    public void setColumnId(long columnId) {
        this.columnId = columnId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public int getCount() {
        return pageCards.size();
    }

    /**
     * The page already shown at this position, else a new one for its card.
     */
    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment != null) {
            return fragment;
        }
        AgePageView.PageCard pageCard = pageCards.get(position);
        if (pageCard.getType() == AgePageView.PageCard.TYPE_H5) {
            return RecommendWebViewFragment.newInstance(pageCard, columnId);
        }
        RecommendPageFragment page = RecommendPageFragment.newInstance(pageCard, columnId, 0, sourceType);
        page.setRecycledViewPool(recycledViewPool);
        return page;
    }

    @Nullable
    public Fragment getFragmentAt(int position) {
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (fragments.get(position) == object) {
            fragments.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (keepPosition >= 0 && fragments.get(keepPosition) == object) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pageCards.get(position).getTitle();
    }

    public void clearAll() {
        fragments.clear();
    }

    public void setFragmentVisibility(int position, boolean visible) {
        Fragment fragment = fragments.get(position);
        if (fragment != null) {
            fragment.setUserVisibleHint(visible);
        }
    }

    /**
     * Drops every page but the one at the position; the pager builds its neighbours again fresh.
     */
    public void destroyExcept(int position) {
        keepPosition = position;
        notifyDataSetChanged();
        keepPosition = -1;
    }
}
