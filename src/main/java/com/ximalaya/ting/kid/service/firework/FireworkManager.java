/*
 * Adapts the firework popup library to the app: it decides whether a popup may show, builds popup
 * fragments by content type, supplies fixed enter and exit animations and forwards log events to
 * XmLogger. The static enabled flag, set through setEnabled, is shared by all instances and
 * checked in tryToShow. Fragment creation runs createPopPage, then createFragment, then
 * getOrCreatePage, then createPage, with one page object cached per content type. Most other
 * callbacks are empty or return fixed values.
 */
package com.ximalaya.ting.kid.service.firework;

import android.content.Context;
import android.util.SparseArray;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.firework.base.IFireworkManager;
import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.firework.model.FireworkShowInfo;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.service.WhiteListService;
import com.ximalaya.ting.kid.listener.IFireworkPage;

import java.util.List;
import java.util.Map;

import app.util3.ViewUtils;

import page.DefaultFireworkPage;

public class FireworkManager implements IFireworkManager {

    public static boolean enabled = true;
    /**
     * Both animations are loaded once in the constructor, and the same objects are returned on
     * every createInAnim and createOutAnim call.
     */
    public final Animation inAnim;
    public final Animation outAnim;
    /**
     * Keyed by content type. For a type with no page a null is stored, and since get then returns
     * null, each later lookup calls createPage again.
     */
    public SparseArray<IFireworkPage> pages = new SparseArray<>();

    public FireworkManager(Context context) {
        inAnim = AnimationUtils.loadAnimation(context, R.anim.ksdk_anim_firework_in);
        outAnim = AnimationUtils.loadAnimation(context, R.anim.ksdk_anim_firework_out);
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public boolean tryToShow(FragmentActivity activity) {
        // Shows only while the static flag is on and the activity is still usable.
        return enabled && !ViewUtils.isActivityUnavailable(activity);
    }

    public final IFireworkPage createPage(Firework firework) {
        // Content type 1 is the only type with a page; any other type yields null.
        if (firework.getContentType() == 1) {
            return new DefaultFireworkPage();
        }
        return null;
    }

    public final IFireworkPage getOrCreatePage(Firework firework) {
        if (firework == null) return null;
        IFireworkPage page = pages.get(firework.getContentType());
        if (page == null) {
            page = createPage(firework);
            pages.put(firework.getContentType(), page);
        }
        return page;
    }

    public final Fragment createFragment(Firework firework) {
        if (firework == null) return null;
        IFireworkPage page = getOrCreatePage(firework);
        if (page != null) {
            return page.createFragmentByFirework(firework);
        }
        return null;
    }

    @Override
    public Animation createInAnim() {
        return inAnim;
    }

    @Override
    public Animation createOutAnim() {
        return outAnim;
    }

    @Override
    public void onLog(String key, String eventName, Map<String, String> data) {
        // An event with any null argument is dropped.
        if (key == null || eventName == null || data == null) {
            return;
        }

        // "close" events go through syncLog; all other event names go through log.
        if ("close".equals(eventName)) {
            XmLogger.syncLog(XmLogger.Builder.buildLog(key, eventName).put(data));
        } else {
            XmLogger.log(XmLogger.Builder.buildLog(key, eventName).put(data));
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public List<String> getDefaultEndPage() {
        return null;
    }

    @Override
    public String getTopPageId(Context context) {
        return null;
    }

    @Override
    public boolean ignorePages(String page) {
        return false;
    }

    @Override
    public boolean ignoreFq() {
        return false;
    }

    @Override
    public void onShow(FireworkShowInfo firework) {
    }

    @Override
    public void onLog(Map<String, Object> metadata, String refer, String extData) {
    }

    @Override
    public void onClose(FireworkShowInfo firework) {
    }

    @Override
    public void onJump(FireworkShowInfo firework, FireworkButton button) {
    }

    @Override
    public Fragment createPopPage(Firework firework) {
        Fragment fragment = createFragment(firework);
        // A fragment that does not implement IFireworkPopPage is not used, so null is returned.
        return fragment instanceof IFireworkPopPage ? fragment : null;
    }

    @Override
    public void download(FireworkShowInfo firework) {
    }

    @Override
    public boolean hasOffLineRes(Firework firework) {
        return false;
    }

    @Override
    public void delete(FireworkShowInfo firework) {
    }

    @Override
    public boolean preToShow() {
        return true;
    }

    @Override
    public boolean openNativeDialog() {
        return false;
    }

    @Override
    public void onTraceData(long i, String s, Map<String, String> map) {

    }

    @Override
    public Fragment createPopPage(FireworkShowInfo fireworkShowInfo) {
        // Only a Firework can be turned into a page; any other show info returns null, and a
        // Firework is cast and passed to the overload above.
        if (!(fireworkShowInfo instanceof Firework)) {
            return null;
        }

        return createPopPage((Firework) fireworkShowInfo);
    }

    /**
     * Delegates the check to the given whitelist service, which must not be null.
     */
    public static boolean isPreviewUrl(WhiteListService whiteListService, String url){
        return whiteListService.isFireworkManagerPreviewUrl(url);
    }

    /**
     * Changes the flag for every instance, since it is static.
     */
    public static void setEnabled(boolean enabled) {
        FireworkManager.enabled = enabled;
    }
}
