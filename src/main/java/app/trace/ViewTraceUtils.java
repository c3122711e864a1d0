/*
 * Reads tracing information off a View and its ancestors, for click and exposure tracing. The main
 * path is buildTraceInfo: it calls getTraceData for the data bound to the touched view, then
 * climbs the parents. Along the way it collects page, fragment, popup, module and layout tags from
 * the views and list positions, and builds a child-index path. At the root it turns these into
 * keys on a ViewTraceInfo. getViewIndex relies on buildTraceInfo and the list helpers to give a
 * 1-based position. The other helpers cover version names, permission and network checks, gzip
 * decoding and key formatting; the only shared mutable state is the cached static versionName.
 */
package app.trace;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.R;
import com.ximalaya.ting.android.xmtrace.model.SpecialProperty;
import com.ximalaya.ting.android.xmtrace.model.WrapModuleData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import app.util5.ActivityUtil;
import list.source.ItemProvider;

/**
 * Stateless static helpers apart from the versionName cache; views are read only through their
 * tags, parents and adapters, and no method here modifies a view.
 */
public class ViewTraceUtils {

    /**
     * 获取版本名 - android 定义的
     */
    public static String versionName = "";

    public static String getNumericVersionName(Context context) {
        String name = getVersionName(context);

        if (!TextUtils.isEmpty(name)) {
            // split takes a regex, so the dot must be escaped; an unescaped "." would match every
            // character and leave only empty parts.
            String[] items = name.split("\\.");
            StringBuilder str = null;

            // If no part is all digits, str stays null and the original name is returned.
            if (items != null && items.length > 3) {
                for (int i = 0; i < items.length; i++) {
                    String item = items[i];
                    if (!TextUtils.isEmpty(item) && isAllDigits(item)) {
                        if (str == null) {
                            str = new StringBuilder();
                            str.append(item);
                        } else {
                            str.append(".");
                            str.append(item);
                        }
                    }
                }

                if (str != null) {
                    name = str.toString();
                }

            }
        }

        return name;
    }

    /**
     * Lazily loads the package versionName and caches it in the static field; after the first
     * non-empty result, the PackageManager is never asked again, even for a different context.
     */
    public static String getVersionName(Context context) {
        // A null cached value also counts as empty here, so a package with no versionName is
        // looked up again on every call.
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }

        if (context == null) {
            return versionName;
        }

        try {
            PackageManager pm = context.getPackageManager();
            if (null == pm) {
                return versionName;
            }

            PackageInfo pi;
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (null != pi) {
                versionName = pi.versionName;
            }
        } catch (Exception e) {
            logError(e);
            // Any lookup failure resets the cache to "", so the next call retries instead of
            // keeping a partial value.
            versionName = "";
        }

