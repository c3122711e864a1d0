package com.ximalaya.ting.android.firework.base;

import android.content.Context;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.firework.model.FireworkShowInfo;

import java.util.List;
import java.util.Map;

/**
 * What the app gives the firework module: whether it may show, the pages and animations, the
 * offline resources, and where its logs go.
 */
public interface IFireworkManager {

    boolean isOpen();

    boolean tryToShow(FragmentActivity activity);

    Animation createInAnim();

    Animation createOutAnim();

    void onLog(String key, String eventName, Map<String, String> data);

    void onLog(Map<String, Object> metadata, String refer, String extData);

    void onBackPressed();

    List<String> getDefaultEndPage();

    String getTopPageId(Context context);

    boolean ignorePages(String page);

    boolean ignoreFq();

    void onShow(FireworkShowInfo firework);

    void onClose(FireworkShowInfo firework);

    void onJump(FireworkShowInfo firework, FireworkButton button);

    Fragment createPopPage(Firework firework);

    Fragment createPopPage(FireworkShowInfo fireworkShowInfo);

    void download(FireworkShowInfo firework);

    boolean hasOffLineRes(Firework firework);

    void delete(FireworkShowInfo firework);

    boolean preToShow();

    boolean openNativeDialog();

    void onTraceData(long metaId, String serviceId, Map<String, String> data);
}
