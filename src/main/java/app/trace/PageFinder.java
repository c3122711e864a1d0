/*
 * Works out the name of the page on screen, starting from the top activity. findPageName collects
 * the added, visible fragments that pass isTopOfBackStack, recursing through child fragment
 * managers, into a list and a class-name map. It returns early for two play-page class names, then
 * asks pickBestFragment for the last large-enough fragment that is not a common page. If no
 * fragment qualifies, it walks the content view tree breadth-first, using PageNode records that
 * fillNode fills and addChildViews queues, and returns the name of the last large-enough marked
 * root. The static cachedMethod holds the reflected getCurrentFragment method and is shared by
 * every call.
 */
package app.trace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.R;
import com.ximalaya.ting.android.xmtrace.model.ConfigDataModel;
import com.ximalaya.ting.android.xmtrace.model.ConfigModel;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 查找当前页面：可见的fragment、页面根节点以及页面参数
 */
public class PageFinder {


    /**
     * 构造页面参数
     *
     * @param intent   intent参数
     * @param rootView 页面根view
     * @return intent参数与数据合并后的map，两者都为空时返回null
     */
    public static Map buildPageParams(Intent intent, View rootView) {

        // Either source may be missing. Null comes back only when both are absent; otherwise
        // mergeBundleMap builds a fresh map, which can itself be empty.
        AutoTraceHelper.IDataProvider rootDataProvider = ViewTraceUtils.getRootDataProvider(rootView);
        Bundle bundle = intent != null ? intent.getExtras() : null;
        Object data = rootDataProvider != null ? rootDataProvider.getData() : null;

        if (bundle != null || data != null) {
            return mergeBundleMap(bundle, data);
        }
        return null;
    }

    /**
     * 收集activity上可见的fragment（包括子fragment）
     *
     * @param activity 宿主
     * @param fragmentMap 类名到fragment的映射
     * @return 可见的fragment列表
     */
    public static List<Fragment> collectFragments(Activity activity, Map<String, Fragment> fragmentMap) {
        // The list is returned on every path, so callers get an empty list rather than null.
        List<Fragment> result = new LinkedList<>();
        // Only a FragmentActivity has a support fragment manager, so any other activity
        // contributes no fragments.
        if (!(activity instanceof FragmentActivity)) {
            return result;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        if (fragmentActivity.getSupportFragmentManager() == null) {
            return result;
        }

        List<Fragment> fragments = fragmentActivity.getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return result;
        }
        // A fragment counts only if it is non-null, added, not hidden, has a true user-visible
        // hint and has a view. The filters run in that order, and any failure skips the fragment
        // and its children.
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (!fragment.isAdded()) {
                continue;
            }
            if (fragment.isHidden() || !fragment.getUserVisibleHint()) {
                continue;
            }
            if (fragment.getView() == null) {
                continue;
            }
            if (isTopOfBackStack(fragment)) {
                result.add(fragment);
                // The map is keyed by class name, so two visible fragments of one class leave only
                // the later one in the map, while the list keeps both.
                fragmentMap.put(fragment.getClass().getName(), fragment);
            }

            // The recursion sits outside the back-stack check, so the visible children of a
            // fragment that fails isTopOfBackStack are still collected.
            collectChildFragments(fragment, result, fragmentMap);
        }

