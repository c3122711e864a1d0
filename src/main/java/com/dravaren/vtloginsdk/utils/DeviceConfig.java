/*
 * Holds one process-wide set of device settings. load() fills it from the JSON strings of a
 * DeviceConfigParamsEntity, and getters read back camera, preview, region-of-interest, OCR, cloud
 * and edge-detection values. load() parses each section with Gson into a nested bean. Every getter
 * that reads a section checks it for null and falls back to a hard-coded default, so callers get
 * usable values before load() or when a section is missing. The two image parameter strings are
 * looked up lazily by name in the entity's image list and cached until the next load(), while
 * custom preview and recognition sizes are set separately and survive loads.
 */
package com.dravaren.vtloginsdk.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.dravaren.vtloginsdk.login.entitys.DeviceConfigParamsEntity;

import java.util.List;

/**
 * Only one instance exists (private constructor plus holder class), so instance getters that read
 * through get() and through this see the same fields.
 */
public class DeviceConfig {
    private static final String TAG = DeviceConfig.class.getSimpleName();
    /**
     * Fallbacks returned when edgeAlgParams or projectParams is null; the ROI values match
     * RoiBean's field initializers, so a missing edge section and a loaded one without a roi both
     * give 600x280 at (20,40).
     */
    private static final int COVERGAP = 4000, UPLOADGAP = 800, DEFAULT_ROI_W = 600, DEFAULT_ROI_H = 280,
            DEFAULT_ROI_X = 20, DEFAULT_ROI_Y = 40, FRONTGAP = 4000,
            FINGERDELAY = 0, DEFAULT_PREVIEW_WIDTH = 640, DEFAULT_PREVIEW_HEIGHT = 480;
    private static final boolean PROPOSEHAND = false, HANDLEEDGE = false, DEFAULT_IS_FINGER = false;
    /**
     * Names matched against ImageConfigParam.getName() in setImageConfigParam() to pick the high
     * and normal image parameter strings.
     */
    private final String highImageParamsName = "DEFAULT_HR";
    private final String normalImageParamsName = "DEFAULT_A3T1";
    /**
     * Camera used when no project section is loaded; ProjectParams also starts from it when its
     * JSON omits cameraId.
     */
    private  static final int DEFAULT_OPEN_CAMERA_ID = 1;

    public static final int DEVICE_ID_NONE = 0xB0;
    public static final int DEVICE_ID_DEFAULT = 0xB1;


    /**
     * Unparsed cloud JSON kept beside the parsed bean so getCloudParams() can hand the raw string
     * to callers.
     */
    private String cloudParamsStr;
    private CloudParam cloudParams;
    /**
     * Filled lazily from imageConfigParam and reset to null by every load(), so the next getter
     * searches the new list.
     */
    private String normalImageParams, highImageParams;
    private ProjectParams projectParams;
    private EdgeAlgParam edgeAlgParams;
    private OcrParam ocrParams;
    /**
     * Recognition size overrides read by getPreviewWidth/Height; -1 means unset, and any value
     * above zero takes priority over the project preview size.
     */
    private int recogWidth = -1, recogHeight = -1;
    private List<DeviceConfigParamsEntity.ImageConfigParam> imageConfigParam;


    /**
     * Custom preview size, separate from recogWidth/recogHeight; within this class only the
     * getCustomPreview* accessors read it, and 0 means unset.
     */
    private int previewWidth = 0, previewHeight = 0;

    /**
     * Shared parser used by load() for every section except the cloud one, which gets its own Gson
     * instance.
     */
    private Gson gson = new Gson();

    public static DeviceConfig get() {
        return SingletonHolder.sInstance;
    }

    /**
     * Holder idiom: the JVM initialises sInstance when this class is first touched, on the first
     * get() call, without explicit locking.
     */
    public static class SingletonHolder {
        private static final DeviceConfig sInstance = new DeviceConfig();
    }

    private DeviceConfig() {
    }

