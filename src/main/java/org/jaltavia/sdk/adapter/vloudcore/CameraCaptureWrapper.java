/*
 * Builds and manages one camera capturer for the caller. getCameraCapture returns a real capturer
 * when camera permission is granted and a VloudFakeCameraCapturer when it is not. The real
 * capturer is built by createCameraCapturer, which picks a Camera1 or Camera2 enumerator and
 * chooses a device by preferred id, then by facing, then the first name. It also caches that
 * device's capture formats with duplicates removed, sorted by area. Camera events and switch
 * results come back through eventListener and update selectedCameraName and cameraFacing, which
 * the switch and torch methods read; dispose stops capture and drops the capturer, enumerator and
 * listener.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;

import com.baijiayun.Camera1Enumerator;
import com.baijiayun.Camera2Enumerator;
import com.baijiayun.CameraEnumerationAndroid;
import com.baijiayun.CameraEnumerator;
import com.baijiayun.CameraVideoCapturer;
import com.baijiayun.Logging;
import com.baijiayun.Size;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VloudFakeCameraCapturer;
import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jaltavia.webrtc.sdk.BRTCUtils;

/**
 * 对VloudCapture的相机的简单封装
 */
public class CameraCaptureWrapper {
    private static final String TAG = "CameraCaptureWrapper";
    /**
     * 缓存所支持的相机分辨率
     */
    private List<CameraEnumerationAndroid.CaptureFormat> cameraFormatList = new ArrayList<>();
    /**
     * 由相机格式转换出的分辨率列表
     */
    private List<com.baijiayun.Size> cameraSize = new ArrayList<>();

    /**
     * The capturer handed out by getCameraCapture; it may hold a VloudFakeCameraCapturer, which
     * createCameraCapturer treats as absent and replaces.
     */
    private CameraVideoCapturer cameraCapturer;

    /**
     * Created lazily during capturer creation; the close, disconnect and error callbacks set it
     * back to null so a later creation builds a fresh one.
     */
    public CameraEnumerator cameraEnumerator;

    private Context context;

    /**
     * 相机朝向
     */
    public CameraFacing cameraFacing = CameraFacing.FRONT;

    /**
     * Empty means no preference; a non-empty value is matched against device names ignoring case.
     */
    private String preferredCameraId = "";
    /**
     * Set by device selection, onCameraOpened and onCameraSwitchDone; while non-empty it skips the
     * facing lookup in createCameraCapturer.
     */
    public String selectedCameraName = "";

    /**
     * 应用层设置的相机枚举
     */
    private String cameraEnumType;
    /**
     * 应用层设置的相机是否转换为纹理渲染
     */
    private boolean cameraToTexture;

    /**
     * Set by getCameraCapture on every call, true only when the fake capturer was handed out.
     */
    private boolean isCameraFake = false;

    /**
     * Shared by both switch methods; on success it records the new facing and device name before
     * notifying the listener, so enableTorch and switchCameraWithId see the switched camera.
     */
    private final CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler = new CameraVideoCapturer.CameraSwitchHandler() {
        @Override
        public void onCameraSwitchDone(String cameraName, boolean isFrontCamera) {
            LogUtil.i(TAG, "onCameraSwitchDone: " + cameraName + ", isFrontCamera: " + isFrontCamera);
            cameraFacing = isFrontCamera ? CameraFacing.FRONT : CameraFacing.BACK;
            selectedCameraName = cameraName;
            if (eventListener != null) {
                eventListener.onCameraSwitchDone(isFrontCamera);
            }
        }

        @Override
        public void onCameraSwitchError(String errorDescription) {
            if (eventListener != null) {
                eventListener.onCameraSwitchError(errorDescription);
            }
        }

    };
    public CameraDeviceEventListener eventListener;

    /**
     * id is 0 for FRONT and 1 for BACK; toString returns the upper-case label used in log
     * messages.
     */
    public enum CameraFacing {
        FRONT(0, "FRONT"),
        BACK(1, "BACK");

        private int id;
        private String type;

        CameraFacing(int id, String type) {
            this.id = id;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        @Override
        public String toString() {
            return type;
        }
    }

