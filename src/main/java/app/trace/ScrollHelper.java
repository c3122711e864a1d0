/*
 * Computes scroll positions and on-screen visibility for scroll-depth and exposure tracking.
 * AbsListView vertical offsets are rebuilt from item heights that cacheItemHeights must have
 * stored earlier in the static itemHeightCache, keyed by the list's hashCode. RecyclerView offsets
 * come from its own compute methods. reportScrollEvent turns these offsets into corner strings on
 * a SpecialProperty and passes them to PluginAgent.wrapEvent as event type 7. The remaining
 * helpers check config presence, test visibility against the screen size held in PluginAgent, and
 * queue child ViewGroups for ExposureTracker.
 */
package app.trace;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ximalaya.ting.android.xmtrace.ExposureTracker;
import com.ximalaya.ting.android.xmtrace.PluginAgent;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.android.xmtrace.model.ConfigDataModel;
import com.ximalaya.ting.android.xmtrace.model.ConfigModel;
import com.ximalaya.ting.android.xmtrace.model.SpecialProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class ScrollHelper {

    /**
     * The outer key is the list's hashCode as a string, the inner key is the adapter position as a
     * string, and the value is that item's measured height. Nothing in this class removes entries.
     */
    public static Map<String, Map<String, Integer>> itemHeightCache = new HashMap<>();

    /**
     * 计算AbsListView控件的滚动的偏移值
     *
     * @param listView listView
     * @param firstVisibleItem 顶部可见项位置
     * @return 偏移值
     */
    public static int computeScrollOffset(AbsListView listView, int firstVisibleItem) {
        int childCount = listView.getChildCount();
        if (childCount == 0) {
            return 0;
        }
        // A list with no cached heights reports 0 even when it has been scrolled.
        String tempKey = "" + listView.hashCode();
        Map<String, Integer> cacheMap = itemHeightCache.get(tempKey);
        if (cacheMap == null) {
            return 0;
        }

        int offset = 0;

        // Sums the cached heights of positions before the first visible one; a position missing
        // from the cache adds 0. With heights {0:100, 1:150}, firstVisibleItem 2 and a first child
        // top of -30, the result is 100+150+30 = 280.
        for (int i = 0; i < firstVisibleItem; i++) {
            Integer integer = cacheMap.get("" + i);
            if (integer != null) {
                offset += integer;
            }
        }

        View firstVisibleChild = listView.getChildAt(0);

        // The first child's top is zero or negative once it is partly scrolled off, so its
        // absolute value adds the hidden part.
        offset += Math.abs(firstVisibleChild.getTop());

        return offset;
    }


    public static void cacheItemHeights(AbsListView listView) {
        if (listView == null) {
            return;
        }
        int childCount = listView.getChildCount();
        if (childCount == 0) {
            return;
        }
        String tempKey = "" + listView.hashCode();
        Map<String, Integer> tempItemHeightCache = itemHeightCache.get(tempKey);
        if (tempItemHeightCache == null) {
            tempItemHeightCache = new HashMap<>();
            itemHeightCache.put(tempKey, tempItemHeightCache);
        }

        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            // Re-caching the same position overwrites its height, so the cache follows the latest
            // layout.
            int position = listView.getPositionForView(child);
            int measuredHeight = child.getMeasuredHeight();
            tempItemHeightCache.put("" + position, measuredHeight);
        }
    }


    /**
     * 获取RecyclerView第一个可见项的位置
     *
     * @param pm RecyclerView
     * @return 第一个可见项的位置，无法获取时返回0
     */
    public static int getFirstVisiblePosition(RecyclerView pm) {
        // Any other layout manager, or none, gives 0. LinearLayoutManager can itself return -1
        // when nothing is visible, and that value is passed through.
        RecyclerView.LayoutManager manager = pm.getLayoutManager();

        int firstPosition = 0;
        if (manager instanceof LinearLayoutManager ) {
            firstPosition = ((LinearLayoutManager)manager).findFirstVisibleItemPosition();
        }else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sgm = (StaggeredGridLayoutManager) manager;
            // Passing null lets the manager allocate the array. Only the first span's position is
            // used.
            int[]positions = sgm.findFirstVisibleItemPositions(null);
            if (positions != null && positions.length > 0) {
                firstPosition = positions[0];
            }
        }
        return firstPosition;
    }

    public static boolean isVertical(RecyclerView pm) {
        // A missing layout manager counts as horizontal.
        return pm.getLayoutManager() != null && pm.getLayoutManager().canScrollVertically();
    }

    /**
     * 计算AbsListView控件的水平偏移值
     *
     * @param pmChild listView
     * @return 偏移值
     */
    public static int getHorizontalOffset(AbsListView pmChild) {
        int offset = 0;

        View firstView = pmChild.getChildAt(0);
        if (firstView == null)
            return offset;

        // With fp 3, item width 200, first item left -50 and list width 1080, the offset is
        // 50+600+1080 = 1730. With fp 0 it is just 50.
        int fp = pmChild.getFirstVisiblePosition();
        // 第一个可见项不是第0项时，额外加上控件宽度
        int complementWith = 0;
        if (fp >= 1) {
            complementWith = pmChild.getWidth();
        }
        offset = (-firstView.getLeft()) + fp * firstView.getWidth() + complementWith;
        return offset;
    }

    /**
     * 获取该页面是否有滚动深度配置
     *
     * @return 是否有滚动深度配置
     */
    public static boolean hasScrollDepth(View view) {

        // Builds the same trace info used for events and looks it up in the scroll-depth configs;
        // any exception is logged and treated as no config.
        ViewTraceUtils.ViewTraceInfo traceInfo;
        ConfigModel.ScrollDepths result;
        SpecialProperty specialProperty = new SpecialProperty();
        try {
            String viewIdName = ViewTraceUtils.getViewIdName(view);
            traceInfo = ViewTraceUtils.buildTraceInfo(view, viewIdName, specialProperty);
            result = ConfigDataModel.scrollDepthConfigs.find(traceInfo, specialProperty);
            return result != null;
        } catch (Exception e) {
            ViewTraceUtils.logError(e);
        }
        return false;
    }


    /**
     * 检查该View或当前页面是否有滚动事件配置
     * @param pageViewIdName 页面的key
     * @param viewIdName view的id名称
     * @return 是否有滚动事件配置
     */
    public static boolean isScrollConfigured(String pageViewIdName, String viewIdName) {
        // The combined page-and-view key is checked in both config groups first. The page key
        // alone is the fallback, and it is the only key checked when viewIdName is empty.
        if (!TextUtils.isEmpty(viewIdName)) {
            String key = ViewTraceUtils.appendKey(pageViewIdName, viewIdName);

            if (ConfigDataModel.scrollDepthConfigs.hasGroup(key)) {
                return true;
            } else if (ConfigDataModel.pageScrollConfigs.hasGroup(key)) {
                return true;
            }
        }

        if (ConfigDataModel.scrollDepthConfigs.hasGroup(pageViewIdName)) {
            return true;
        } else if (ConfigDataModel.pageScrollConfigs.hasGroup(pageViewIdName)) {
            return true;
        }

        return false;
    }
    /**
     * 判定是否在当前屏幕中可以展示
     * @param view view
     * @return 是否可见
     * @throws Exception
     */
    public static boolean isViewVisible(View view) throws Exception {

        // Screen size is loaded lazily when either dimension is 0. If no context is available, the
        // edge checks below compare against 0.
        if ((PluginAgent.screenHeight == 0 || PluginAgent.screenWidth == 0)
                && XmTraceApi.getInstance().getContext() != null
                && XmTraceApi.getInstance().getContext().getResources() != null) {
            PluginAgent.initScreenValue(XmTraceApi.getInstance().getContext());
        }


        if (view == null) {
            return false;
        }

        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }

        Rect localRect =  new Rect();
        // getLocalVisibleRect returns false when the view is wholly clipped by its parents.
        boolean localVisibilityCheck = view.getLocalVisibleRect(localRect);
        if (!localVisibilityCheck) {
            return false;
        }

        Rect globalRect = new Rect();
        view.getGlobalVisibleRect(globalRect);

        int left = globalRect.left;
        int top = globalRect.top;
        int right = globalRect.right;
        int bottom = globalRect.bottom;
        int height = Math.abs(bottom - top);
        int width = Math.abs(right - left);

        // The rect must overlap the screen: the right edge past 0 and the left edge before the
        // screen width. The same rule applies vertically.
        boolean xdimenCheck = right > 0 && left < PluginAgent.screenWidth;
        boolean ydimenCheck = bottom > 0 && top < PluginAgent.screenHeight;

        // A zero-area rect counts as not visible.
        boolean NPEcks = height > 0 && width > 0;

        if (localVisibilityCheck
                && xdimenCheck
                && ydimenCheck
                && NPEcks) {
            return true;
        }

        return false;
    }
    /**
     * Same on-screen test as isViewVisible, but without the visibility-flag and local-rect checks.
     */
    public static boolean isViewVisibleGlobal(View view) throws Exception {

        if ((PluginAgent.screenHeight == 0 || PluginAgent.screenWidth == 0)
                && XmTraceApi.getInstance().getContext() != null
                && XmTraceApi.getInstance().getContext().getResources() != null) {
            PluginAgent.initScreenValue(XmTraceApi.getInstance().getContext());
        }

        if (view == null) {
            return false;
        }
        Rect globalRect = new Rect();
        // The boolean result is ignored; only the rect contents decide the answer.
        view.getGlobalVisibleRect(globalRect);

        int left = globalRect.left;
        int top = globalRect.top;
        int right = globalRect.right;
        int bottom = globalRect.bottom;
        int height = Math.abs(bottom - top);
        int width = Math.abs(right - left);

        boolean xdimenCheck = right > 0 && left < PluginAgent.screenWidth;
        boolean ydimenCheck = bottom > 0 && top < PluginAgent.screenHeight;


        return xdimenCheck &&
                ydimenCheck &&
                (height > 0 && width > 0);
    }


    /**
     * 上报滚动事件
     *
     * @param anonymousView 滚动的view
     * @param invalid 页面的key
     * @param depthType 滚动方向，1为纵向
     * @param position 滚动位置
     */
    public static void reportScrollEvent(View anonymousView, String invalid, int depthType, int position) {

        // Views that are neither lists nor RecyclerViews report their measured box from "0,0".
        String topLeftPostion = "0,0";
        String lowerRightPostion = anonymousView.getMeasuredWidth() + "," + anonymousView.getMeasuredHeight();
        if (anonymousView instanceof AbsListView) {
            AbsListView absListView = (AbsListView) anonymousView;
            if (depthType == 1) {
                // Vertical lists fix x at 0 and place y at the offset rebuilt from the height
                // cache.
                int offset = computeScrollOffset(absListView, absListView.getFirstVisiblePosition());
                topLeftPostion = "0," + AppUtils.getColor(offset);
                lowerRightPostion = AppUtils.getColor(anonymousView.getLeft() + anonymousView.getMeasuredWidth()) + "," + AppUtils.getColor(offset + anonymousView.getMeasuredHeight());
            } else {
                int offset = getHorizontalOffset((AbsListView) anonymousView);
                topLeftPostion = AppUtils.getColor(offset) + "," + AppUtils.getColor(anonymousView.getTop());
                lowerRightPostion = AppUtils.getColor(offset + anonymousView.getMeasuredWidth()) + "," + AppUtils.getColor(anonymousView.getTop() + anonymousView.getMeasuredHeight());
            }
        } else if (anonymousView instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) anonymousView;

            // For a RecyclerView, the depthType argument is replaced by the layout manager's
            // orientation, and the reported dimension follows that.
            depthType = isVertical(rv) ? 1 : 0;
            if (depthType == 1) {
                int offsetY = rv.computeVerticalScrollOffset();
                topLeftPostion = AppUtils.getColor(rv.getLeft()) + "," + AppUtils.getColor(offsetY);
                lowerRightPostion = AppUtils.getColor(rv.getLeft() + rv.getMeasuredWidth()) + "," + AppUtils.getColor(offsetY + rv.getMeasuredHeight());
            } else {
                int offsetX = rv.computeHorizontalScrollOffset();
                topLeftPostion = AppUtils.getColor(offsetX) + "," + AppUtils.getColor(rv.getTop());
                lowerRightPostion = AppUtils.getColor(offsetX + rv.getMeasuredWidth()) + "," + AppUtils.getColor(rv.getTop() + rv.getMeasuredHeight());
            }
        }
        SpecialProperty specialProperty = new SpecialProperty();
        specialProperty.topLeftPosition = topLeftPostion + "";
        specialProperty.lowerRightPosition = lowerRightPostion + "";

        specialProperty.dimension = depthType + "";
        // The direction property carries the position argument.
        specialProperty.direction = position + "";
        ViewTraceUtils.ViewTraceInfo traceInfo;
        try {
            String viewIdName = ViewTraceUtils.getViewIdName(anonymousView);
            traceInfo = ViewTraceUtils.buildTraceInfo(anonymousView, viewIdName, specialProperty);
            // The key passed is the page key joined with the view's fragmentTitleKey. An exception
            // from building the trace info or wrapping the event is logged and the event is
            // dropped.
            PluginAgent.wrapEvent(anonymousView, traceInfo, specialProperty, 7,
                    ViewTraceUtils.appendKey(invalid, traceInfo.fragmentTitleKey),
                    traceInfo.shortKey, false);
        } catch (Exception e) {
            ViewTraceUtils.logError(e);
        }

    }

    /**
     * Queues only the direct ViewGroup children, each inheriting the parent's visible flag; the
     * caller keeps polling the queue to continue the walk.
     */
    public static void enqueueChildren(@NonNull Queue<ExposureTracker.PendingView> queue, ExposureTracker.PendingView pendingView) {
        if (pendingView.view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) pendingView.view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (!(child instanceof ViewGroup)) {
                    continue;
                }
                ExposureTracker.PendingView item = new ExposureTracker.PendingView();
                item.view = child;
                item.visible = pendingView.visible;

                queue.offer(item);
            }
        }
    }


}