    /*************************OCR**********************************/
    public static int getOCRHwHeight(){
        // Each OCR getter returns a fixed default when ocrParams or the needed sub-object is
        // absent: 640 wide by 480 high for sizes, 0 for crop type, ROI bounds and scale.
        if(get().ocrParams==null || get().ocrParams.getHrSize() == null){
            return 480;
        }
        return get().ocrParams.getHrSize().getHeight();
    }
    public static int getOCRHwWidth(){
        if(get().ocrParams==null || get().ocrParams.getHrSize() == null){
            return 640;
        }
        return get().ocrParams.getHrSize().getWidth();
    }
    public static int getOCRCwHeight(){
        if(get().ocrParams==null || get().ocrParams.getCwRoi() == null){
            return 480;
        }
        // The CW ROI height may arrive under either the "hight" or the "height" key; the absent
        // one parses as 0, so taking the larger picks whichever was set, e.g. hight=360 with no
        // height gives 360.
        return Math.max(get().ocrParams.getCwRoi().getHight(),
                get().ocrParams.getCwRoi().getHeight());
    }
    public static int getOCRCwWidth(){
        if(get().ocrParams==null || get().ocrParams.getCwRoi() == null){
            return 640;
        }
        return get().ocrParams.getCwRoi().getWidth();
    }
    public static int getOCRCropType(){
        if(get().ocrParams == null){
            return 0;
        }
        return get().ocrParams.getCropType();
    }
    public static int getOCRRoiEnd(){
        if(get().ocrParams==null || get().ocrParams.getScaleInfo() == null){
            return 0;
        }
        return get().ocrParams.getScaleInfo().getRoiEnd();
    }
    public static int getOCRRoiStart(){
        if(get().ocrParams==null || get().ocrParams.getScaleInfo() == null){
            return 0;
        }
        return get().ocrParams.getScaleInfo().getRoiStart();
    }
    public static float getOCRScale(){
        if(get().ocrParams==null || get().ocrParams.getScaleInfo() == null){
            return 0;
        }
        return get().ocrParams.getScaleInfo().getScale();
    }


    /*************************************************************/

    public static int getCloudCwWidth() {
        // Cloud getters return 0 when no cloud section was parsed, which applies to rotate and
        // flip as well as the CW size.
        if (get().cloudParams == null) {
            return 0;
        }
        return get().cloudParams.getCw_width();
    }

    public static int getCloudCwHeight() {
        if (get().cloudParams == null) {
            return 0;
        }
        return get().cloudParams.getCw_height();
    }

    public static int getRotate() {
        if (get().cloudParams == null) {
            return 0;
        }
        return get().cloudParams.getRotate();
    }

    public static int getFlip() {
        if (get().cloudParams == null) {
            return 0;
        }
        return get().cloudParams.getFlip_type();
    }
    /**
     * Reads through get(), which is the same object as this because only one instance exists.
     */
    public int getCameraId(){
        if(get().projectParams == null){
            return DEFAULT_OPEN_CAMERA_ID;
        }
        return get().projectParams.getCameraId();
    }

    public int getCoverGap() {
        if (get().edgeAlgParams == null) {
            return COVERGAP;
        }
        return get().edgeAlgParams.getCoverGap();
    }
    public ProjectParams.CropRoiBean getCropRoi(){
        if (get().projectParams == null) {
            return null;
        }
        return get().projectParams.getImgroi();
    }

    public int getCustomPreviewHeight() {
        return previewHeight;
    }

    public int getCustomPreviewWidth() {
        return previewWidth;
    }

    /**
     * Returns null rather than a default when no edge section is loaded, so callers must check for
     * null.
     */
    public EdgeAlgParam.RecogRoiBean getRecogRoi(){
        return get().edgeAlgParams == null ? null : get().edgeAlgParams.getRecog_roi();
    }

    public int getFingerDelay() {
        if (get().edgeAlgParams == null) {
            return FINGERDELAY;
        }
        return get().edgeAlgParams.getFingerDelay();
    }

    public int getFrontGap() {
        if (get().edgeAlgParams == null) {
            return FRONTGAP;
        }
        return get().edgeAlgParams.getFrontGap();
    }

    public String getHighImageParams() {
        // The first call after load() scans the image list; if no entry carries the expected name,
        // the field stays null and every later call scans again.
        if (highImageParams == null) {
            setImageConfigParam();
        }
        return highImageParams;
    }

    public String getNormalImageParams() {
        // Same lazy lookup as getHighImageParams, keyed by normalImageParamsName.
        if (normalImageParams == null) {
            setImageConfigParam();
        }
        return normalImageParams;
    }