    public interface CameraDeviceEventListener {
        void onCameraOpened();

        void onCameraClosed();

        void onCameraDisconnected();

        void onFirstFrameAvailable();

        void onCameraFreezed(String errorDescription);

        void onCameraError(String errorDescription);

        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    public CameraCaptureWrapper(Context context) {
        this.context = context;
    }

    /**
     * Returns true at once when a real capturer already exists, so repeated calls keep the current
     * device; a fake capturer does not count and gets replaced.
     */
    private boolean createCameraCapturer() {
        if (cameraCapturer != null && !(cameraCapturer instanceof VloudFakeCameraCapturer)) {
            return true;
        }

        if (!BRTCUtils.hasCameraPermission(context)) {
            BRTCUtils.reportAndLogout(Logging.Severity.LS_ERROR, TAG, "Failed to create camera capture because insufficient permissions");
            return false;
        }

        // 设置是否固定采用camera1/camera2采集视频
        if (cameraEnumType != null && !cameraEnumType.equals("")) {
            // A failed preselection leaves cameraEnumerator null, and createCameraEnumerator below
            // then chooses Camera2 or Camera1 on its own.
            if (!preCreateCameraEnumerator()) {
                LogUtil.w(TAG, "Prepare selection camera: " + cameraEnumType + "(toTexture: " + cameraToTexture + ") is not support, " +
                        "Use the default creation method");
            }
        }

        if (!createCameraEnumerator()) {
            LogUtil.w(TAG, "Failed to create camera capture because CameraEnumerator is null object");
            return false;
        }

        // With no devices listed, creation stops here and cameraCapturer keeps whatever it held.
        if (cameraEnumerator.getDeviceNames().length == 0) {
            LogUtil.e(TAG, "Failed to create camera capture because not found any camera device name");
            return false;
        }

        String[] deviceNames = cameraEnumerator.getDeviceNames();
        for (String name : deviceNames) {
            LogUtil.i(TAG, "Found camera device name: " + name);
        }

        // 如果找到初始化时设置的相机id，就使用指定id的相机，否则进行判断使用
        if (!preferredCameraId.isEmpty()) {

            // On a match the preferred id string itself is stored rather than the enumerator's
            // spelling; an id not in the list is ignored.
            for (String s : deviceNames) {
                if (s.compareToIgnoreCase(preferredCameraId) == 0) {
                    selectedCameraName = preferredCameraId;
                    break;
                }
            }
        }
        // 如果没有设置指定id或指定id无效，就使用按camera facing判断
        if (selectedCameraName.isEmpty()) {
            // Runs only while no name is selected, so a name kept from an earlier open or switch
            // is reused; e.g. with facing BACK and devices "0" (front) and "1" (back) it picks
            // "1".
            LogUtil.i(TAG, "Create camera capture with facing " + cameraFacing.toString());
            // Try to find a camera with the requested facing
            for (String s : deviceNames) {
                if (cameraFacing == CameraFacing.FRONT) {
                    if (cameraEnumerator.isFrontFacing(s)) {
                        selectedCameraName = s;
                        break;
                    }
                } else if (cameraFacing == CameraFacing.BACK) {
                    if (cameraEnumerator.isBackFacing(s)) {
                        selectedCameraName = s;
                        break;
                    }
                }
            }
        }

        // No camera with the requested facing found, use the first one
        if (selectedCameraName.isEmpty()) {
            // Reached when no device has the requested facing, so a device whose only camera faces
            // back still opens it when FRONT was asked for.
            LogUtil.w(TAG, "Not found camera device name by facing(" + cameraFacing.toString() + "), use the first one");
            selectedCameraName = deviceNames[0];
        }

        LogUtil.i(TAG, "Select camera (" + selectedCameraName + "), facing: " + cameraFacing.toString());

        // Each camera event is forwarded to eventListener when one is set; close, disconnect and
        // error also null the enumerator so the next creation rebuilds it.
        cameraCapturer = cameraEnumerator.createCapturer(selectedCameraName, new CameraVideoCapturer.CameraEventsHandler() {

            @Override
            public void onCameraOpening(String cameraName) {

            }

            @Override
            public void onCameraOpened(String cameraName) {
                LogUtil.i(TAG, "Camera opened: " + cameraName);
                selectedCameraName = cameraName;
                if (eventListener != null) {
                    eventListener.onCameraOpened();
                }
            }

            @Override
            public void onCameraClosed() {
                cameraEnumerator = null;
                if (eventListener != null) {
                    eventListener.onCameraClosed();
                }
            }

            @Override
            public void onCameraDisconnected() {
                cameraEnumerator = null;
                if (eventListener != null) {
                    eventListener.onCameraDisconnected();
                }
            }

            @Override
            public void onFirstFrameAvailable() {
                if (eventListener != null) {
                    eventListener.onFirstFrameAvailable();
                }
            }

            @Override
            public void onCameraFreezed(String errorDescription) {
                if (eventListener != null) {
                    eventListener.onCameraFreezed(errorDescription);
                }
            }

            @Override
            public void onCameraError(String errorDescription) {
                cameraEnumerator = null;
                if (eventListener != null) {
                    eventListener.onCameraError(errorDescription);
                }
            }
        });

        // 获取该相机id支持的分辨率以及格式
        List<CameraEnumerationAndroid.CaptureFormat> formatList = cameraEnumerator.getSupportedFormats(selectedCameraName);
        // 缓存分辨率格式
        cameraFormatList.clear();
        // Both caches are emptied before refilling so formats of a previously selected device do
        // not linger.
        cameraSize.clear();
        for (CameraEnumerationAndroid.CaptureFormat f : formatList) {
            cameraFormatList.add(f);
        }
        // 去除重复的分辨率数据
        removeRepeatFormat();
        // 排序
        sortCaptureFormat();
        // 分辨率转换
        formatCameraSize();

        // The format cache is rebuilt before this check, so it already describes the selected
        // device even when no capturer was created.
        if (cameraCapturer == null) {
            return false;
        }
        return true;
    }