        return versionName;
    }


    /**
     * Resolves the data a touched view stands for, in order of precedence. First comes the data
     * bound to its tag; then the adapter item of an AbsListView parent that has item listeners;
     * then a RecyclerView parent's item. If the result is still empty, a bound IDataProvider is
     * wrapped into a WrapModuleData; as a last resort the nearest list item within six ancestor
     * levels is used. A WrapModuleData bound to the tag is never replaced by a list or recycler
     * item.
     */
    @Nullable
    public static Object getTraceData(View view) {
        Object data = view.getTag(R.id.trace_id_key_bind_trace_data);

        // 仅仅对于 ListView 下的才会。拿到 ListViewItem 点击坐标的数据
        if (view.getParent() instanceof AbsListView && !(data instanceof WrapModuleData)) {
            AbsListView absListView = (AbsListView) view.getParent();
            // Only lists with item click or long-click listeners take part, because only those
            // report per-item clicks; a plain list leaves the tag data as it is.
            if (absListView.getOnItemClickListener() != null || absListView.getOnItemLongClickListener() != null) {
                Object obj = getListItem(absListView, view);
                if (null != obj) {
                    data = obj;
                }
            }
        }

        // A child with its own click listener inside a list gets the adapter item only when no
        // usable tag data exists, even if the list has no item listeners.
        if (view.hasOnClickListeners() && view.getParent() instanceof AbsListView) {
            if (data == null || data instanceof String && TextUtils.isEmpty((String) data)) {
                AbsListView absListView = (AbsListView) view.getParent();
                data = getListItem(absListView, view);
            }
        }

        // getRecyclerItem returns null unless the adapter implements ItemProvider, so in that case
        // the earlier value is kept.
        if (view.getParent() instanceof RecyclerView && !(data instanceof WrapModuleData)) {
            Object obj = getRecyclerItem((RecyclerView) view.getParent(), view);
            if (null != obj) {
                data = obj;
            }
        }

        // An empty string counts the same as null, so a placeholder tag of "" still falls through
        // to the data callback.
        if (data == null || data instanceof String && TextUtils.isEmpty((String) data)) {
            Object obj = view.getTag(R.id.trace_id_key_bind_data_callback);
            if (obj instanceof AutoTraceHelper.IDataProvider) {
                AutoTraceHelper.IDataProvider dataCallback = (AutoTraceHelper.IDataProvider) obj;
                Object data2 = dataCallback.getData();
                Object module = dataCallback.getModule();
                data = new WrapModuleData(module, data2);
            }
        }

        // The wrapped callback above never yields null, so this fallback is reached only when no
        // callback tag was bound.
        if (data == null) {
            data = getNearestItemData(view);
        }

        return data;
    }

    /**
     * Computes a 1-based position for the view, returning 1 whenever nothing more specific applies
     * and 0 only when the view has no parent. Checks run in order: a positive indexOfList field on
     * the trace data; "change" text inside the view; special parent or text cases; list parents;
     * then a walk up through RadioGroup, RecyclerView, HorizontalScrollView, ViewPager and tagged
     * multi-child containers.
     */
    public static int getViewIndex(View view) {
        if (view == null) {
            return 1;
        }

        try {
            // getListIndex returns -1 when there is no indexOfList field, and a stored 0 also
            // fails this test, so either case falls through to the checks below.
            int newIndex = getListIndex(view);
            if (newIndex > 0) {
                return newIndex;
            }

            // A group that shows the "change" text is treated as a single element and always gets
            // position 1.
            if (hasChangeText(view)) {
                return 1;
            }

            ViewParent parent = view.getParent();
            if (parent == null) {
                return 0;
            }

            try {
                SpecialProperty specialProperty = new SpecialProperty();
                // buildTraceInfo walks the whole ancestor chain and calls getTraceData again, so
                // this is the costly part of the method; any exception it throws is logged and the
                // structural checks below still run.
                ViewTraceInfo traceInfo = buildTraceInfo(view, getViewIdName(view), specialProperty);
                String flowStr = view.getContext().getString(R.string.trace_txt_flow);
                // For parents whose simple class name contains the flow text, the answer is the
                // 1-based child index in the immediate parent that buildTraceInfo stored as its
                // position.
                if (parent.getClass().getSimpleName().contains(flowStr)) {
                    return traceInfo.position;
                }

                String moreTxt = view.getContext().getString(R.string.trace_txt_more);
                String seeMoreTxt = view.getContext().getString(R.string.trace_txt_see_more);
                String playTxt = view.getContext().getString(R.string.trace_txt_play);
                // Text is captured only when the view is a TextView; buttons whose text begins
                // with the more, see-more or play strings collapse to position 1.
                if (!TextUtils.isEmpty(specialProperty.text) && (specialProperty.text.startsWith(moreTxt) || specialProperty.text.startsWith(seeMoreTxt) || specialProperty.text.startsWith(playTxt))) {
                    return 1;
                }
                String nameStr = view.getContext().getString(R.string.trace_txt_change);
                String playStr = view.getContext().getString(R.string.trace_txt_play);
                String allStr = view.getContext().getString(R.string.trace_txt_all);
                // Any sub-text equal to the change or all text counts, whatever its "child" key.
                if (specialProperty.subText != null && (specialProperty.subText.containsValue(nameStr) || specialProperty.subText.containsValue(allStr))) {
                    return 1;
                }
            } catch (Exception e) {
                logError(e);
            }

            // A ViewParent that is not a ViewGroup, such as the root's view-root object, cannot
            // give a child index.
            if (!(parent instanceof ViewGroup)) {
                return 1;
            }

            List<Integer> indexLists = new ArrayList<>();
            ViewGroup parentVg = (ViewGroup) parent;
            boolean isRecycler = parentVg instanceof RecyclerView;
            boolean isGrid = parentVg instanceof GridView;
            // getListPosition already subtracts header views, so a view at adapter position 5
            // below two headers yields 3 + 1 = 4.
            if (parentVg instanceof AbsListView) {
                int[] pos = getListPosition((AbsListView) parentVg, view);
                return (pos[0] + 1);
            } else if (isRecycler) {
                // getChildAdapterPosition returns -1 for a view that is not bound to an adapter
                // position, which gives 0 here.
                int position = ((RecyclerView) parentVg).getChildAdapterPosition(view) + 1;
                return position;
            } else if (isGrid) {
                // GridView 类似 ListView
                int position = ((GridView) parentVg).getPositionForView(view) + 1;
                return position;
            } else {
                // Climbs one level per pass; after each pass, view becomes the group just checked,
                // so indexOfChild then finds that group's index in the next ancestor. indexLists
                // keeps those indices from the innermost level outward.
                while (parent instanceof ViewGroup) {
                    // 父 viewGroup
                    ViewGroup parentGroup = (ViewGroup) parent;
                    // 当前 view 在父 viewGroup 中的下标
                    int index = parentGroup.indexOfChild(view);
                    indexLists.add(index);

                    // 父 viewGroup 是否标记为包含多个相同的子 view
                    boolean isContainer = hasMultiSameSubView(parentGroup);
                    boolean isHorizontalScrollView = parentGroup instanceof HorizontalScrollView;
                    boolean isRadioGroup = parentGroup instanceof RadioGroup;
                    boolean isRecyclerView = parentGroup instanceof RecyclerView;

                    if (isRadioGroup) {
                        // Inside a RadioGroup the index of the child on the current level is the
                        // answer, e.g. the third radio button gives 3.
                        return (index + 1);
                    } else if (isRecyclerView) {
                        // At this level, view is the direct child of the RecyclerView, so this is
                        // the adapter position of the item that contains the original view.
                        return (((RecyclerView) parentGroup).getChildAdapterPosition(view) + 1);
                    } else if (isHorizontalScrollView) {
                        // The index recorded one level below is the child's position within the
                        // scroll view's content layout. With fewer than two levels recorded, the
                        // walk just goes on upward.
                        if (indexLists.size() >= 2) {
                            int typeIndex = indexLists.get(indexLists.size() - 2) + 1;
                            return typeIndex;
                        }
                    } else if (parentGroup instanceof ViewPager) {
                        // 特殊处理 ViewPager，需要通过 ViewPager 获取当前的 position 返回。
                        ViewPager viewPager = (ViewPager) parentGroup;
                        int currentIndex = 0;
                        if (viewPager.getChildCount() > 0) {
                            // The modulo keeps the result below the number of attached pages, e.g.
                            // current item 7 with 3 children gives 7 % 3 = 1 and returns 2.
                            currentIndex = viewPager.getCurrentItem() % viewPager.getChildCount();// 获取多个相同的 view,当前显示的是第几个
                        }
                        return (currentIndex + 1);
                    } else if (isContainer) {
                        // The cast can throw if the grandparent is not a ViewGroup; the outer
                        // catch then logs the error and the method returns 1.
                        ViewGroup SuperParent = (ViewGroup) parent.getParent();
                        if (SuperParent != null) {
                            // 相同的 parentGroup 可能被多个兄弟节点包含
                            int parentIndex = -1;
                            for (int i = 0; i < SuperParent.getChildCount(); i++) {
                                View childView = SuperParent.getChildAt(i);
                                if (hasMultiSameSubView(childView)) {
                                    parentIndex = parentIndex + 1;
                                    if (childView == parentGroup) {
                                        break;
                                    }
                                }
                            }

                            // Counts the tagged sibling containers up to this one and treats each
                            // as holding as many children as this one. Example: this group is the
                            // second tagged sibling (parentIndex 1) with 4 children and the view
                            // at index 1, giving 1*4+1 = 5 and a return of 6.
                            index = parentIndex * parentGroup.getChildCount() + index;
                            return (index + 1);
                        }
                    }

                    parent = parent.getParent();
                    if (parent == null) {
                        break;
                    }
                    // Moving view up keeps indexOfChild meaningful on the next pass.
                    view = parentGroup;
                }
            }
        } catch (Exception e) {
            logError(e);
        }

        // Reached when the walk hits the root without a decisive container, or after a logged
        // exception.
        return 1;
    }

    /**
     * 获取 RecyclerView.ItemView 名称
     */
    public static String getItemViewName(RecyclerView recyclerView, View view) {
        // Uses the adapter's item view type as the name: a non-zero type is looked up as a
        // resource id, and if no resource exists the number itself is returned. For example type 0
        // gives "0", and type 7 with no matching resource gives "7".
        int itemViewType = 0;
        String itemName = null;
        try {
            int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                itemViewType = adapter.getItemViewType(childAdapterPosition);
            }
            // View type 0 is skipped, since 0 is never a valid resource id; any exception in the
            // outer block leaves the type at 0.
            if (itemViewType != 0) {
                try {
                    itemName = recyclerView.getContext().getResources().getResourceEntryName(itemViewType);
                } catch (Resources.NotFoundException e) {
                }
            }
        } catch (Exception e) {
        }
        if (itemName == null) {
            itemName = "" + itemViewType;
        }
        return itemName;
    }


    /**
     * 检查是否在一个水平滚动容器中
     */
    public static boolean isInHorizontalScroll(View view) {
        // Looks for a HorizontalScrollView among at most four ancestors and stops sooner at a page
        // boundary. The page-class tag is read from the current view and checked on the next pass,
        // so the tagged view's own parent is still examined before the loop breaks.
        int checkNum = 0;
        Object tag = null;

        while (view.getParent() != null && view.getParent() instanceof View) {
            checkNum++;
            // checkNum reaches 5 on the fifth pass, which breaks before that parent is tested; so
            // at most four parent levels are checked.
            if (tag == null && checkNum < 5) {
                tag = view.getTag(R.id.trace_record_page_class_current);
            } else {
                break;
            }

            if (view.getParent() instanceof HorizontalScrollView) {
                return true;
            }

            view = (View) view.getParent();
        }
        return false;
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info; a failure such as a null context is
     * swallowed and reported as not debuggable.
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return debuggable;
    }

    public static boolean isInteractive(View view) {
        // A view counts as interactive if any one check passes: clickable with a click listener,
        // long-clickable, a CompoundButton, a SeekBar, or a direct child of a Material TabLayout
        // tab view.
        if (view.isClickable() && view.hasOnClickListeners()) {
            // clickable
            return true;
        }
        if (view.isLongClickable()) {
            // long clickable
            return true;
        }
        if (view instanceof CompoundButton) {
            // Switch, radio button etc.
            return true;
        }
        if (view instanceof SeekBar) {
            // 滑竿
            return true;
        }
        // The tab view class is compared by its fully qualified name, so this works without
        // importing the Material library.
        if (view.getParent() != null && "com.google.android.material.tabs.TabLayout$TabView".equals(view.getParent().getClass().getName())) {
            // tab view
            return true;
        }
        return false;
    }

    public static boolean hasPermission(String permission) {
        try {
            // Uses the application context from AppUtils, so callers need no context; any failure
            // counts as not granted.
            Context context = AppUtils.getApplication();
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            logError(e);
        }
        return false;
    }

    /**
     * True only for a direct child of an AbsListView that has an item click or long-click
     * listener; deeper descendants are not matched.
     */
    public static boolean isInListItemClickable(View view) {
        boolean flag = false;
        if (view == null) {
            return false;
        }
        try {
            ViewParent parent = view.getParent();
            if (parent instanceof AbsListView) {
                AbsListView absListView = (AbsListView) parent;
                if ((absListView.getOnItemClickListener() != null || absListView.getOnItemLongClickListener() != null)) {
                    flag = true;
                }
            }
            return flag;
        } catch (Exception e) {
            return flag;
        }
    }

    public static boolean isScreenLocked(Activity activity) {
        if (activity != null) {
            // The lock flag is a Boolean tag on the window's root view; a missing or non-Boolean
            // tag means not locked.
            Object isLock = activity.getWindow().getDecorView().getRootView().getTag(R.id.trace_id_key_is_lock_screen);
            if (isLock instanceof Boolean) {
                return (boolean) isLock;
            }
        }
        return false;
    }

    /**
     * 网络是否连接可用
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns false without the ACCESS_NETWORK_STATE permission rather than letting
        // getActiveNetworkInfo throw; a connecting network already counts as connected.
        if (context == null) {
            return false;
        }
        if (!hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
            return false;
        }

        ConnectivityManager systemService = ActivityUtil.getConnectivityManager(context);
        if (systemService == null) {
            return false;
        }
        try {
            NetworkInfo activeNetworkInfo = systemService.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception e) {
            logError(e);
        }
        return false;

    }

    /**
     * An empty string has no characters to reject, so it counts as all digits; callers check for
     * emptiness before calling.
     */
    public static boolean isAllDigits(String str) {
        for (int i = 0; i < str.length(); i++) {
            System.out.println(str.charAt(i));
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isRefreshButton(View view) {
        // Only a RadioButton whose text exactly equals the refresh string matches; other views
        // with that text do not.
        if (view instanceof RadioButton) {
            String text = view.getContext().getString(R.string.trace_txt_refresh);
            return TextUtils.equals(text, ((RadioButton) view).getText());
        }
        return false;
    }

    /**
     * 判断一个 view 是否可以滚动。
     */
    public static boolean isScrollable(View view) {
        // A ViewPager counts as scrollable only when its adapter is not a fragment pager adapter;
        // any AbsListView or RecyclerView always counts.
        if (view instanceof ViewPager) {
            return !isFragmentPager(((ViewPager) view));
        } else if (view instanceof AbsListView || view instanceof RecyclerView) {
            return true;
        }

        return false;
    }

    /**
     * 是否包含换一批字样
     */
    public static boolean hasChangeText(View view) {
        // Searches only direct children, matching the change text exactly. A match is either a
        // TextView child or the second child of a two-child LinearLayout, such as an icon followed
        // by a label.
        if (!(view instanceof ViewGroup)) {
            return false;
        }

        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        if (childCount == 0) {
            return false;
        }
        String content = view.getContext().getString(R.string.trace_txt_change);
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View childView = viewGroup.getChildAt(childIndex);
            // A LinearLayout with any other child count is skipped, even if one of its children
            // carries the text.
            if (childView instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) childView;
                if (linearLayout.getChildCount() == 2) {
                    View subChild = linearLayout.getChildAt(1);
                    if (subChild instanceof TextView) {
                        CharSequence text = ((TextView) subChild).getText();
                        if (TextUtils.equals(text, content)) {
                            return true;
                        }
                    }
                }
            } else if (childView instanceof TextView) {
                CharSequence text = ((TextView) childView).getText();
                if (TextUtils.equals(text, content)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否包含不感兴趣的字样
     */
    public static boolean hasUninterestingText(View view) {
        // Like hasChangeText but with the uninteresting string, and it checks only direct TextView
        // children.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            if (childCount == 0) {
                return false;
            }
            String content = view.getContext().getString(R.string.trace_txt_uninteresting);
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                View childView = viewGroup.getChildAt(childIndex);
                if (childView instanceof TextView) {
                    CharSequence text = ((TextView) childView).getText();
                    if (TextUtils.equals(text, content)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    public static boolean isContainer(View view) {
        // A view is a container if it is tagged as holding several alike children, is a list, grid
        // or table type, or sits within a horizontal scroll range. RadioGroup, ViewPager and
        // ViewFlipper are containers as well. Containers get a "[*]" wildcard instead of a child
        // index in buildTraceInfo paths, so items inside them share one path.
        if (hasMultiSameSubView(view)
                || view instanceof AbsListView
                || view instanceof RecyclerView
                || view instanceof GridView
                || view instanceof TableRow
                || view instanceof TableLayout
                || isInHorizontalScroll(view)) {
            return true;
        } else {
            ViewParent parent = view.getParent();
            if (view instanceof RadioGroup || view instanceof ViewPager || view instanceof ViewFlipper) {
                return true;
            }
        }

        return false;
    }

    public static void logError(Throwable t) {
        if (t == null) {
            return;
        }
        // Only the message is logged, without a stack trace, and only at debug level.
        TraceLogger.debug("xmtrace", t.getMessage());
    }


    /**
     * Decompresses gzip bytes and decodes them with the given charset. Returns null for null or
     * empty input, for corrupt data, for an unknown charset and when memory runs out.
     */
    public static String gunzipToString(byte[] data, String charsetName) {
        if (data == null || data.length == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);

        try {
            // Reads in 1 KB chunks until read returns -1; the whole output is held in memory
            // before it is decoded.
            GZIPInputStream ginzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int offset = -1;
            while ((offset = ginzip.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
            ginzip.close();
            // An unsupported charsetName raises UnsupportedEncodingException, an IOException, so
            // it ends up in the catch below too.
            return out.toString(charsetName);
        } catch (IOException e) {
            logError(e);
            TraceLogger.error("解压gzip 数据失败： ", e.getMessage());
        } catch (OutOfMemoryError outOfMemoryError) {
            logError(outOfMemoryError);
        } finally {
            try {
                out.close();
                in.close();
            } catch (IOException e) {
                logError(e);
            }
        }
        // Reached only after a caught failure; the finally block has already closed both byte
        // streams.
        return null;
    }


    /**
     * Wraps a key as ":key#", e.g. "Home" becomes ":Home#"; null or empty input gives null, not an
     * empty marker.
     */
    public static String wrapWithMarkers(String inputKey) {
        if (!TextUtils.isEmpty(inputKey)) {
            return ":" + inputKey + "#";
        }
        return null;
    }

    /**
     * 收集子 view 中的文字，key 为子 view 的层级路径，最多递归 3 层
     */
    public static void collectSubTexts(ViewGroup group, int childCount, int depth, String keyPrefix, List<String[]> result) {
        // depth 0, 1 and 2 are processed, so text is collected from up to three levels of children
        // below the starting group.
        if (depth > 2) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            // Keys encode the child path: the second child of the first child is "child0_child1",
            // and a third level adds "_childN".
            String key = (keyPrefix == null ? "child" : keyPrefix + "_child") + i;
            View childView = group.getChildAt(i);
            if (childView.getVisibility() == View.VISIBLE) {
                String text;
                if (childView instanceof TextView) {
                    text = ((TextView) childView).getText().toString();
                } else {
                    if (childView instanceof ViewGroup) {
                        ViewGroup childGroup = (ViewGroup) childView;
                        // An empty visible ViewGroup is skipped; a non-empty one has its texts
                        // added by recursion before this loop moves on.
                        if (childGroup.getChildCount() <= 0) {
                            continue;
                        }
                        collectSubTexts(childGroup, childGroup.getChildCount(), depth + 1, key, result);
                    }
                    text = null;
                }
                if (!TextUtils.isEmpty(text)) {
                    result.add(new String[]{key, text});
                }
            }
        }
    }

    /**
     * Stores the visible child texts in specialProperty.subText, keyed by their child path.
     * subText stays unchanged when there are no children, and also when none of them has text.
     */
    public static void fillSubText(ViewGroup viewGroup, SpecialProperty specialProperty) {
        if (viewGroup.getChildCount() > 0) {
            int childCount = viewGroup.getChildCount();
            List<String[]> subTexts = new ArrayList<>(3);
            collectSubTexts(viewGroup, childCount, 0, null, subTexts);
            if (subTexts.size() > 0) {
                // Keys are unique child paths, so no entry overwrites another.
                specialProperty.subText = new HashMap<>(2);
                for (String[] pair : subTexts) {
                    if (pair.length == 2) {
                        String key = pair[0];
                        if (key != null) {
                            specialProperty.subText.put(key, pair[1]);
                        }
                    }
                }
            }
        }
    }

    /**
     * 构建 View 对应的唯一标识
     */
    public static ViewTraceInfo buildTraceInfo(View view, String inputKey, @NonNull SpecialProperty specialProperty) throws Exception {
        // Climbs from the view to the root in one loop and gathers the nearest tags, list
        // positions and a child-index path. When the root is reached it returns the assembled
        // ViewTraceInfo, and every exit happens there. The path is only extended until the first
        // page-root-marked ancestor or popup is passed.
        StringBuilder positionBuilder = new StringBuilder();
        Object toucheEventData = getTraceData(view);
        List<PageNode> outterPageNodes = new ArrayList<>();
        String idSuffix = null;
        // A trace id on the view itself fixes idSuffix; otherwise the nearest ancestor id found
        // during the first loop stage may supply it.
        String aid = AutoTraceHelper.getViewTraceId(view);
        if (!TextUtils.isEmpty(aid)) {
            idSuffix = "-" + aid;
        }

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            specialProperty.text = textView.getText() != null ? textView.getText().toString() : null;
        }

        if (view instanceof CompoundButton) {
            if (((CompoundButton) view).isChecked()) {
                specialProperty.switchButton = "on";
            } else {
                specialProperty.switchButton = "off";
            }
        }
        specialProperty.contentDescription = view.getContentDescription() != null ? view.getContentDescription().toString() : null;
        // Computed before the loop changes view; the loop reassigns view to each parent in turn.
        boolean isListOrRecyclerViewCell = isListOrRecyclerItem(view);
        if (TextUtils.isEmpty(inputKey) && TextUtils.isEmpty(view instanceof TextView ? ((TextView) view).getText() : (CharSequence) "")) {
            view.getContentDescription();
        }

        // List and recycler cells are left out here, so only other groups get their child texts
        // collected.
        if (view instanceof ViewGroup && !isListOrRecyclerItem(view)) {
            fillSubText((ViewGroup) view, specialProperty);
        }
        int position = -1;
        boolean hasFragmentOut = false;
        String outFragmentPageId = null;
        String outModuleType = null;
        AutoTraceHelper.IDataProvider indexDataProvider = null;
        Bundle indexPageDataBundle = null;
        String indexListValue = null;
        String outFragmentTitle = null;
        String layoutFileId = null;
        String pageClassName = null;
        String popClassName = null;
        boolean hasMultiSubView = false;
        String pagerIndex = null;
        String positionString = null;
        String listViewOrGridViewKey = null;
        String autotraceid = null;
        int loopCount = 0;
        // Each pass works on view and its parent; the loop ends only at the root-return branch
        // below.
        while (true) {
            ViewGroup parentViewGroup = null;
            if (view.getParent() instanceof ViewGroup) {
                parentViewGroup = (ViewGroup) view.getParent();
            }

            // The nearest layout-file tag wins; the view itself counts, and a non-String tag would
            // throw a ClassCastException to the caller.
            if (layoutFileId == null) {
                // 1. 获取 layoutFile
                Object object = view.getTag(R.id.trace_record_layout_file_id);
                if (object != null) {
                    layoutFileId = (String) object;
                }
            }

            if (!hasFragmentOut) {
                if (TextUtils.isEmpty(autotraceid)) {
                    autotraceid = AutoTraceHelper.getAutoTraceId(view);
                }
                // 2. 获取 pageClass
                Object object = view.getTag(R.id.trace_record_page_class_current);
                // Every page-class tag met before a popup is recorded as a PageNode from the
                // innermost level outward; pageClassName and outFragmentTitle keep the innermost
                // values.
                if (object != null) {
                    PageNode pageNode = new PageNode();
                    if (pageClassName == null) {
                        pageClassName = (String) object;
                    }
                    pageNode.pageClass = (String) object;
                    object = view.getTag(R.id.trace_record_fragment_title);
                    if (object != null) {
                        pageNode.fragmentTitle = (String) object;
                        if (outFragmentTitle == null) {
                            outFragmentTitle = (String) object;
                        }
                    }
                    outterPageNodes.add(pageNode);
                }
            }

            // Only the innermost fragment id is kept, and only until a popup ancestor is found.
            if (!hasFragmentOut && outFragmentPageId == null) {
                // 3. 获取 fragment id
                Object fragmentobj = view.getTag(R.id.trace_record_fragment_id);
                if (fragmentobj != null) {
                    outFragmentPageId = (String) fragmentobj;
                }
            }

            // A pop-class tag marks the view as inside a popup. From that level upward no more
            // page nodes or fragment ids are collected, and the path stops growing after this
            // level.
            if (popClassName == null) {
                popClassName = (String) view.getTag(R.id.trace_id_key_pop_class_name);
                if (popClassName != null) {
                    hasFragmentOut = true;

                }
            }

            // The innermost module type wins; getModuleType returns null for a tag of "default",
            // so the search goes on above it.
            if (outModuleType == null) {
                // 4. ModuleType
                outModuleType = getModuleType(view);
            }

            // No ViewGroup parent means the root was reached, and all keys are built now. Inside a
            // popup the layout id is dropped and the popup class names the page; otherwise the
            // innermost page class does.
            if (parentViewGroup == null) {
                if (hasFragmentOut) {
                    layoutFileId = null;
                } else {
                    popClassName = pageClassName;
                }
                String shortcutKey;
                if (popClassName != null) {
                    // Uses the simple class name: "a.b.HomeFragment" gives "HomeFragment". A name
                    // without a dot gives lastIndexOf -1, so the whole string is kept.
                    shortcutKey = popClassName.substring(popClassName.lastIndexOf(".") + 1, popClassName.length());
                    if (TextUtils.isEmpty(shortcutKey)) {
                        shortcutKey = "";
                    }
                } else {
                    shortcutKey = "";
                }
                String finalPosition = positionBuilder.toString();
                String finalPageClassName = popClassName;
                String finalLayoutFileId = layoutFileId;
                String finalModuleType = outModuleType;
                String finalShortcutKey = shortcutKey;


                // In a popup the list view type is left out of the keys, so the same item keeps
                // the same key in different popups.
                String finalOutListValue = hasFragmentOut ? null : indexListValue;
                String fullKey = buildFullKey(finalPageClassName, finalLayoutFileId, inputKey, finalOutListValue, finalPosition, isListOrRecyclerViewCell, finalModuleType, hasMultiSubView);
                String baseKey = buildBaseKey(finalPageClassName, finalLayoutFileId, hasFragmentOut ? null : indexListValue, finalPosition, isListOrRecyclerViewCell, finalModuleType, hasMultiSubView);

                String shortKey;
                // shortKey is the page prefix plus the full key; fullKey is then replaced by the
                // page prefix plus the base key. Without a page name both become "", and idSuffix
                // keeps no page prefix.
                if (!TextUtils.isEmpty(finalShortcutKey)) {
                    shortKey = finalShortcutKey + fullKey;
                    fullKey = finalShortcutKey + baseKey;
                    if (!TextUtils.isEmpty(idSuffix)) {
                        idSuffix = finalShortcutKey + idSuffix;
                    }
                } else {
                    shortKey = "";
                    fullKey = "";
                }

                // elementPath gets the child-index path built while loopCount was 0, e.g.
                // "/RecyclerView[*]/LinearLayout[2]"; the fragment title is wrapped as ":title#".
                ViewTraceInfo viewTraceInfo = new ViewTraceInfo(shortKey, outFragmentPageId, wrapWithMarkers(outFragmentTitle), finalPageClassName, positionBuilder.toString(), hasFragmentOut, null, indexDataProvider);
                viewTraceInfo.position = position;
                viewTraceInfo.data = toucheEventData;
                viewTraceInfo.pageNodes = outterPageNodes;
                viewTraceInfo.moduleType = outModuleType;
                viewTraceInfo.layoutFileId = layoutFileId;
                viewTraceInfo.inputKey = inputKey;
                viewTraceInfo.listIndex = indexListValue;
                viewTraceInfo.hasMultiSubView = hasMultiSubView;
                viewTraceInfo.bundle = indexPageDataBundle;
                viewTraceInfo.fullKey = fullKey;
                viewTraceInfo.idSuffix = idSuffix;
                viewTraceInfo.autoTraceId = autotraceid;
                return viewTraceInfo;
            }

            // The nearest ancestor group with a page data callback supplies the data provider; the
            // view's own tag is not checked.
            if (indexDataProvider == null) {
                Object dataObj = parentViewGroup.getTag(R.id.trace_id_key_bind_page_data_callback);
                if (dataObj != null && dataObj instanceof AutoTraceHelper.IDataProvider) {
                    indexDataProvider = (AutoTraceHelper.IDataProvider) dataObj;
                }
            }

            // 1. 可能存在多个父亲节点,比如 RecyclerView/ListView 的 Cell 中 绑定了 AutoBundle.这里近可能保留最靠近 child 的数据字段
            if (indexPageDataBundle == null) {
                // Only ViewGroup ancestors are checked, starting with the direct parent.
                Object dataObj = parentViewGroup.getTag(R.id.trace_id_key_bind_page_data_bundle);
                if (dataObj != null && dataObj instanceof Bundle) {
                    indexPageDataBundle = (Bundle) dataObj;
                }
            }
            // Once any ancestor is tagged as holding several alike children, the flag stays set;
            // buildFullKey then uses the path instead of inputKey.
            if (!hasMultiSubView && hasMultiSameSubView(parentViewGroup)) {
                hasMultiSubView = true;
            }

            // The path and position are only built before the first page-root or popup level has
            // been processed; ancestors above that do not change the path.
            if (loopCount == 0) {
                // position 处理
                int parentChildCount = parentViewGroup.getChildCount();
                int childIndex = 0;
                for (int idx = 0; idx < parentChildCount; idx++) {
                    if (parentViewGroup.getChildAt(idx) == view) {
                        childIndex = idx;
                        break;
                    }
                }
                // 1. 记录的最初的position
                if (position == -1) {
                    // position is set only once, on the first pass, so it is the 1-based index of
                    // the view in its direct parent.
                    position = childIndex + 1;
                }

                // When no id exists yet, the nearest ancestor with a trace id supplies it. The
                // suffix is the id plus either the view's simple class name, on the first pass, or
                // the path built so far.
                if (TextUtils.isEmpty(idSuffix)) {
                    String aid1 = AutoTraceHelper.getViewTraceId(parentViewGroup);
                    if (!TextUtils.isEmpty(aid1)) {
                        if (positionBuilder.length() == 0) {
                            idSuffix = "-" + aid1 + "/" + view.getClass().getSimpleName();
                        } else {
                            idSuffix = "-" + aid1 + "/" + positionBuilder.toString();
                        }
                    }
                }

                // Inserting at the front keeps the path ordered from outer to inner. For a view at
                // index 2 of a LinearLayout in a RecyclerView, the path is first
                // "/LinearLayout[2]" and then "/RecyclerView[*]/LinearLayout[2]".
                if (isContainer(parentViewGroup)) {
                    positionBuilder.insert(0, "/" + parentViewGroup.getClass().getSimpleName() + "[*]");
                } else {
                    positionBuilder.insert(0, "/" + parentViewGroup.getClass().getSimpleName() + "[" + childIndex + "]");
                }

            }


            // 1. pagerIndex
            if (parentViewGroup instanceof ViewPager) {
                // 特殊处理 ViewPager，需要通过 ViewPager 获取当前的 position 返回。
                if (TextUtils.isEmpty(pagerIndex)) {
                    // Only the innermost ViewPager's current item is recorded in pagerIndex.
                    pagerIndex = String.valueOf(((ViewPager) parentViewGroup).getCurrentItem());
                }
            }

            // 2. ListView/GridView 的 Position
            if (parentViewGroup instanceof AbsListView) {
                AbsListView absListView = (AbsListView) parentViewGroup;
                // listPosition[0] is the position without headers and listPosition[1] is the view
                // type. indexListValue keeps the innermost type, while positionString and
                // specialProperty.position are overwritten at each list level, so the outermost
                // list wins.
                int[] listPosition = getListPosition(absListView, view);
                if (TextUtils.isEmpty(indexListValue)) {
                    indexListValue = String.valueOf(listPosition[1]);
                }
                positionString = String.valueOf(listPosition[0]);
                specialProperty.position = positionString;
                if (listViewOrGridViewKey == null) {
                    listViewOrGridViewKey = absListView.getClass().getSimpleName();
                }
            }

            // 3. RecyclerView 的 Position
            if (parentViewGroup instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) parentViewGroup;
                if (recyclerView.getAdapter() != null) {
                    int position2 = recyclerView.getChildAdapterPosition(view);
                    // Recycler items use the item view name as the list index value, as long as no
                    // inner list has set one.
                    if (TextUtils.isEmpty(indexListValue)) {
                        indexListValue = getItemViewName(recyclerView, view);
                    }
                    // With no adapter, positionString keeps any earlier value, but both properties
                    // below are still written.
                    positionString = String.valueOf(position2);
                }
                listViewOrGridViewKey = recyclerView.getClass().getSimpleName();

                specialProperty.position = positionString;
                specialProperty.index = positionString;
            }

            // 4. hz 滑动框
            if (parentViewGroup.getParent() instanceof HorizontalScrollView) {
                // When the parent sits directly in a HorizontalScrollView, the view's index in
                // that content row goes into specialProperty.index; an outer scroll view met later
                // overwrites it.
                int index = -1;
                for (int i = 0; i < parentViewGroup.getChildCount(); i++) {
                    if (parentViewGroup.getChildAt(i) == view) {
                        index = i;
                        break;
                    }
                }
                specialProperty.index = index >= 0 ? index + "" : null;
            }

            // The page-root mark or a popup ends path building from the next pass on; later passes
            // only collect tags.
            if (parentViewGroup.getTag(R.id.trace_mark_view_is_page_root_view) != null || hasFragmentOut) {
                loopCount++;
            }

            // Moving up one level; the root check at the top of the next pass ends the loop.
            view = parentViewGroup;
        }
    }


    public static String replaceNewlines(String str) {
        String dest = str;
        if (dest != null) {
            // Only "\n" is replaced, one space each, so "a\nb" becomes "a b" and a "\r" is kept.
            Pattern pattern = Pattern.compile("\n");
            Matcher matcher = pattern.matcher(dest);
            dest = matcher.replaceAll(" ");
        }
        return dest;
    }


    /**
     * 构建 fullkey - 能区分出不同坑下每个 cell 的 item 的 key
     */
    @NonNull
    public static String buildFullKey(String pageKey, String payNameKey, String xmModuleType, String listIndex, String positions, boolean isItem, String ximaModuleType, boolean hasMultiSubView) {
        // Joins the non-empty parts with "-" in fixed order: layout id, input key, list index,
        // path, module type. The path is used instead of the input key when the input key is empty
        // or the view is among several alike children. Example: layout "item", input "btn", index
        // "2" gives "-item-btn-2"; with hasMultiSubView it gives "-item-2-/LinearLayout[0]".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(payNameKey)) {
            sb.append("-").append(payNameKey);
        }
        // In a multi-child container the input key is left out, since sibling items could share
        // it; their path separates them instead.
        if (!TextUtils.isEmpty(xmModuleType) && !hasMultiSubView) {
            sb.append("-").append(xmModuleType);
        }
        if (!TextUtils.isEmpty(listIndex)) {
            sb.append("-").append(listIndex);
        }

        if (TextUtils.isEmpty(xmModuleType) || hasMultiSubView) {
            if (!TextUtils.isEmpty(positions)) {
                sb.append("-").append(positions);
            }
        }

        if (!TextUtils.isEmpty(ximaModuleType)) {
            sb.append("-").append(ximaModuleType);
        }

        return sb.toString();
    }

    /**
     * Like buildFullKey but with no input key and the path always included, e.g. layout "item",
     * index "2", path "/A[0]" gives "-item-2-/A[0]".
     */
    @NonNull
    public static String buildBaseKey(String pageKey, String payNameKey, String listIndex, String positions, boolean isItem, String ximaModuleType, boolean hasMultiSubView) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(payNameKey)) {
            sb.append("-").append(payNameKey);
        }
        if (!TextUtils.isEmpty(listIndex)) {
            sb.append("-").append(listIndex);
        }

        if (!TextUtils.isEmpty(positions)) {
            sb.append("-").append(positions);
        }

        if (!TextUtils.isEmpty(ximaModuleType)) {
            sb.append("-").append(ximaModuleType);
        }
        return sb.toString();
    }


    /**
     * Returns the nearest ancestor group that is the platform DecorView, or the direct parent when
     * the starting view itself carries a true page-root mark; returns null for a detached view.
     */
    public static View findPageRootView(View view) {
        if (view == null) {
            return null;
        }
        ViewGroup rootView = null;
        ViewParent parent = view.getParent();
        boolean isRootViewTag = false;

        while (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            Object mark = view.getTag(R.id.trace_mark_view_is_page_root_view);
            if (mark != null) {
                isRootViewTag = (boolean) mark;
            }
            // The class is matched by its fully qualified name; the mark is read from the starting
            // view, not from each parent.
            if (isRootViewTag || TextUtils.equals("com.android.internal.policy.DecorView", parent.getClass().getName())) {
                rootView = parentGroup;
                break;
            }
            parent = parent.getParent();
        }
        return rootView;
    }

    /*
     * 获取 listview/gridview 点击item的 数据
     */
    @Nullable
    public static Object getListItem(AbsListView parent, View view) {
        // Maps the view to its adapter position and returns that item; a view not found in the
        // list gets position -1 and yields null.
        try {
            if (parent == null || parent.getAdapter() == null) {
                return null;
            }
            int pos = parent.getPositionForView(view);
            // The bounds check keeps getItem from being called with a position the adapter no
            // longer has.
            if (pos >= 0 && pos < parent.getAdapter().getCount()) {
                return parent.getAdapter().getItem(pos);
            }
        } catch (Exception e) {
            logError(e);
        }
        return null;
    }

    /**
     * Returns {position without headers, item view type}; both stay 0 for null input, a missing
     * adapter or a caught exception.
     */
    public static int[] getListPosition(AbsListView absListView, View view) {
        int[] positions = new int[]{0, 0};
        try {
            if (absListView == null || view == null) {
                return positions;
            }
            Adapter adapter = absListView.getAdapter();
            if (adapter != null) {
                int pos = absListView.getPositionForView(view);
                // The view type is taken before the header offset is removed, so it uses the raw
                // adapter position.
                if (adapter.getViewTypeCount() > 0) {
                    positions[1] = adapter.getItemViewType(pos);
                } else {
                    positions[1] = 0;
                }
                // With two headers, a view at raw position 5 gets position 3.
                if (adapter instanceof HeaderViewListAdapter) {
                    pos -= ((HeaderViewListAdapter) adapter).getHeadersCount();
                }
                positions[0] = pos;
            }
        } catch (Exception e) {
            TraceLogger.error("UtilFuns", e.getMessage());
        }
        return positions;
    }


    /**
     * Adds the direct children in child order, which gives findInflateLayoutInfo a breadth-first
     * search.
     */
    public static void enqueueChildren(@NonNull Queue<View> queue, View view) {
        ViewGroup parent;
        if (view instanceof ViewGroup) {
            parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                queue.offer(parent.getChildAt(i));
            }
        }
    }

    /**
     * 反射辅助方法 - 读取某个私有字段值
     */
    public static Object readFieldValue(Object obj, String fieldName) {
        // Reads a field by name through reflection, searching the object's class and then each
        // superclass. It returns the first declared match, or null when no class declares it;
        // String inputs are rejected at once.
        if (obj == null || (obj instanceof String)) {
            return null;
        }
        Class clazz = obj.getClass();

        // A missing field or failed access is ignored, and the search moves on to the superclass.
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object fieldObject = field.get(obj);
                return fieldObject;
            } catch (Exception e) {
            } finally {
                // The finally block runs after a successful return too, but the value to return
                // has already been read, so moving clazz has no effect then.
                clazz = clazz.getSuperclass();
            }
        }

        return null;
    }

    /**
     * Reads the page data callback bound to this view only; ancestors are not searched.
     */
    @Nullable
    public static AutoTraceHelper.IDataProvider getDataProvider(View view) {
        if (view != null) {
            Object tag = view.getTag(R.id.trace_id_key_bind_page_data_callback);
            if (tag instanceof AutoTraceHelper.IDataProvider) {
                return (AutoTraceHelper.IDataProvider) tag;
            }
        }
        return null;
    }

    /**
     * Same lookup, but on the root of the view's hierarchy, so any view in a window can reach a
     * page-level provider.
     */
    public static AutoTraceHelper.IDataProvider getRootDataProvider(View view) {
        if (view != null) {
            View rootView = view.getRootView();
            Object tag = rootView.getTag(R.id.trace_id_key_bind_page_data_callback);
            if (tag instanceof AutoTraceHelper.IDataProvider) {
                return (AutoTraceHelper.IDataProvider) tag;
            }
        }
        return null;
    }

    /**
     * 充气的 xml 布局
     */
    public static Object[] getLayoutInfo(View view, String h5Url) {
        // Returns {layout resource entry name or, if none is found, h5Url; first trace data
        // found}. A layout id of 0 or an unresolvable one falls back to h5Url.
        Object[] layoutInfo = findInflateLayoutInfo(view);
        String layoutResName = null;
        int layoutResId = (int) layoutInfo[0];
        if (layoutResId != 0) {
            try {
                layoutResName = view.getContext().getResources().getResourceEntryName(layoutResId);
            } catch (Exception e1) {
            }
        }
        return new Object[]{firstNonNull(layoutResName, h5Url), layoutInfo[1]};
    }

    /**
     * Returns {inflated layout resource id or 0, trace data}. An Integer tag on the view itself is
     * returned at once with no data. Otherwise descendants are searched breadth-first for the
     * nearest one with the tag, taking the trace data of the first visited child that has any.
     */
    public static Object[] findInflateLayoutInfo(View view) {
        Object tag = view.getTag(com.ximalaya.commonaspectj.R.id.common_key_mark_inflate_layout_name);
        Object[] obj = new Object[]{0, null};

        if (tag != null && tag instanceof Integer) {
            obj[0] = (int) tag;
            return obj;
        }

        if (!(view instanceof ViewGroup)) {
            return obj;
        }

        ViewGroup viewGroup = (ViewGroup) view;
        Queue<View> queue = new LinkedList<>();
        enqueueChildren(queue, viewGroup);
        View childView;

        // Children of a tagged descendant are not queued, so the search never goes below the first
        // layout boundary it reaches.
        while ((childView = queue.poll()) != null) {
            // The tagged descendant itself is checked for data before its tag is read, so it can
            // supply the data too.
            if (obj[1] == null) {
                obj[1] = ViewTraceUtils.getTraceData(childView);
            }

            tag = childView.getTag(com.ximalaya.commonaspectj.R.id.common_key_mark_inflate_layout_name);
            if (tag == null || !(tag instanceof Integer)) {
                enqueueChildren(queue, childView);
            } else {
                // Clearing the queue and breaking ensures the shallowest tagged descendant in
                // breadth-first order wins.
                queue.clear();
                obj[0] = (int) tag;
                break;
            }
        }

        return obj;
    }

    /**
     * Reads an int field named indexOfList from the trace data, or from the inner data of a
     * WrapModuleData, and returns -1 when the field is absent or not an Integer.
     */
    public static int getListIndex(View view) {
        Object data = ViewTraceUtils.getTraceData(view);
        if (data != null && data instanceof WrapModuleData) {
            Object dataObj = ((WrapModuleData) data).data;
            if (dataObj == null) {
                return -1;
            }
            Object index = ViewTraceUtils.readFieldValue(dataObj, "indexOfList");
            if (index != null && index instanceof Integer) {
                return ((int) index);
            }
        } else {
            Object index = ViewTraceUtils.readFieldValue(data, "indexOfList");
            if (index != null && index instanceof Integer) {
                return ((int) index);
            }
        }

        return -1;
    }


    /**
     * Climbs at most six levels and returns the item of the first AbsListView or RecyclerView
     * ancestor found, even when that item is null.
     */
    public static Object getNearestItemData(View view) {
        if (!(view.getParent() instanceof View)) {
            return null;
        }
        int deep = 0;
        while (view.getParent() != null && view.getParent() instanceof View && deep < 6) {
            deep++;
            if (view.getParent() instanceof AbsListView) {
                return getListItem((AbsListView) view.getParent(), view);
            } else if (view.getParent() instanceof RecyclerView) {
                return getRecyclerItem((RecyclerView) view.getParent(), view);
            }
            view = (View) view.getParent();
        }
        return null;
    }

    /**
     * The tag is cast without checking key or value types, so entries of other types show up only
     * when they are read.
     */
    @Nullable
    public static Map<String, String> getTraceLogMap(View itemView) {
        Object tag = itemView.getTag(R.id.trace_log_tag);
        if (tag instanceof Map) {
            return (Map<String, String>) tag;
        }
        return null;
    }

    /**
     * Any tag value is turned into its string form, e.g. an Integer 3 becomes "3".
     */
    @Nullable
    public static String getModuleType(View view) {
        Object object = view.getTag(R.id.trace_record_module_type);
        String moduleType = null;
        if (object != null) {
            try {
                moduleType = String.valueOf(object);
                // "default" 视为未设置
                if ("default".equals(moduleType)) {
                    moduleType = null;
                }
            } catch (Exception e) {
                logError(e);
            }
        }
        return moduleType;
    }

    /**
     * Appends a marked key unless the base already ends with "#". For example ("a","b") gives
     * "a:b#", ("a","b#") gives "ab#", and ("a#","b") stays "a#". An empty base or append returns
     * the base as it is.
     */
    public static String appendKey(@NonNull String str, String append) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(append) && !str.endsWith("#")) {
            if (append.endsWith("#")) {
                return new StringBuilder(str).append(append).toString();
            }
            return new StringBuilder(str).append(":").append(append).append("#").toString();
        }
        return str;
    }

    /**
     * Result holder for one traced view; buildTraceInfo fills the fields it computes, and the rest
     * stay at their defaults.
     */
    public static class ViewTraceInfo {

        public List<PageNode> pageNodes;
        public AutoTraceHelper.IDataProvider dataProvider;

        public String pageClassName;
        public Object extraData;
        public String elementPath;
        public String shortKey;
        public String fragmentId;
        public String fragmentTitleKey;
        public boolean popped;
        public Object data;
        public String moduleType;
        public String layoutFileId;
        public String inputKey;
        public String listIndex;
        public boolean hasMultiSubView;
        public int position;
        public Bundle bundle;
        public String fullKey;
        public String idSuffix;
        public int reserved;
        public String autoTraceId;
        public String viewId;
        public String parentViewId;
        public String viewPath;
        public String markPath;
        public String pageTag;
        public String pathTag;
        public String firstTag;
        public String secondTag;
        public String thirdTag;
        public boolean skipSecondTag;
        public int matchType;
        public Object customFields;
        public Object itemInfo;

        /**
         * compatTitleKey is stored as pageClassName, and fragmentTitle is stored as given, already
         * wrapped by buildTraceInfo.
         */
        public ViewTraceInfo(String shortKey, String fragmentId, String fragmentTitle, String compatTitleKey, String elementPath, boolean popped, Object extraData, AutoTraceHelper.IDataProvider dataProvider) {
            this.shortKey = shortKey;
            this.fragmentId = fragmentId;
            this.fragmentTitleKey = fragmentTitle;
            this.pageClassName = compatTitleKey;
            this.elementPath = elementPath;
            this.popped = popped;
            this.extraData = extraData;
            this.dataProvider = dataProvider;
        }


        /**
         * Page-level variant with no element path or keys; popped stays false.
         */
        public ViewTraceInfo(String pageKey, String fragmentTitle, Bundle bundle, AutoTraceHelper.IDataProvider dataProvider) {
            this.bundle = bundle;
            this.fragmentTitleKey = fragmentTitle;
            this.pageClassName = pageKey;
            this.dataProvider = dataProvider;
        }

    }

    /**
     * Returns the fragment title tag as ":title#", or null when the tag is missing, empty or not a
     * String.
     */
    @Nullable
    public static String getFragmentTitleKey(View view) {
        if (view != null) {
            Object tag = view.getTag(R.id.trace_record_fragment_title);
            if (tag instanceof String) {
                String title = (String) tag;
                if (!TextUtils.isEmpty(title)) {
                    return wrapWithMarkers(title);
                }
            }
        }
        return null;
    }

    /**
     * One page level met while climbing, innermost first in pageNodes.
     */
    public static class PageNode {
        public String pageClass;
        public String fragmentTitle;
    }

    /**
     * Returns the item only for adapters that implement ItemProvider; any other adapter, or a
     * failure, gives null.
     */
    @Nullable
    public static Object getRecyclerItem(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof ItemProvider) {
            try {
                int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                return ((ItemProvider) adapter).getItem(childAdapterPosition);
            } catch (Exception e) {
                logError(e);
            }
        }
        return null;
    }

    /**
     * Returns "" instead of throwing for an id without a resource name.
     */
    public static String getResourceName(Context context, int id) {
        try {
            return context.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            logError(e);
            return "";
        }
    }

    /**
     * Returns null for a view without an id, so that path part is left empty, and "" when the id
     * cannot be resolved as a resource.
     */
    public static String getViewIdName(View v) {
        try {
            int id = v.getId();

            // 如果没有设置id或者设置成了 View.NO_ID，则交互元素路径中该项则置为空。
            if (id == 0 || id == View.NO_ID) {
                return null;
            }

            // Try to get resource name
            return v.getContext().getResources().getResourceEntryName(v.getId());
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * 是否包含多个相同兄弟节点的 view
     */
    public static boolean hasMultiSameSubView(View view) {
        // Any non-null tag value counts, even Boolean false.
        if (view != null && view.getTag(R.id.trace_id_key_has_multi_same_sub_view) != null) {
            return true;
        }
        return false;
    }

    /**
     * Needs at least two bytes; the second byte is masked to avoid sign extension, while 0x1f in
     * the first byte is positive anyway.
     */
    public static boolean isGzipData(byte[] data) {
        // GZIP 魔数 0x1f8b
        return (data[0] << 8 | data[1] & 0xFF) == 0x1F8B;
    }

    /**
     * 对于 ListView 或者 RecyclerView 两种情况都通过
     */
    public static boolean isListOrRecyclerItem(View view) {
        // A ListView child qualifies only when the list has item listeners; a RecyclerView child
        // always qualifies.
        return isInListItemClickable(view) || isRecyclerItem(view);
    }

    /**
     * Only direct children of a RecyclerView, i.e. item views, match; their descendants do not.
     */
    public static boolean isRecyclerItem(View view) {
        if (view.getParent() instanceof RecyclerView) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否 ViewPager 持有的是 FragmentPager
     */
    public static boolean isFragmentPager(ViewPager pager) {
        // Both fragment adapter kinds count, so callers can treat such a pager as page navigation
        // rather than scrollable content.
        return pager.getAdapter() instanceof FragmentPagerAdapter || pager.getAdapter() instanceof FragmentStatePagerAdapter;
    }

    @Nullable
    public static String getFragmentKey(@NonNull Fragment fragment) {
        return null;
    }

    public static String getViewKey(View view) {
        return null;
    }

    /**
     * Class name plus decimal hashCode, e.g. "a.B#42"; objects that share a hashCode also share
     * the key.
     */
    public static String getObjectKey(@NonNull Object object) {
        return new StringBuilder(object.getClass().getName()).append("#").append(object.hashCode()).toString();
    }

    public static String safeString(String str) {
        return str == null ? "" : str;
    }

    /**
     * Returns first unless it is null, otherwise second, which may itself be null.
     */
    public static String firstNonNull(String first, String second) {
        if (first != null) {
            return first;
        }
        return second != null ? second : null;
    }

}