    public int getPreviewHeight() {
        // Precedence: 480 when no project section is loaded, then a positive recogHeight from
        // setRecogHeight, then the project's previewSize, then 480 again if that object is
        // missing. For example, with a project loaded, recogHeight 720 gives 720, and recogHeight
        // -1 with previewSize height 600 gives 600.
        if (get().projectParams == null) {
            return DEFAULT_PREVIEW_HEIGHT;
        }
        //设置过预览大小, 优先使用自定义大小
        if (recogHeight > 0) {
            return recogHeight;
        }
        //Project条件下，使用配置的预览大小
        ProjectParams.PreviewSizeBean previewSize = get().projectParams.getPreviewSize();
        return previewSize == null ? DEFAULT_PREVIEW_HEIGHT : previewSize.getHeight();

    }

    public int getPreviewWidth() {
        // Same precedence as getPreviewHeight using recogWidth; a positive recogWidth is not
        // consulted while no project section is loaded, so the result is 640.
        if (get().projectParams == null) {
            return DEFAULT_PREVIEW_WIDTH;
        }
        //设置过预览大小, 优先使用自定义大小
        if (recogWidth > 0) {
            return recogWidth;
        }
        //Project条件下，使用配置的预览大小
        ProjectParams.PreviewSizeBean previewSize = get().projectParams.getPreviewSize();
        return previewSize == null ? DEFAULT_PREVIEW_WIDTH : previewSize.getWidth();
    }

    /**
     * This is the edge section's recog_height, not the recogHeight override that getPreviewHeight
     * uses.
     */
    public int getRecogHeight() {
        if (get().edgeAlgParams == null) {
            return 0;
        }
        return get().edgeAlgParams.getRecog_height();
    }

    public int getRoiHeight() {
        if (get().edgeAlgParams == null) {
            return DEFAULT_ROI_H;
        }
        // getRoi() never returns null: it creates a RoiBean with the 600x280 at (20,40) defaults
        // when the JSON had no roi.
        return get().edgeAlgParams.getRoi().getHeight();
    }

    public int getRoiWidth() {
        if (get().edgeAlgParams == null) {
            return DEFAULT_ROI_W;
        }
        return get().edgeAlgParams.getRoi().getWidth();
    }

    public int getRoiX() {
        if (get().edgeAlgParams == null) {
            return DEFAULT_ROI_X;
        }
        return get().edgeAlgParams.getRoi().getX();
    }

    public int getRoiY() {
        if (get().edgeAlgParams == null) {
            return DEFAULT_ROI_Y;
        }
        return get().edgeAlgParams.getRoi().getY();
    }

    public int getUploadGap() {
        if (get().edgeAlgParams == null) {
            return UPLOADGAP;
        }
        return get().edgeAlgParams.getUploadGap();
    }

    public boolean isHandleEdge() {
        if (get().edgeAlgParams == null) {
            return HANDLEEDGE;
        }
        return get().edgeAlgParams.isHandleEdge();
    }

    public boolean isProposeHand() {
        if (get().edgeAlgParams == null) {
            return PROPOSEHAND;
        }
        return get().edgeAlgParams.isProposeHand();
    }

    public boolean isSupportFinger() {
        if (get().projectParams == null) {
            return DEFAULT_IS_FINGER;
        }
        return get().projectParams.isFinger();
    }

    /**
     * Replaces every parsed section from the entity; a null JSON string makes Gson return null, so
     * that section falls back to defaults. If parsing throws partway, sections already assigned
     * keep their new values, later ones keep the previous load's values, and the error is only
     * logged.
     */
    public void load(DeviceConfigParamsEntity entity) {
        try {
            // Clears the cached image strings first so the getters resolve them again from the new
            // imageConfigParam.
            resetImageParams();
            get().cloudParamsStr = entity.getCloudParam();
            get().cloudParams = new Gson().fromJson(entity.getCloudParam(), CloudParam.class);
            get().imageConfigParam = entity.getImageConfigParam();
            get().projectParams = gson.fromJson(entity.getProjectParam(), ProjectParams.class);
            get().edgeAlgParams = gson.fromJson(entity.getEdgeAlgParam(), EdgeAlgParam.class);
            get().ocrParams = gson.fromJson(entity.getOcrParam(), OcrParam.class);
        } catch (Exception e) {
            // Logs both to Android Log and LogUtils, quoting the raw edge JSON together with the
            // exception message.
            Log.e(TAG, "EdgeAlgParam：" + entity.getEdgeAlgParam() + "\n" + e.getMessage());
            LogUtils.e(TAG, "EdgeAlgParam：" + entity.getEdgeAlgParam() + "\t" + e.getLocalizedMessage());
        }
    }