    /**
     * Keeps an existing enumerator, including one made by preCreateCameraEnumerator; otherwise
     * prefers Camera2 when the device supports it and falls back to Camera1 with texture capture
     * on.
     */
    private boolean createCameraEnumerator() {
        if (cameraEnumerator == null) {
            if (Camera2Enumerator.isSupported(context)) {
                cameraEnumerator = new Camera2Enumerator(context);
                LogUtil.i(TAG, "Use Camera2 API.");
            } else {
                cameraEnumerator = new Camera1Enumerator(true);
                LogUtil.i(TAG, "Does not support Camera2 API, use Camera1 instead");
            }
        }
        if (cameraEnumerator == null) {
            return false;
        }
        return true;
    }


    /**
     * 分辨率转换
     */
    private List<com.baijiayun.Size> formatCameraSize() {

        // Appends one Size per cached format in sorted order and logs each with its frame rate
        // range; it never clears cameraSize, so the caller must clear it first.
        if (cameraFormatList == null || cameraFormatList.isEmpty()) {
            return cameraSize;
        }

        for (int i = 0; i < cameraFormatList.size(); i++) {
            com.baijiayun.Size size = new com.baijiayun.Size(cameraFormatList.get(i).width, cameraFormatList.get(i).height);
            LogUtil.i(TAG, "Camera size: [" + size.width + "x" + size.height + ", fps range: [" + cameraFormatList.get(i).framerate.min + "~" + cameraFormatList.get(i).framerate.max + "]");

            cameraSize.add(size);
        }
        return cameraSize;
    }