        return result;
    }

    /**
     * 递归收集可见的子fragment
     *
     * @param parent parent
     * @param result result
     * @return 没有子fragment时返回true
     */
    @SuppressLint("RestrictedApi")
    public static boolean collectChildFragments(Fragment parent, List<Fragment> result, Map<String, Fragment> fragmentMap) {
        // Returns true when the parent is null, its child manager or list is null, or the list is
        // empty. It returns false whenever there were child entries, even if none of them was
        // collected.
        if (parent == null || parent.getChildFragmentManager() == null || parent.getChildFragmentManager().getFragments() == null) {
            return true;
        }
        List<Fragment> fragments = parent.getChildFragmentManager().getFragments();
        if (fragments.isEmpty()) {
            return true;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (!fragment.isAdded()) {
                continue;
            }
            if (fragment.isHidden() || !fragment.getUserVisibleHint()) {
                continue;
            }
            if (fragment.getView() == null) {
                continue;
            }
            if (isTopOfBackStack(fragment)) {
                result.add(fragment);
                fragmentMap.put(fragment.getClass().getName(), fragment);
            }
            // Each parent is added before its children, so the result is in depth-first pre-order.
            // Because pickBestFragment scans from the end, deeper and later fragments win.
            collectChildFragments(fragment, result, fragmentMap);
        }
        return false;
    }

    /**
     * 缓存通过反射查找到的getCurrentFragment函数
     */
    public static WeakReference<Method> cachedMethod;

    /**
     * 通过反射调用ManageFragment上面的getCurrentFragment函数
     *
     * @param manageFragment ManageFragment
     * @return 当前fragment，失败时返回null
     */
    public static Fragment reflectCurrentFragment(Object manageFragment) {

        Fragment currentFragment = null;

        Class childClz = manageFragment.getClass();

        try {
            // The cache holds one Method for whichever class was looked up first. Invoking it on
            // an object of another class throws, and the catch below turns that into null.
            Method method = (cachedMethod != null) ? cachedMethod.get() : null;

            if (method == null) {
                // getDeclaredMethod sees only methods declared on that exact class, not inherited
                // ones. setAccessible allows a private one to be invoked.
                method = childClz.getDeclaredMethod("getCurrentFragment");
                method.setAccessible(true);
                // The weak reference lets the Method be collected. When that happens, the next
                // call repeats the lookup.
                cachedMethod = new WeakReference<>(method);
            }
            currentFragment = (Fragment) method.invoke(manageFragment);

        } catch (Exception e) {
            // Any failure yields null: a missing method, a result that is not a Fragment, or an
            // exception thrown inside the call.
            currentFragment = null;
        }

        return currentFragment;
    }

    /**
     * 查找当前页面名称
     *
     * @param ptrInfo 从子控件传递下来的ViewTraceInfo
     * @return 当前页面名称
     */
    public static String findPageName(ViewTraceUtils.ViewTraceInfo ptrInfo) {
        // With no top activity there is nothing to inspect, so no page name is returned.
        Activity topActivity = AppUtils.getTopActivity();

        if (topActivity == null) {
            return null;
        }

        //获取页面的fragment列表
        Map<String, Fragment> fragmentMap = new HashMap<>();
        // collectFragments fills fragmentMap as a side effect; the map is used only for the
        // play-page checks below.
        List<Fragment> fragments = collectFragments(topActivity, fragmentMap);

        // 播放页作为特例，直接返回其类名
        if (fragmentMap.containsKey("com.ximalaya.ting.android.main.playModule.PlayFragment")) {
            // The key is getName() while the return value is getCanonicalName(); for a top-level
            // class the two strings are identical.
            Fragment fragment = fragmentMap.get("com.ximalaya.ting.android.main.playModule.PlayFragment");
            return fragment.getClass().getCanonicalName();
        }
        if (fragmentMap.containsKey("com.ximalaya.ting.android.main.playpage.fragment.AudioPlayFragment")) {
            Fragment fragment = fragmentMap.get("com.ximalaya.ting.android.main.playpage.fragment.AudioPlayFragment");
            return fragment.getClass().getCanonicalName();
        }

        Fragment betterFragment = pickBestFragment(fragments, ptrInfo);

        if (betterFragment != null) {
            return betterFragment.getClass().getCanonicalName();
        }

        // 都查找不到，就从contentView开始遍历view树，查找页面根节点
        View decroView = topActivity.getWindow().getDecorView();

        // Reached only when no fragment qualified. The view-tree walk starts at the activity's
        // content container.
        View contentView = decroView.findViewById(android.R.id.content);

        List<PageNode> pageNodes = new ArrayList<>();
        PageNode contentNode = new PageNode();
        contentNode.viewRef = new WeakReference<>(contentView);

        LinkedList<PageNode> pageNodeList = new LinkedList<>();
        pageNodeList.add(contentNode);

        Intent intent = topActivity.getIntent();
        // Nodes are polled from the head and children are appended at the tail, so pageNodes ends
        // up in breadth-first order, with deeper nodes last.
        while (!pageNodeList.isEmpty() ) {
            PageNode node = pageNodeList.poll();
            if (node == null){
                continue;
            }

            View nodeView = node.viewRef.get();
            if (nodeView == null){
                continue;
            }

            // needParams is false here, so only identity, root and traversal flags are filled; no
            // arguments or data are gathered.
            fillNode(intent, fragments, node, nodeView, false);

            // A marked root whose fragment check failed is not descended into, which prunes its
            // whole subtree.
            if (!node.isTraversable) {
                continue;
            }

            if (node.isPageRoot) {
                pageNodes.add(node);
            }
            // Children copy this node's pageName, but fillNode overwrites it when each child is
            // polled.
            addChildViews(nodeView, node, pageNodeList);
        }


        // 从后往前检测，高超过屏幕的1/4且宽超过屏幕一半的页面根节点返回其页面名称
        if (!pageNodes.isEmpty()) {
            // Same thresholds as pickBestFragment. On a 1080x1920 screen the limits are 480 and
            // 540: a 1080x400 root is skipped, while a 1080x1200 root is chosen.
            int heightRange = AppUtils.getScreenHeight() / 4;
            int widthRange = AppUtils.getScreenWidth() / 2;
            // Scanning backwards makes the deepest qualifying root in breadth-first order win.
            for (int i = pageNodes.size() - 1; i >= 0; i--) {
                PageNode node = pageNodes.get(i);
                if (node.viewRef == null || node.viewRef.get() == null){
                    continue;
                }
                View view = node.viewRef.get();
                if (view.getMeasuredHeight() > heightRange
                        && view.getMeasuredWidth() > widthRange) {

                    // pageName is null for a root that carries no class tag, and that null is
                    // returned without looking at earlier nodes.
                    return node.pageName;
                }
            }
        }

        return null;
    }

    /**
     * 通过反射取出Bundle内部的mMap，并追加数据
     */
    public static Map mergeBundleMap(Bundle bundle, Object data) {
        // This empty map is the result when both inputs are null and on every failure path, so the
        // method never returns null.
        Map map = new HashMap();
        if (bundle == null && data == null) {
            return map;
        }

        try {
            Object dataObj = null;
            if (bundle != null) {
                Class<?> clsBundle = bundle.getClass();
                Class<?> clsSuper = clsBundle.getSuperclass();
                // Reads the mMap field declared on the bundle's direct superclass. If the field is
                // absent or inaccessible, the exception is logged and the empty map is returned.
                Field fMap = clsSuper.getDeclaredField("mMap");
                fMap.setAccessible(true);
                dataObj = fMap.get(bundle);
            }
            // With no bundle, the copy starts from an empty map so that data alone still produces
            // a result.
            if (dataObj == null) {
                dataObj = new HashMap();
            }
            // A non-Map field value falls through to the empty map at the end.
            if (dataObj instanceof Map) {
                // Field.get returns the bundle's own map object, so it is copied before the put
                // below and the bundle stays as it was.
                Map cloneMap = new HashMap((Map) dataObj);
                if (data != null) {
                    // The data goes under the single key "append#data" and replaces any bundle
                    // entry with that key.
                    cloneMap.put("append#data", data);
                }
                // An empty bundle with null data gives the fresh empty map rather than the empty
                // copy.
                if (cloneMap.size() == 0) {
                    return map;
                }
                return cloneMap;
            }
        } catch (NoSuchFieldException e) {
            // Each of the three handlers logs the error and falls through to the empty map.
            ViewTraceUtils.logError(e);

        } catch (IllegalAccessException e) {
            ViewTraceUtils.logError(e);

        } catch (Exception e) {
            ViewTraceUtils.logError(e);

        }

        return map;
    }

    /**
     * 从fragment列表末尾开始，查找宽高足够大且不是公共配置页面的fragment
     *
     * @param fragments      fragment列表
     * @param ptrViewTraceInfo 从子控件传递下来的ViewTraceInfo
     * @return 获取到的Fragment；
     */
    public static Fragment pickBestFragment(List<Fragment> fragments, ViewTraceUtils.ViewTraceInfo ptrViewTraceInfo) {

        if (fragments == null || fragments.isEmpty()) {
            return null;
        }

        //判断是不是由ManageFragment创建
        boolean isManage = TextUtils.equals(fragments.get(0).getClass().getSimpleName(),"ManageFragment");

        // Integer division: a fragment must be taller than a quarter of the screen height and
        // wider than half the screen width.
        int he = AppUtils.getScreenHeight() / 4;
        int wi = AppUtils.getScreenWidth() / 2;
        int size = fragments.size();

        Fragment manageFragment = null;
        if(isManage){
            // getCurrentFragment is called reflectively on the first fragment; null here means no
            // restriction is applied below.
            manageFragment = reflectCurrentFragment(fragments.get(0));
            if (manageFragment != null) {
                Class clz = manageFragment.getClass();
                String pageName = clz.getCanonicalName();
                String fragmentTitleKey = ViewTraceUtils.getFragmentTitleKey(manageFragment.getView());

                ConfigModel configModel = ConfigDataModel.findPageConfigModel(pageName, fragmentTitleKey, ptrViewTraceInfo);
                if (configModel != null && configModel.isCommon == 1) {
                    // A current fragment whose config has isCommon == 1 is dropped, which disables
                    // the filter at the identity check and lets any non-common fragment be chosen.
                    manageFragment = null;
                }
            }
        }
        // Scans from the end, so child fragments, which collectFragments appends after their
        // parents, are preferred.
        for (int pos = size - 1; pos >= 0; pos--) {
            Fragment fragment = fragments.get(pos);
            View contentView = fragment.getView();
            if (contentView == null) {
                continue;
            }
            String pageName = fragment.getClass().getCanonicalName();
            // Any class whose canonical name ends in ".WelcomeFragment" is never chosen.
            if (pageName.endsWith(".WelcomeFragment"))
                continue;
            String fragmentTitleKey = ViewTraceUtils.getFragmentTitleKey(fragment.getView());
            ConfigModel configModel = ConfigDataModel.findPageConfigModel(pageName, fragmentTitleKey, ptrViewTraceInfo);
            if (configModel != null && configModel.isCommon == 1) {
                continue;
            }
            // Once a non-common current fragment is resolved, only that exact instance can be
            // returned; every other fragment, the first one included, is skipped.
            if (isManage && manageFragment != null && manageFragment != fragment) {
                continue;
            }


            // The comparison is strict, so a fragment whose view has not been measured yet (0x0)
            // never qualifies.
            if (contentView.getMeasuredHeight() > he && contentView.getMeasuredWidth() > wi) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * 查找类名一致且根view为target的fragment
     * @param fragmentList fragment列表
     * @param className 类名
     * @param target 根view
     * @return 找到的fragment，没有时返回null
     */
    public static Fragment findFragment(List<Fragment> fragmentList, String className, View target) {
        if (fragmentList == null || fragmentList.isEmpty()) {
            return null;
        }
        for (Fragment frag: fragmentList) {
            // The view is compared by identity, so a fragment of the right class whose root is
            // another view does not match.
            if (frag.getClass().getCanonicalName().equals(className)
                    && frag.getView() == target) {
                return frag;
            }
        }
        return null;
    }

    /**
     * 填充view节点的信息，判断是不是页面根节点
     *
     * @param intent     activity的intent
     * @param fragments  可见的fragment列表
     * @param parentNode 要填充的节点
     * @param viewNode   节点对应的view
     * @param needParams 是否收集页面参数
     */
    public static void fillNode(Intent intent, List<Fragment> fragments, PageNode parentNode, View viewNode, boolean needParams) {
        // The given node is filled in place; despite the parameter name, it is the node itself and
        // not its parent.
        PageNode pageNode = parentNode;
        //赋值id的名称
        pageNode.viewId = getViewName(viewNode);
        pageNode.className = viewNode.getClass().getName();

        // 设置了 trace_mark_view_is_page_root_view 的view可能是页面pageRoot节点
        Object rootTag = viewNode.getTag(R.id.trace_mark_view_is_page_root_view);
        // The tag must be a Boolean; a missing tag means the view is not a root.
        boolean isPageRoot = rootTag != null ? (boolean) rootTag : false;

        Fragment fragment = null;
        String pageName = null;
        // Traversal is on by default and is turned off only for a marked root that fails the
        // fragment check.
        pageNode.isTraversable = true;

        if (isPageRoot) {
            Object tag = viewNode.getTag(R.id.trace_record_page_class_current);

            pageName = tag != null ? (String) tag : null;
            // A view named "content", or one with no page-class tag, stays a root without any
            // fragment lookup.
            if (pageName != null && !"content".equals(pageNode.viewId)) {
                // 对应的fragment必须可见
                fragment = findFragment(fragments, pageName, viewNode);

                // The root mark holds only if a fragment of that class owns this exact view and is
                // added, visible, not hidden and user-visible.
                isPageRoot = fragment != null
                        && fragment.isAdded()
                        && fragment.isVisible()
                        && !fragment.isHidden()
                        && fragment.getUserVisibleHint();
            }
            if (!isPageRoot) {
                pageNode.isTraversable = false;
                //跳过
                return;
            }

            // 没有子控件的ViewGroup 不是PageRoot
            if (viewNode instanceof ViewGroup) {
                // An empty ViewGroup stays traversable but is not counted as a page root.
                if (((ViewGroup) viewNode).getChildCount() == 0) {
                    isPageRoot = false;
                }
            }
        }
        pageNode.isPageRoot = isPageRoot;
        pageNode.pageName = pageName;

        Bundle bundle = null;
        Object data = null;

        String pagePath = null;
        // 没必要的数据不收集
        if (isPageRoot && fragment != null) {
            // pagePath is set only for fragment-backed roots; every other node gets null.
            pagePath = ViewTraceUtils.getFragmentTitleKey(fragment.getView());

            if (needParams) {
                bundle = fragment.getArguments();

                AutoTraceHelper.IDataProvider fragmentDataProvider = ViewTraceUtils.getDataProvider(fragment.getView());
                if (fragmentDataProvider != null) {
                    data = fragmentDataProvider.getData();
                }

                // params stays unset when the fragment has neither arguments nor provider data.
                if (bundle != null || data != null) {
                    pageNode.params = mergeBundleMap(bundle, data);
                }
            }
        } else if (needParams && isPageRoot && "content".equals(pageNode.viewId)) {
            //从容器中获取页面的基本参数
            pageNode.params = buildPageParams(intent, viewNode);

            // The bundle and data are re-read so that the node keeps the raw values alongside the
            // merged params.
            bundle = intent != null ? intent.getExtras() : null;
            AutoTraceHelper.IDataProvider dataProvider = ViewTraceUtils.getRootDataProvider(viewNode);

            data = dataProvider != null ? dataProvider.getData() : null;
        } else if (needParams) {
            // Non-root nodes get only the view's own trace data; params is left unset.
            data = ViewTraceUtils.getTraceData(viewNode);
        }
        // These three fields are written on every call, so values left from an earlier fill of the
        // same node are replaced.
        pageNode.bundle = bundle;
        pageNode.data = data;
        pageNode.pagePath = pagePath;
    }

    public static String getViewName(View view) {
        int id = view.getId();
        // -1 is View.NO_ID, so a view without an id gets a null name.
        return -1 == id ? null : ViewTraceUtils.getResourceName(view.getContext(), id);
    }

    /**
     * 返回栈为空，或者返回栈记录中没有与fragment的tag同名的记录时返回true
     * @param fragment fragment
     * @return 是否保留该fragment
     */
    public static boolean isTopOfBackStack(Fragment fragment) {

        // Returns false as soon as one back-stack entry name equals the fragment's tag, a null
        // name matching a null tag.
        int backStackEntryCount = fragment.getFragmentManager().getBackStackEntryCount();

        if (backStackEntryCount == 0) {
            return true;
        }
        // With entries "a" and "b", tag "c" reaches the last index with no match and returns true,
        // while tag "b" breaks out and returns false.
        for (int j = 0; j < backStackEntryCount; j++) {
            FragmentManager.BackStackEntry backStackEntryAt = fragment.getFragmentManager().getBackStackEntryAt(j);
            if ((backStackEntryAt.getName() != null && backStackEntryAt.getName().equals(fragment.getTag())) ||
                    (backStackEntryAt.getName() == null && fragment.getTag() == null)) {
                break;
            }
            // True is returned here only after the final entry is checked without a match.
            if (j == backStackEntryCount -1) {
                return true;

            }
        }
        return false;
    }

    public static void addChildViews(View view, PageNode pageNode, LinkedList<PageNode> pageNodeList) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        if (viewGroup.getChildCount() == 0) {
            return;
        }

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);

            // INVISIBLE and GONE children are skipped together with their whole subtrees.
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            //忽略列表类的组件
            if (child instanceof AbsListView || child instanceof RecyclerView || child instanceof GridView){
                continue;
            }
            // Only ViewGroup children become nodes, so plain views and list containers are never
            // examined as page roots.
            if (child instanceof ViewGroup) {
                PageNode next = new PageNode();
                next.pageName = pageNode.pageName;
                next.viewRef = new WeakReference<>(child);

                pageNodeList.add(next);
            }
        }
    }

    /**
     * view树的节点
     */
    public static class PageNode {
        //判断是不是页面的顶层view
        public boolean isPageRoot;
        //是否继续遍历该节点
        public boolean isTraversable;
        //view的id名称
        public String viewId;
        //view的类名
        public String className;
        //页面的类名
        public String pageName;
        //页面的参数
        public Map params;
        //页面的Bundle参数
        public Bundle bundle;
        //页面的数据
        public Object data;
        //view实体
        public WeakReference<View> viewRef;

        /**
         * Holds the fragment title key for fragment-backed roots and null for all other nodes.
         */
        public String pagePath;
    }
}
