/*
 * Carries device parameters as raw strings plus a list of image configuration entries, and leaves
 * all parsing to the caller. Unlike the typed device config entity, it has no setup step and no
 * defaults, so any getter may return null when the source lacks that key. The edge-algorithm and
 * OCR getters also write their value to the debug log on every call.
 */
package com.dravaren.vtloginsdk.login.entitys;

import com.dravaren.vtloginsdk.utils.LogUtils;

import java.util.List;

/**
 * 终端版本n 类型的设备参数
 */
public class DeviceConfigParamsEntity {
    private static final String TAG = "DeviceConfigParamsEntity";
    private List<ImageConfigParam> imageConfigParam;
    private String projectParam;
    private String edgeAlgParam;
    private String fixAlgParam;
    private String cloudParam;
    private String ocrParam;

    /**
     * 默认端云配置参数
     *
     * @return
     */
    public String getCloudParam() {
        return cloudParam;
    }

    /**
     * 终端离线配置参数
     *
     * @return
     */
    public String getEdgeAlgParam() {
        LogUtils.d(TAG, "edgeAlgParam = " + edgeAlgParam);
        return edgeAlgParam;
    }

    /**
     * 固定搜索词
     *
     * @return
     */
    public String getFixAlgParam() {
        return fixAlgParam;
    }

    /**
     * 本地图片配置参数
     *
     * @return
     */
    public List<ImageConfigParam> getImageConfigParam() {
        return imageConfigParam;
    }

    /**
     * OCR配置参数
     *
     * @return
     */
    public String getOcrParam() {
        LogUtils.d(TAG, "ocrParam = " + ocrParam);
        return ocrParam;
    }

    /**
     * 项目配置参数
     *
     * @return
     */
    public String getProjectParam() {
        return projectParam;
    }


    /**
     * Each entry pairs an id and a name with a parameters string that is handed back unparsed.
     */
    public static class ImageConfigParam {
        private int id;
        private String name;
        private String parameters;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getParameters() {
            return parameters;
        }
    }
}