    /**
     * An enumerator that already exists wins without reading the type. Otherwise "camera1" (any
     * case) builds Camera1 with the app's texture flag and "camera2" builds Camera2; any other
     * value leaves it null and returns false.
     */
    private boolean preCreateCameraEnumerator() {
        if (cameraEnumerator != null) {
            return true;
        }
        if (cameraEnumType.equalsIgnoreCase("camera1")) {
            cameraEnumerator = new Camera1Enumerator(cameraToTexture);
            LogUtil.i(TAG, "PreSelection Use Camera1 API.(toTexture: " + cameraToTexture + ")");
        } else if (cameraEnumType.equalsIgnoreCase("camera2")) {
            cameraEnumerator = new Camera2Enumerator(context);
            LogUtil.i(TAG, "PreSelection Use Camera2 API.");
        } else {
            LogUtil.i(TAG, "PreSelection Use " + cameraEnumType + " API is not support");
        }

        if (cameraEnumerator != null) {
            return true;
        }
        return false;
    }

    /**
     * 去除重复的分辨率数据
     */
    private void removeRepeatFormat() {

        // Formats count as duplicates when their sizes match either way round, so 1280x720 and
        // 720x1280 collapse and the earlier entry is kept. After each removal the method calls
        // itself to rescan from the start; e.g. [1280x720, 640x480, 720x1280] becomes [1280x720,
        // 640x480].
        for (int i = 0; i < cameraFormatList.size(); i++) {
            for (int j = i + 1; j < cameraFormatList.size(); j++) {
                if (cameraFormatList.get(i).width == cameraFormatList.get(j).width && cameraFormatList.get(i).height == cameraFormatList.get(j).height
                        || cameraFormatList.get(i).width == cameraFormatList.get(j).height && cameraFormatList.get(i).height == cameraFormatList.get(j).width) {
                    cameraFormatList.remove(j);
                    removeRepeatFormat();
                }
            }
        }
    }

    /**
     * 排序
     */
    private void sortCaptureFormat() {

        // Exchange sort by pixel area, ascending: each position i ends up holding the smallest
        // area of the rest, e.g. 1280x720 (921600) ahead of 640x480 (307200) gets swapped behind
        // it.
        for (int i = 0; i < cameraFormatList.size(); i++) {
            for (int j = i + 1; j < cameraFormatList.size(); j++) {
                if (cameraFormatList.get(i).width * cameraFormatList.get(i).height > cameraFormatList.get(j).width * cameraFormatList.get(j).height) {
                    CameraEnumerationAndroid.CaptureFormat cF = cameraFormatList.get(i);
                    cameraFormatList.set(i, cameraFormatList.get(j));
                    cameraFormatList.set(j, cF);
                }
            }
        }
    }


    /**
     * stopCapture disposes the capturer first; the references are then cleared so a later
     * getCameraCapture rebuilds the enumerator and capturer.
     */
    public synchronized void dispose() {
        LogUtil.i(TAG, "dispose CameraCaptureWrapper");
        stopCapture();
        cameraEnumerator = null;
        cameraCapturer = null;
        eventListener = null;
    }

    /**
     * Returns 0 when no capturer exists, otherwise the capturer's own result.
     */
    public int enableCameraAutoFocus(boolean enable) {
        if (cameraCapturer == null)
            return 0;

        return cameraCapturer.enableCameraAutoFocus(enable);
    }

    /**
     * Always false for the front camera because the torch request is never sent; otherwise true
     * only when the capturer accepted it.
     */
    public boolean enableTorch(boolean enable) {
        if (cameraFacing != CameraFacing.FRONT && cameraCapturer != null && cameraCapturer.enableTorch(enable)) {
            return true;
        }
        return false;
    }

    /**
     * Permission is checked on each call. With it, a missing or fake capturer is rebuilt, and if
     * that fails whatever cameraCapturer held, possibly null, is returned. Without it, a new fake
     * capturer replaces whatever was held.
     */
    public VideoCapturer getCameraCapture() {
        if (BRTCUtils.hasCameraPermission(context)) {
            if (cameraCapturer == null || cameraCapturer instanceof VloudFakeCameraCapturer) {
                createCameraCapturer();
            }
            isCameraFake = false;
        } else {
            cameraCapturer = new VloudFakeCameraCapturer();
            isCameraFake = true;
        }
        return cameraCapturer;
    }

    public CameraFacing getCameraFacing() {
        return cameraFacing;
    }