    private void resetImageParams() {
        highImageParams = null;
        normalImageParams = null;
    }

    /**
     * Walks the whole list, so when several entries share a name the last one wins; a null list
     * leaves both strings null.
     */
    private void setImageConfigParam() {
        if(get().imageConfigParam == null){
            return;
        }
        for (DeviceConfigParamsEntity.ImageConfigParam i : imageConfigParam) {
            if (highImageParamsName.equals(i.getName())) {
                highImageParams = i.getParameters();
            }
            if (normalImageParamsName.equals(i.getName())) {
                normalImageParams = i.getParameters();
            }
        }
    }

    /**
     * Stored only for getCustomPreviewHeight; getPreviewHeight does not read it.
     */
    public void setCustomPreviewHeight(int customPreviewHeight) {
        this.previewHeight = customPreviewHeight;
    }

    public void setCustomPreviewWidth(int customPreviewWidth) {
        this.previewWidth = customPreviewWidth;
    }

    /**
     * Values above zero override the project preview height in getPreviewHeight; zero or a
     * negative value restores the project value.
     */
    public void setRecogHeight(int recogHeight) {
        this.recogHeight = recogHeight;
    }

    public void setRecogWith(int recogWith) {
        this.recogWidth = recogWith;
    }

    public String getCloudParams() {
        return get().cloudParamsStr;
    }

    /**
     * Filled by Gson from the cloud JSON; field names must match the JSON keys, so renaming a
     * field silently leaves it at 0.
     */
    public static class CloudParam {

        private int cw_width;
        private int rotate;
        private float finger_scale;
        private int finger_mid;
        private int finger_hr_mid;
        private int cw_height;
        private int flip_type;
        private int top_offset;
        private String comment0;

        public String getComment0() {
            return comment0;
        }

        public int getCw_height() {
            return cw_height;
        }

        public int getCw_width() {
            return cw_width;
        }

        public int getFinger_hr_mid() {
            return finger_hr_mid;
        }

        public int getFinger_mid() {
            return finger_mid;
        }

        public float getFinger_scale() {
            return finger_scale;
        }

        public int getFlip_type() {
            return flip_type;
        }

        public int getRotate() {
            return rotate;
        }

        public int getTop_offset() {
            return top_offset;
        }
    }
    /**
     * Keys missing from the OCR JSON keep their initializers, since Gson builds the object with
     * the no-arg constructor, so cropType defaults to 0; nested objects stay null when absent,
     * which the OCR getters check.
     */
    public static class OcrParam{
        private int cropType = 0;
        private ScaleInfoBean scaleInfo;
        private HrSizeBean hrSize;
        private CwRoiBean cwRoi;
        public static class HrSizeBean{
            private int height;
            private int width ;

            public int getHeight() {
                return height;
            }

            public int getWidth() {
                return width;
            }
        }
        public static class ScaleInfoBean{
            private int roiStart = 0;
            private int roiEnd = 0;
            private float scale = 0;

            public int getRoiEnd() {
                return roiEnd;
            }

            public int getRoiStart() {
                return roiStart;
            }

            public float getScale() {
                return scale;
            }

            public void setRoiEnd(int roiEnd) {
                this.roiEnd = roiEnd;
            }

            public void setRoiStart(int roiStart) {
                this.roiStart = roiStart;
            }

            public void setScale(float scale) {
                this.scale = scale;
            }
        }
        public static class CwRoiBean{
            private int width ;
            private int height;
            /**
             * Filled from a "hight" key; getOCRCwHeight takes the larger of this and height.
             */
            private int hight;

            public int getHeight() {
                return height;
            }

            public int getHight() {
                return hight;
            }

            public int getWidth() {
                return width;
            }
        }

        public int getCropType() {
            return cropType;
        }

        public ScaleInfoBean getScaleInfo() {
            return scaleInfo;
        }

        public void setCropType(int cropType) {
            this.cropType = cropType;
        }

        public void setScaleInfo(ScaleInfoBean scaleInfo) {
            this.scaleInfo = scaleInfo;
        }

