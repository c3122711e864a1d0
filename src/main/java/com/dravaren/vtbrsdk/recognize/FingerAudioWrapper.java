/*
 * Plays finger-point reading audio for a book. loadFingerAudioConfig parses a per-book JSON config
 * into a map from page id to frames. preparePlay converts a page's frame outlines into flat shape
 * arrays and has the base SDK pick which frames match a touch point. playFingerAudio stores the
 * chosen frame and tries the hot-zone effect first. When that effect completes, onAudioComplete
 * plays the stored frame's voice, effect and background audio. This only works if init has
 * registered the wrapper as an audio state listener. A config must also have loaded, directly or
 * through checkFingerAudioResUpdatable, or preparePlay returns null.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.dravaren.basesdk.VTBaseSDKManager;
import com.dravaren.basesdk.service.base.book.FramesBean;
import com.dravaren.basesdk.service.base.book.VTAudioBean;
import com.dravaren.basesdk.service.basecloud.entity.BookInfoEntity;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.audio.base.PageAudio;
import com.dravaren.vtbrsdk.listener.IAudioStateListener;
import com.dravaren.vtbrsdk.model.audio.FingerAudioBean;
import com.dravaren.vtbrsdk.utils.AssetsUtils;
import com.dravaren.vtbrsdk.utils.LogUtils;
import com.dravaren.vtbrsdk.utils.PathUtils;

import java.io.File;
import java.io.FileReader;
import java.util.List;

@Deprecated
class FingerAudioWrapper implements IAudioStateListener
{
    private static final String TAG = "FingerAudioWrapper";
    
    /**
     * Effect codes accepted by playFingerEffect; any other value plays nothing but still returns
     * true once past the throttle.
     */
    static final int TYPE_EFFECT_HOT_ZONE = 1;
    static final int TYPE_EFFECT_NONE_HOT_ZONE = 2;
    
    /**
     * Id given to the hot-zone effect so onAudioComplete can recognise when it ends; the
     * non-hot-zone effect sets no id and triggers no follow-up.
     */
    private static final int ID_SYS_EF_HOTZONE_FINGER_AUDIO = 0x0001_0001;
    
    public static final AudioItem SYS_FINGER_HOTZONE_EF = new AudioItem.Builder()
            .setUrl("sys_finger_hotzone_ef.mp3")
            .setPriority(600)
            .setId(ID_SYS_EF_HOTZONE_FINGER_AUDIO)
            .build();
    
    public static final AudioItem SYS_FINGER_NONEHOTZONE_EF = new AudioItem.Builder()
            .setUrl("sys_finger_nonehotzone_ef.mp3")
            .setType(3)
            .setPriority(600)
            .build();
    
    /**
     * Null until a config parses; each successful load replaces the whole map.
     */
    @Nullable
    private SparseArray<List<FramesBean>> mFingerAudios;
    
    private int mCurBookId;
    private String mBookResPath;
    /**
     * Timestamp from the last loaded config, compared with the server timestamp to decide on an
     * update.
     */
    private long mCurResTimeStamp = 0;
    
    private Handler mHandler;
    private Context mContext;
    
    /**
     * Frame whose audio plays after the hot-zone effect ends; also used to ignore repeated hits on
     * the same frame.
     */
    private FramesBean mCurFrameData;
    /**
     * Time of the last accepted effect request, for the 1000 ms throttle.
     */
    private long mLastFingerEffectTick = 0;
    
    public void init() {
    	// Without this registration onAudioComplete never fires, so the frame audio after a
    	// hot-zone effect never plays.
    	VTAudioCtrl.getInstance().registerAudioStateListener(this);
    }
    
    public FingerAudioWrapper(Context context) {
        mContext = context;
        mHandler = new Handler();
    }
    
    private int[] getAvailableFDFrameIDs(PointFrame pointFrame, float x, float y) {
    	// Returns an empty array rather than null for a missing frame or no shapes; otherwise the
    	// base SDK returns indexes into the page's frame list.
    	int[] index = new int[0];
        if (pointFrame == null) {
        	return index;
        }
        float[][] shapes = pointFrame.getShapes();
        if (shapes == null || shapes.length == 0) {
            LogUtils.e(TAG, "shapes is invalid");
            return index;
        }

        return VTBaseSDKManager.getInstance().getAvailableFDFrameIndexes(shapes, pointFrame.getTypes(), x, y);
    }
    
    /**
     * Parallel arrays: shapes[i] is frame i's outline flattened to x,y pairs and types[i] is its
     * shape type.
     */
    public class PointFrame {
    	private float[][] shapes;
    	private int[] types;

    	private PointFrame() {}
    	
		public float[][] getShapes() {
			return shapes;
		}
		
		public int[] getTypes() {
			return types;
		}
		public void setShapes(float[][] shapes) {
			this.shapes = shapes;
		}
		public void setTypes(int[] types) {
			this.types = types;
		}
    }
    @Nullable 
    private PointFrame getPointFrame(List<FramesBean> framesBeanList) {
    	if (framesBeanList == null || framesBeanList.size() == 0) return null;
    	
        PointFrame pointFrame = new PointFrame();
        float[][] shapes = new float[framesBeanList.size()][];
        int[] types = new int[framesBeanList.size()];
        for (int i = 0; i < framesBeanList.size(); i++) {
            FramesBean.PositionBean positionBean = framesBeanList.get(i).getPosition();
            // One frame without a position or points voids the whole page, so no frame on it can
            // match.
            if (positionBean == null) return null;

            List<FramesBean.Shape> shapeList = positionBean.getShape();
            if (null == shapeList || shapeList.size() == 0) return null;

            // Points are flattened in order; (1,2),(3,4),(5,6) becomes [1,2,3,4,5,6].
            shapes[i] = new float[shapeList.size() * 2];
            for (int j = 0; j < shapeList.size(); j++) {
                shapes[i][2 * j] = shapeList.get(j).getX();
                shapes[i][2 * j + 1] = shapeList.get(j).getY();
            }
            types[i] = positionBean.getShapeType();
        }
        pointFrame.setShapes(shapes);
        pointFrame.setTypes(types);
        
        return pointFrame;
    }
    
    /**
     * Builds one page audio of type 3 with priority 600; file paths are joined to the current
     * book's resource directory, and null lists leave that part unset.
     */
    private void playFingerAudioTruly(FramesBean.AudiosBean audiosBean) {
        if (audiosBean == null) return;
        
        PageAudio pageAudio = new PageAudio();
        pageAudio.type = 3;
        pageAudio.priority = 600;
        
        List<VTAudioBean> bgmList = audiosBean.getBgMusic();
        if (bgmList != null) {
            AudioItem[] bgmItems = new AudioItem[bgmList.size()];
            for (int i = 0; i < bgmList.size(); i++) {
                VTAudioBean vtAudioBean = bgmList.get(i);
                bgmItems[i] = new AudioItem.Builder()
                        .setUrl(mBookResPath + File.separator + vtAudioBean.getFileName())
                        .setLoop(vtAudioBean.getLoop() == 1)
                        .setStartTime(vtAudioBean.getStartAt())
                        .setSrcType(2)
                        .build();
            }
            pageAudio.bgmItems = bgmItems;
        }
        
        List<VTAudioBean> effects = audiosBean.getEffectSound();
        if (effects != null) {
            AudioItem[] effectItems = new AudioItem[effects.size()];
            for (int i = 0; i < effects.size(); i++) {
                VTAudioBean vtAudioBean = effects.get(i);
                effectItems[i] = new AudioItem.Builder()
                        .setUrl(mBookResPath + File.separator + vtAudioBean.getFileName())
                        .setStartTime(vtAudioBean.getStartAt())
                        .setSrcType(2)
                        .build();
            }
            pageAudio.effectItems = effectItems;
        }
        
        List<VTAudioBean> voices = audiosBean.getVoice();
        if (voices != null) {
            AudioItem[] voiceItems = new AudioItem[voices.size()];
            for (int i = 0; i < voices.size(); i++) {
                VTAudioBean vtAudioBean = voices.get(i);
                voiceItems[i] = new AudioItem.Builder()
                        .setUrl(mBookResPath + File.separator + vtAudioBean.getFileName())
                        .setStartTime(vtAudioBean.getStartAt())
                        .setPriority(600)
                        .setSrcType(2)
                        .build();
            }
            pageAudio.voiceItems = voiceItems;
        }
        
        VTAudioCtrl.getInstance().playPageAudio(pageAudio);
    }
    
    /**
     * 检查指读音频资源中是否存在
     * @param bookInfo
     * @return return true,说明需要更新, return false.说明不需要更新
     */
    public boolean checkFingerAudioResUpdatable(BookInfoEntity bookInfo) {
        // Defaults to true, so a missing book directory, missing unzip marker or failed config
        // load all count as needing an update.
        boolean res = true;
        
        int bookID = bookInfo.getBookId();
        String bookFilesDir = PathUtils.getBookFilesPath(mContext, bookID);
        if (bookFilesDir != null) {
            // 检查解压文件是否存在
            File unzipFlag = new File(bookFilesDir, "unzip.txt");
            if (unzipFlag.exists()) {
                // Loading the config here also replaces the frame map, resource path and local
                // timestamp as a side effect.
                if (loadFingerAudioConfig(bookID)) {
                    long serverTimestamp = bookInfo.getTimestamp();
                    
                    LogUtils.i(TAG, "serverTimestamp=" + serverTimestamp 
                            + ", localTimestamp=" + mCurResTimeStamp);
                    // An update is needed only when the server is strictly newer; server 100
                    // against local 100 gives false.
                    res = checkTimeStamp(serverTimestamp, mCurResTimeStamp);
                }
            }
        }
        
        return res;
    }

    /**
     * 解析指读配置json文件，并赋值相关变量
     *
     * @param bookID
     * @return
     */
    public boolean loadFingerAudioConfig(int bookID) {
        String fingerAudioConfigPath = PathUtils.getFingerAudioConfigPath(mContext, bookID);
        if (fingerAudioConfigPath == null) return false;
        
        File json = new File(fingerAudioConfigPath);
        if (!json.exists()) return false;
        
        LogUtils.d(TAG, "finger json path: " + json.getAbsolutePath());
        
        FingerAudioBean fingerAudioBean;
        try (JsonReader jsonReader = new JsonReader(new FileReader(json))) {
            Gson gson = new Gson();
            fingerAudioBean = gson.fromJson(jsonReader, FingerAudioBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "exception: " + e.getMessage());
            return false;
        }
        // A null parse result keeps any previously loaded map, so the method can still return true
        // from an earlier load.
        if (fingerAudioBean != null) {
            mCurBookId = bookID;
            mBookResPath = PathUtils.getBookFilesPath(mContext, bookID);
            mCurResTimeStamp = fingerAudioBean.getTimestamp();
            
            mFingerAudios = new SparseArray<List<FramesBean>>();
            List<FingerAudioBean.PagesBean> pagesBeans = fingerAudioBean.getPages();
            for (FingerAudioBean.PagesBean pageBean : pagesBeans) {
                // A repeated page id overwrites the earlier page's frames.
                mFingerAudios.put(pageBean.getPageId(), pageBean.getFrames());
            }
        }
        return mFingerAudios != null;
    }
    
    @Override
    public void onAudioStart(int type, int id) {
        
    }

    @Override
    public void onAudioComplete(int type, int id) {
        // Only the end of the hot-zone effect triggers playback, using the frame playFingerAudio
        // stored before starting it.
        if (type == 1) {
            if (id == SYS_FINGER_HOTZONE_EF.getId()) {
                playFingerAudioTruly(mCurFrameData.getAudios());
            }
        }
    }
    
    public void playFingerAudio(FramesBean fingerData) {
        if (fingerData == null) return;
        
        LogUtils.d(TAG, "frameId=" + fingerData.getFrameId());
        // A frame id of -1 is ignored and leaves the current frame unchanged.
        if (fingerData.getFrameId() == -1) {
            return;
        }
        
        // While a type 3 voice plays, a hit on the same frame id is dropped so the audio doesn't
        // restart; a different frame replaces it.
        if (VTAudioCtrl.getInstance().isVoicePlaying() 
                && VTAudioCtrl.getInstance().getCurrentVoiceType() == 3) {
            // 已有指读音频在播放中，判断该音频是否是命中同样的热区
            if (mCurFrameData != null) {
                if (mCurFrameData.getFrameId() == fingerData.getFrameId()) {
                    return;
                }
            }
        }
        
        mCurFrameData = fingerData;
        
        // If the effect is throttled or its asset is missing, the frame audio plays at once;
        // otherwise it waits for onAudioComplete.
        if (!playFingerEffect(TYPE_EFFECT_HOT_ZONE)) {
            playFingerAudioTruly(fingerData.getAudios());
        }
    }
    
    // 播放手指触音音效
    public boolean playFingerEffect(int type) {
        // 控制调用频率，每次间隔必须大于1000毫秒
        if (System.currentTimeMillis() - mLastFingerEffectTick < 1000) {
            return false;
        }
        mLastFingerEffectTick = System.currentTimeMillis();

        if (type == TYPE_EFFECT_HOT_ZONE) {
            AudioItem audioItem = SYS_FINGER_HOTZONE_EF;
            if (!AssetsUtils.isFileExist(audioItem.getUrl())) return false;

            VTAudioCtrl.getInstance().playSysAudio(audioItem);
        } else if (type == TYPE_EFFECT_NONE_HOT_ZONE) {
            AudioItem audioItem = SYS_FINGER_NONEHOTZONE_EF;
            if (!AssetsUtils.isFileExist(audioItem.getUrl())) {
                return false;
            }
            VTAudioCtrl.getInstance().playSysAudio(audioItem);
        }
        return true;
    }
    
    /**
     * 准备播放指读内容
     */
    @Nullable 
    public FramesBean[] preparePlay(float x, float y, int pageId) {
        LogUtils.d(TAG, "x=" + x + ", y=" + y + ", pageId=" + pageId);
        
        if (mFingerAudios == null) return null;
        
        List<FramesBean> frameList = mFingerAudios.get(pageId);
        if (frameList == null) return null;

        //事件点
        PointFrame pointfm = getPointFrame(frameList);
        // A null point frame yields an empty array here, so a page with malformed frames returns
        // an empty result rather than null.
        int[] framIndex = getAvailableFDFrameIDs(pointfm,x,y);
        if (framIndex == null) return null;

        LogUtils.d(TAG, "index.length=" + framIndex.length);

        FramesBean[] framesBeanArr = new FramesBean[framIndex.length];
        for (int i = 0; i < framIndex.length; i++) {
            framesBeanArr[i] = frameList.get(framIndex[i]);
            // The index is written onto the shared frame bean held in the map, not onto a copy.
            framesBeanArr[i].setIndex(framIndex[i]);
        }
        return framesBeanArr;
    }
    
    private boolean checkTimeStamp(long serverTimestamp, long localSaveTimestamp) {
        // Strictly greater, so equal timestamps mean no update.
        return serverTimestamp > localSaveTimestamp;
    }
}
