package com.ximalaya.ting.android.xmtrace;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.xmtrace.model.PageInfo;
import com.ximalaya.ting.android.xmtrace.model.WrapModuleData;

import java.util.HashMap;
import java.util.Map;

import app.trace.ViewTraceUtils;

/**
 * 给视图绑定埋点数据与页面信息，埋点采集（ViewTraceUtils、ExposureTracker、PluginAgent）从视图的 tag 读取。
 */
public class AutoTraceHelper {

    /**
     * 页面或视图在上报时才取数据的提供者。
     */
    public interface IDataProvider {
        Object getData();

        Object getModule();
    }

    /**
     * 带列表位置的数据。
     */
    public static class DataWrap {
        private final int index;
        private final Object data;

        public DataWrap(int index, Object data) {
            this.index = index;
            this.data = data;
        }

        public int getIndex() {
            return index;
        }

        public Object getData() {
            return data;
        }
    }

    public static void bindData(View view, String module, Object data) {
        if (view == null) {
            return;
        }
        view.setTag(R.id.trace_id_key_bind_trace_data, new WrapModuleData(module, data));
    }

    public static void bindData(View view, Object data) {
        bindData(view, "default", data);
    }

    /** 与 {@link #bindData(View, String, Object)} 相同。 */
    public static void b(View view, String module, Object data) {
        bindData(view, module, data);
    }

    public static void bindTraceData(View view, String module, Object data) {
        bindData(view, module, data);
    }

    public static void setBi(View view, String module, Map<String, String> data) {
        bindData(view, module, data);
    }

    public static void setTraceData(View view, Object data) {
        if (view == null) {
            return;
        }
        view.setTag(R.id.trace_id_key_bind_trace_data, data);
    }

    /**
     * 视图自身的埋点 id：由 {@link #getViewTraceParams(View)} 中的 "traceId" 给出，没有时为 null。
     */
    public static String getViewTraceId(View view) {
        Map<String, String> params = getViewTraceParams(view);
        return params == null ? null : params.get("traceId");
    }

    public static String getAutoTraceId(View view) {
        return getViewTraceId(view);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> getViewTraceParams(View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(R.id.trace_id_key_for_mark);
        if (tag instanceof Map) {
            return (Map<String, String>) tag;
        }
        return null;
    }

    private static Map<String, String> obtainViewTraceParams(View view) {
        Map<String, String> params = getViewTraceParams(view);
        if (params == null) {
            params = new HashMap<>();
            view.setTag(R.id.trace_id_key_for_mark, params);
        }
        return params;
    }

    public static boolean isPageRootView(View view) {
        if (view == null) {
            return false;
        }
        Object mark = view.getTag(R.id.trace_mark_view_is_page_root_view);
        return mark instanceof Boolean && (Boolean) mark;
    }

    /**
     * 视图是否位于 Activity 的内容区（android.R.id.content）之内，内容区本身也算。
     */
    public static boolean isInPageContent(View view) {
        View current = view;
        while (current != null) {
            if (current.getId() == android.R.id.content) {
                return true;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    /**
     * 页面显示/隐藏时标记 Fragment 根视图：页面根节点、可见状态与页面 key。
     */
    public static void markFragmentVisible(Fragment fragment, boolean visible) {
        if (fragment == null || fragment.getView() == null) {
            return;
        }
        View view = fragment.getView();
        view.setTag(R.id.trace_mark_view_is_page_root_view, Boolean.TRUE);
        view.setTag(R.id.trace_id_key_for_fragment_status, visible);
        view.setTag(R.id.trace_record_page_class_current, fragment.getClass().getCanonicalName());
        obtainViewTraceParams(view).put("pageKey", ViewTraceUtils.getObjectKey(fragment));
    }

    public static void bindFragmentArguments(Fragment fragment, Bundle bundle) {
        if (fragment == null || fragment.getView() == null || bundle == null) {
            return;
        }
        fragment.getView().setTag(R.id.trace_id_key_bind_page_data_bundle, bundle);
    }

    public static void bindActivityArguments(Activity activity, Bundle bundle) {
        if (activity == null || activity.getWindow() == null || bundle == null) {
            return;
        }
        activity.getWindow().getDecorView().setTag(R.id.trace_id_key_bind_page_data_bundle, bundle);
    }

    public static PageInfo getPageInfo(View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(R.id.trace_id_key_for_page_traceid);
        return tag instanceof PageInfo ? (PageInfo) tag : null;
    }

    public static void setPageInfo(View view, PageInfo pageInfo) {
        if (view == null) {
            return;
        }
        view.setTag(R.id.trace_id_key_for_page_traceid, pageInfo);
    }
}