        public HrSizeBean getHrSize() {
            return hrSize;
        }

        public CwRoiBean getCwRoi() {
            return cwRoi;
        }

        public void setHrSize(HrSizeBean hrSize) {
            this.hrSize = hrSize;
        }

        public void setCwRoi(CwRoiBean cwRoi) {
            this.cwRoi = cwRoi;
        }
    }
    /**
     * Missing keys keep the initializers, giving camera DEFAULT_OPEN_CAMERA_ID, scale 1 and
     * isFinger false.
     */
    public static class ProjectParams {

        private int cameraId = DEFAULT_OPEN_CAMERA_ID;
        private CropRoiBean imgroi;
        private PreviewSizeBean previewSize;
        private boolean isFinger;
        private float scale = 1;

        public int getCameraId() {
            return cameraId;
        }

        public CropRoiBean getImgroi() {
            return imgroi;
        }

        public PreviewSizeBean getPreviewSize() {
            return previewSize;
        }

        public float getScale() {
            return scale;
        }

        public boolean isFinger() {
            return isFinger;
        }


        /**
         * These 640x480 defaults apply only when a previewSize object is present but lacks a key;
         * a wholly absent object is handled in getPreviewWidth/Height.
         */
        public static class PreviewSizeBean {
            /**
             * width : 640
             * height : 480
             */

            private int width = 640;
            private int height = 480;

            public int getHeight() {
                return height;
            }

            public int getWidth() {
                return width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }

        /**
         * Holds both short (w, h) and long (width, height) key forms; each parses independently,
         * and any form the JSON omits stays 0.
         */
        public static class CropRoiBean {

            private int h;
            private int w;
            private int x;
            private int y;
            private int width;
            private int height;
            private float scale;

            public int getH() {
                return h;
            }

            public int getHeight() {
                return height;
            }

            public float getScale() {
                return scale;
            }

            public int getW() {
                return w;
            }

            public int getWidth() {
                return width;
            }

            public int getX() {
                return x;
            }

            public int getY() {
                return y;
            }

        }

    }

    public static class EdgeAlgParam {

        private int coverGap;
        /**
         * Boxed so a missing key stays null instead of 0; getFingerDelay() maps null to 0.
         */
        private Integer fingerDelay;
        private int frontGap;
        private boolean handleEdge;
        private boolean proposeHand;
        private RoiBean roi;
        private int uploadGap;
        private int recog_height;
        private RecogRoiBean recog_roi;

        public int getCoverGap() {
            return coverGap;
        }

        public int getFingerDelay() {
            return fingerDelay == null ? 0 : fingerDelay;
        }

        public int getFrontGap() {
            return frontGap;
        }

        public RecogRoiBean getRecog_roi() {
            return recog_roi;
        }

        public int getRecog_height(){
            return recog_height;
        }

        /**
         * Creates and keeps a default RoiBean on the first call when the JSON had none, so the
         * getRoi* accessors in DeviceConfig never dereference null.
         */
        public RoiBean getRoi() {
            if (roi == null) {
                roi = new RoiBean();
            }
            return roi;
        }

        public int getUploadGap() {
            return uploadGap;
        }

        public boolean isHandleEdge() {
            return handleEdge;
        }

        public boolean isProposeHand() {
            return proposeHand;
        }

        public void setRecog_height(int recog_height) {
            this.recog_height = recog_height;
        }


        public void setRecog_roi(RecogRoiBean recog_roi) {
            this.recog_roi = recog_roi;
        }

        /**
         * Float coordinates, unlike RoiBean's ints; getRecogRoi passes this object to callers
         * unchanged.
         */
        public static class RecogRoiBean {

            private float x;
            private float y;
            private float w;
            private float h;

            public float getH() {
                return h;
            }

            public float getW() {
                return w;
            }

            public float getX() {
                return x;
            }

            public float getY() {
                return y;
            }

            @Override
            public String toString() {
                return "x="+x+" y="+y+" w="+w+" h"+h;
            }
        }
    }


    /**
     * Defaults equal DEFAULT_ROI_W/H/X/Y, so a missing roi and a missing edge section give the
     * same region.
     */
    public static class RoiBean {

        private int height = 280;
        private int width = 600;
        private int x = 20;
        private int y = 40;

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

    }

}
