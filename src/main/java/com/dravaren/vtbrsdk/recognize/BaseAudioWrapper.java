/*
 * Base for wrappers that turn VTAudioBean entries into AudioItem objects for a book page.
 * Subclasses set the book resource directory and book id, then resolve each entry's URL with
 * getAudioUrlByMode. They then build a background, effect or voice item, and each of these fixes
 * its own type, priority and id before calling the shared builder.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.dravaren.basesdk.service.base.book.VTAudioBean;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtbrsdk.audio.base.AudioItem;

import java.io.File;

public abstract class BaseAudioWrapper {

    protected String mBookResDir;
    protected int mBookId;

    /**
     * Loop is set only when the bean's loop value is exactly 1, so a count such as 5 also yields
     * false.
     */
    private AudioItem convertVTAudioBean2Item(VTAudioBean bean, String url, int srcType, int type, int priority, int id){
        return new AudioItem.Builder()
                .setLoop(bean.getLoop() == 1)
                .setStartTime(bean.getStartAt())
                .setUrl(url)
                .setType(type)
                .setSrcType(srcType)
                .setPriority(priority)
                .setId(id)
                .build();
    }

    /**
     * 获取离线下载后音频的路径
     */
    public String getAudioUrlByMode(int mode, VTAudioBean audioBean){
        // mode 2: online, the file name is the url
        if (mode == 2) {
            return audioBean.getFileName();
        } else {
            // Any mode other than 2 is treated as local: the file name is joined to mBookResDir,
            // so dir /a/b and name x.mp3 give /a/b/x.mp3 with Android's '/' separator.
            return getLocalAudioPath(mBookResDir, audioBean.getFileName());
        }
    }

    private String getLocalAudioPath(String bookResDir, String audioFileName){
        return bookResDir + File.separator + audioFileName;
    }

    public AudioItem makeBgmAudioItem(VTAudioBean audioBean, String audioUrl, int srcType) {
        return convertVTAudioBean2Item(audioBean, audioUrl, srcType, 2, 0, 0);
    }

    public AudioItem makeEffectAudioItem(VTAudioBean audioBean, String audioUrl, int srcType) {
        return convertVTAudioBean2Item(audioBean, audioUrl, srcType, 3, 0, 0);
    }

    public AudioItem makeVoiceAudioItem(VTAudioBean audioBean, String audioUrl, int srcType, int id) {
        // Voice items get priority 600 and the caller's id, while bgm and effect items keep
        // priority 0 and id 0.
        return convertVTAudioBean2Item(audioBean, audioUrl, srcType, 1, 600, id);
    }

    /**
     * 播放页面的朗读音频（数据在本地）
     */
    public abstract void playPageReadingAudioLocal(Context context, int bookId, int pageId, int pageType);

    /**
     * 播放页面的朗读音频（数据在线获取）
     */
    public abstract void playPageReadingAudioOnline(RecognizeEntity.BrsBean.DataBean.PageBean mNewPage);
}
