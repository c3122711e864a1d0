/*
 * Static helpers for the firework popup code: cache-file access under FireworkApi.cacheDir,
 * view-tree and window inspection, dialog tagging, page keys, screen-based resource choice and
 * debug checks. tagDialog writes a page id and title onto a dialog's decor view and getDialogTags
 * reads both back, so the two must use the same tag ids. Several helpers read framework internals
 * by reflection (ActivityThread, WindowManagerGlobal) and return null or false when any lookup
 * throws. Close events are packed into a string map and sent through FireworkApi.getInstance().
 */
package com.ximalaya.ting.android.firework;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.model.Firework;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import exception.DialogIdException;

public class FireworkUtils {
    /**
     * Does nothing when the cache directory or name is null, and deletes only an existing regular
     * file; the result of delete() is ignored.
     */
    public static void deleteCacheFile(String name) {
        if (FireworkApi.cacheDir != null && name != null) {
            File file = new File(FireworkApi.cacheDir, name);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * 读取文件内容字节数组
     */
    @Nullable
    public static byte[] readFileBytes(File file) {
        if (file == null) {
            return null;
        }
        byte[] buffer = null;
        FileInputStream fis = null;
        FileChannel channel = null;
        try {
            fis = new FileInputStream(file);
            channel = fis.getChannel();

            // The buffer is sized once from the channel size, cast to int. The loop keeps reading
            // until read returns 0 (buffer full) or -1 (end of file).
            int fileSize = (int) channel.size();
            ByteBuffer byteBuffer = ByteBuffer.allocate(fileSize);
            while (channel.read(byteBuffer) > 0) {
            }

            buffer = byteBuffer.array();
        } catch (IOException e) {
            e.printStackTrace();
            buffer = null;
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buffer;
    }

    /**
     * Returns the Integer stored under the inflate-layout tag on the view itself, or else on the
     * nearest descendant found breadth-first, because children are queued level by level. A result
     * of 0 means no tagged view was found.
     */
    public static int findInflateLayoutId(View view) {
        Object inflateLayout = view.getTag(com.ximalaya.commonaspectj.R.id.common_key_mark_inflate_layout_name);
        if (inflateLayout != null && inflateLayout instanceof Integer) {
            return (int) inflateLayout;
        }
        if (view instanceof ViewGroup) {
            View childView = view;
            LinkedList<View> childQueue = new LinkedList<View>();
            collectChildViews(childQueue, childView);
            // Each polled child that lacks the tag queues its own children, so the search moves
            // one level down at a time.
            while ((childView = childQueue.poll()) != null) {
                inflateLayout = childView.getTag(com.ximalaya.commonaspectj.R.id.common_key_mark_inflate_layout_name);
                if (inflateLayout != null && inflateLayout instanceof Integer) {
                    childQueue.clear();/*顺便清掉cache */
                    return (int) inflateLayout;
                } else {
                    collectChildViews(childQueue, childView);
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * 子节点加入到 child 队列
     */
    public static void collectChildViews(@NonNull Queue<View> collection, View view) {
        // A view that is not a ViewGroup adds nothing, which ends the search along that branch.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collection.offer(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Nullable
    public static String readCacheFileString(String name) {
        if (FireworkApi.cacheDir == null) return null;

        File file = new File(FireworkApi.cacheDir, name);
        if (file.exists() && file.isFile()) {
            byte[] bytes = readFileBytes(file);
            // Bytes are decoded with the platform default charset, and a read failure also returns
            // null.
            return bytes == null ? null : new String(bytes);
        }

        return null;
    }

    public static Activity findResumedActivity() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Map activities = (Map) mActivitiesField.get(activityThread);
            // Returns the first record whose paused flag is false, in the map's iteration order.
            // Any reflection failure is printed and yields null.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    return activity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Nullable
    public static String joinPageDialogKey(String pageId, String dialogTitle) {
        // Builds keys such as "page1#Sign in". An empty title gives null, while a null pageId is
        // concatenated as the text "null".
        if (TextUtils.isEmpty(dialogTitle)) return null;

        return pageId + "#" + dialogTitle;
    }

    /**
     * 标记 dialog
     */
    public static void tagDialog(String pageId, String dialogTitle, @NonNull Dialog dialog) {
        if (dialog == null) return;
        
        Window window = dialog.getWindow();
        if (window == null) return;
        
        View decor = window.getDecorView();
        if (decor == null) return;
        
        // Tags are written only when both values are non-null, which matches getDialogTags
        // returning null unless both are present.
        if (pageId == null || dialogTitle == null)  return;

        decor.setTag(R.id.firework_dialog_in_page_id, pageId);
        decor.setTag(R.id.firework_dialog_title, dialogTitle);
    }
    
    @Nullable
    public static String[] getDialogTags(Dialog dialog) {
        if (dialog == null) return null;

        Window window = dialog.getWindow();
        if (window == null) return null;

        View decor = window.getDecorView();
        if (decor == null) return null;

        String[] packed = new String[]{
                (String) decor.getTag(R.id.firework_dialog_in_page_id),
                (String) decor.getTag(R.id.firework_dialog_title)
        };
        // Returns [pageId, title] only when both tags were set by tagDialog.
        if (packed[0] == null || packed[1] == null) return null;

        return packed;
    }

    public static int getScreenTier(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (context != null) {
            context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        // With a null activity the metrics stay zero, which gives tier 1.
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;

        int largeRes = 1920 * 1080;
        int middleRes = 1440 * 540;

        // The thresholds are 2,073,600 and 777,600 pixels. For example, 1280x720 = 921,600 passes
        // only the middle one and gives tier 2, while 1080x1920 gives tier 3.
        boolean resLarge = largeRes <= (w * h);
        boolean resNormal = middleRes <= (w * h);

        return resLarge ? 3 : (resNormal ? 2 : 1);
    }

    public static String getPageKey(@NonNull Object page) {
        // A null page yields an empty key.
        if (page == null) return "";

        String pageName = getFragmentPageName(page);

        // A Fragment whose view carries a logic-name tag gets that name appended, e.g.
        // "com.a.HomeFragment:recommend", so two pages of one class can have distinct keys.
        if (!TextUtils.isEmpty(pageName)) {
            return page.getClass().getCanonicalName() + ":" + pageName;
        }
        return page.getClass().getCanonicalName();
    }

    public static String getFragmentPageName(Object page) {
        String pageName = null;
        // Only a Fragment with a created view can supply a name; any other object returns null.
        if (page instanceof Fragment) {
            View fragmentView = ((Fragment) page).getView();
            if (fragmentView != null) {
                pageName = (String) fragmentView.getTag(R.id.firework_page_logic_name);
            }
        }
        return pageName;
    }

    @Nullable
    public static ViewGroup getRootView(Activity activity) {
        if (activity == null) return null;

        ViewGroup container;
        View original = activity.getWindow().getDecorView();
        // Returns null if the window's decor view is not a ViewGroup.
        if (original instanceof ViewGroup) {
            container = (ViewGroup) original;
        } else {
            return null;
        }

        return container;
    }

    /**
     * 在 WindowManagerGlobal 的 view 列表中从栈顶向下查找：若在当前 activity 的 decor view 之前
     * 找到其他 decor view（例如已展示的 dialog），返回 true
     */
    public static boolean isDecorViewAttached(Activity context) {
        if (context == null) return false;

        boolean attached = false;
        try {
            View decor = context.getWindow().getDecorView();
            Class windowManagerGlobalClazz = Class.forName("android.view.WindowManagerGlobal");
            Field mViewsField = windowManagerGlobalClazz.getDeclaredField("mViews");

            Field sDefaultWindowManagerField = windowManagerGlobalClazz.getDeclaredField("sDefaultWindowManager");
            sDefaultWindowManagerField.setAccessible(true);
            Object windowGlobalInstance = sDefaultWindowManagerField.get(null);
            mViewsField.setAccessible(true);

            // mViews 可能是 list，也可能是数组
            Object views = mViewsField.get(windowGlobalInstance);
            // The field type is checked because mViews may be declared as an ArrayList or a
            // View[]; any other type leaves the result false.
            if (mViewsField.getType() == ArrayList.class) {

                ArrayList<View> viewList = (ArrayList<View>) views;
                int count = viewList.size();
                // A single view that is this activity's own decor means nothing else is shown.
                if (count == 1 && viewList.get(0) == context.getWindow().getDecorView()) {
                    return false;
                } else {// 从栈顶向下查找
                    // The walk starts from the newest view. Reaching this decor first gives false,
                    // while meeting another view whose class name ends in .DecorView first gives
                    // true; other views are passed over.
                    for (int i = count - 1; i >= 0; i--) {
                        if (viewList.get(i) == decor) {
                            attached = false;
                            break;
                        } else if (viewList.get(i).getClass().getCanonicalName().endsWith(".DecorView")) {
                            // 当前 decor view 之上还有其他 decor view
                            attached = true;
                            break;
                        }
                    }
                }
            } else if (mViewsField.getType() == View[].class) {
                View[] viewList = (View[]) views;
                int count = viewList.length;
                if (count == 1 && viewList[0] == decor) {
                    return false;
                } else { // 从栈顶向下查找
                    for (int i = count - 1; i >= 0; i--) {
                        if (viewList[i] == decor) {
                            attached = false;
                            break;
                        } else if (viewList[i].getClass().getCanonicalName().endsWith(".DecorView")) {
                            // 当前 decor view 之上还有其他 decor view
                            attached = true;
                            break;
                        }
                    }
                }
            } else {
                attached = false;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attached;
    }

    public static void applyScreenResource(Firework firework, Activity activity) {
        // Only content type 4 is changed. url and md5 are overwritten in place with the variant
        // for the screen tier, so the firework object itself carries the chosen resource
        // afterwards.
        if (firework.getContentType() == 4) {
            // Video
            int tier = getScreenTier(activity);
            if (tier == 3) {
                firework.resource.url = firework.resource.largeVideoUrl;
                firework.resource.md5 = firework.resource.largeMD5;
            } else if (tier == 2) {
                firework.resource.url = firework.resource.middleVideoUrl;
                firework.resource.md5 = firework.resource.middleMD5;
            } else {
                firework.resource.url = firework.resource.smallVideoUrl;
                firework.resource.md5 = firework.resource.smallMD5;
            }
        }
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info and returns false if that lookup throws;
     * isDebugBuild below performs the same check.
     */
    public static boolean isAppDebuggable(Context app) {
        try {
            return (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ignore) {
        }

        return false;
    }


    public static boolean isDebugBuild(Context app) {
        try {
            return (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ignore) {
        }

        return false;
    }

    /**
     * Whether all ancestors of the Fragment are visible
     */
    public static boolean isFragmentVisible(Fragment fragment) {

        // Only ancestors are checked, not the fragment itself. Any ancestor that is hidden or has
        // a false user-visible hint makes the result false, and a top-level fragment returns true.
        for (Fragment current = fragment.getParentFragment(); current != null; current = current.getParentFragment()) {
            if (current.isHidden() || !current.getUserVisibleHint()) {
                return false;
            }
        }
        return true;
    }

    /**
     * md5
     */
    public static String md5Hex(String value) {
        // Each digest byte is masked to 0..255 and written as two lowercase hex digits,
        // zero-padded. Byte -1 becomes ff and byte 10 becomes 0a, giving 32 characters in all.
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] data = digest.digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(data.length * 2);

            for (byte b : data) {
                int i = b & 255;
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException | NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void reportNativeClose(String location, String dialogTitle, long time) {
        // A null title sends nothing.
        if (dialogTitle == null) {
            return;
        }

        Map<String, String> closeInfo = new HashMap<>();
        // nativeId is the MD5 hex of the title, and closeAt is the time written as a decimal
        // string.
        closeInfo.put("nativeId", md5Hex(dialogTitle));
        closeInfo.put("location", location);
        closeInfo.put("dialogTitle", dialogTitle);
        closeInfo.put("closeAt", time + "");

        FireworkApi.getInstance().feedbackNativeLog(closeInfo);
    }

    /**
     *  检查弹窗参数是否完整。如果不完整，RD 可能忘记调用 dialog 的 {@code Dialog.setDialogId}
     *  方法显式设置弹窗参数
     */
    public static void checkDialogArgs(Context context, Object dialog, boolean dialogIdSet, String pageId, String dialogTitle) {
        // Checks run only in debuggable apps with native dialogs enabled; otherwise the method
        // returns without checking.
        if (isAppDebuggable(context) && FireworkApi.getInstance().isOpenNativeDialog()) {
            // A missing setDialogId call is reported first, before the check for an empty pageId
            // or title.
            if (!dialogIdSet) {
                throw new DialogIdException("dialog " + dialog + " did not call through to setDialogId() ");
            }

            if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(dialogTitle)) {
                throw new NullPointerException("dialog 所在的页面对象或者dialog title 不能为空 ！pageId = " + pageId + " dialogTitle = " + dialogTitle);
            }
        }
    }
}