    /**
     * Asks the enumerator directly, so the result is neither deduplicated nor sorted; an empty
     * list comes back before an enumerator exists or for an empty id.
     */
    public List<CameraEnumerationAndroid.CaptureFormat> getCameraSupportFormats(String cameraId) {
        if (cameraEnumerator == null || cameraId.isEmpty()) {
            return Collections.emptyList();
        }
        return cameraEnumerator.getSupportedFormats(cameraId);
    }

    /**
     * Empty before the first capturer creation and after close, disconnect or error cleared the
     * enumerator.
     */
    public String[] getCameraNames() {
        if (cameraEnumerator != null) {
            return cameraEnumerator.getDeviceNames();
        }
        return new String[0];
    }

    public float getCameraZoomMaxRatio() {
        if (cameraCapturer == null)
            return 0;

        return cameraCapturer.getCameraZoomMaxRatio();
    }

    /**
     * Before any formats are cached the request is echoed back, e.g. asking for 1920x1080 returns
     * 1920x1080.
     */
    public com.baijiayun.Size getClosestSizeByResolution(int width, int height) {
        if (cameraSize.isEmpty()) {
            return new com.baijiayun.Size(width, height);
        }
        return CameraEnumerationAndroid.getClosestSupportedSize(cameraSize, width, height);
    }

    public boolean isCameraAutoFocusEnable() {
        if (cameraCapturer != null && cameraCapturer.isAutoFocusEnable())
            return true;

        return false;
    }

    public boolean isCameraFake() {
        return isCameraFake;
    }

    public boolean isCameraTorchSupported() {
        if (cameraCapturer != null && cameraCapturer.isCameraTorchSupported()) {
            return true;
        }
        return false;
    }

    public boolean isCameraZoomSupported() {
        if (cameraCapturer != null && cameraCapturer.isCameraZoomSupported()) {
            return true;
        }
        return false;
    }

    public void setCameraDeviceListener(CameraDeviceEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Read only during the next capturer creation, and ignored there if an enumerator already
     * exists.
     */
    public void setCameraEnumerator(String type, boolean toTexture) {
        this.cameraEnumType = type;
        this.cameraToTexture = toTexture;

    }

    /**
     * Changes which device createCameraCapturer looks for and what enableTorch checks; it does not
     * switch an open camera.
     */
    public void setCameraFacing(CameraFacing cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public int setFocusPosition(int x, int y) {
        if (cameraCapturer == null)
            return 0;

        return cameraCapturer.setCameraFocusPosition(x, y);
    }

    public void setForceOrientation(int orientation) {
        if (cameraCapturer == null)
            return;

        cameraCapturer.setForceOrientation(orientation);
    }

    /**
     * Read only during capturer creation, and only used when it names a listed device.
     */
    public void setPreferredCameraId(String cameraId) {
        this.preferredCameraId = cameraId;
    }

    public void setZoom(int ratio) {
        if (cameraCapturer == null)
            return;

        cameraCapturer.setZoom(ratio);
    }

    /**
     * Disposes the capturer but keeps the reference; only dispose clears it.
     */
    public synchronized void stopCapture() {
        if (cameraCapturer != null) {
            cameraCapturer.dispose();
        }
    }

    /**
     * Returns true once the request is issued; the outcome arrives later through
     * cameraSwitchHandler.
     */
    public boolean switchCamera() {

        if (cameraCapturer != null) {
            cameraCapturer.switchCamera(cameraSwitchHandler);
            return true;
        }
        return false;
    }

    public boolean switchCameraWithId(String cameraId) {
        LogUtil.i(TAG, "Want to switch camera from [" + selectedCameraName + "] to [" + cameraId + "] for " + cameraCapturer);
        // A request for the camera already selected, compared ignoring case, is refused with
        // false.
        if (cameraCapturer != null && selectedCameraName.compareToIgnoreCase(cameraId) != 0) {
            cameraCapturer.switchCamera(cameraSwitchHandler, cameraId);
            return true;
        }

        LogUtil.w(TAG, "CameraCapture has not ready, or current select camera(" + selectedCameraName + ") does not need to switch. [" + cameraId + "]");
        return false;
    }

}
