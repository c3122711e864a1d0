/*
 * Holds a device configuration whose project and edge-algorithm sections arrive as embedded JSON
 * strings and are parsed on demand into typed beans with built-in defaults. A caller first fills
 * the outer object, then calls setup() to parse projectParam and edgeAlgParam with Gson, and then
 * reads getProjectParam() and getEdgeAljParam(). Until setup() runs, or when a source string is
 * null, those getters return freshly built default beans instead of null.
 */
package com.dravaren.vtloginsdk.login.entitys;

import com.google.gson.Gson;

import java.util.List;

public class DeviceConfigEntity {
    private List<ImageConfigParam> imageConfigParam;
    /**
     * Raw JSON text; setup() parses it into projectParamBean.
     */
    private String projectParam;
    private ProjectParams projectParamBean;
    /**
     * Raw JSON text; setup() parses it into edgeAlgParamBean.
     */
    private String edgeAlgParam;
    private EdgeAlgParam edgeAlgParamBean;
    private String fixAlgParam;
    private FixAlgParam fixAlgParamBean;
    private String cloudParam;

    public String getCloudParam() {
        return cloudParam;
    }

    public EdgeAlgParam getEdgeAljParam() {
        // A new default bean is built on each call while the parsed bean is null, so two calls can
        // return different instances.
        if (edgeAlgParamBean == null) {
            return new EdgeAlgParam();
        }
        return edgeAlgParamBean;
    }

    public FixAlgParam getFixAlgParam() {
        return fixAlgParamBean;
    }

    /**
     * May be null when the source data has no imageConfigParam entry.
     */
    public List<ImageConfigParam> getImageConfigParam() {
        return imageConfigParam;
    }

    public ProjectParams getProjectParam() {
        if (projectParamBean == null) {
            return new ProjectParams();
        }
        return projectParamBean;
    }


    /**
     * Must run after the raw strings are filled and before the typed getters are read, and it
     * replaces both beans on every call. Gson builds the beans through their no-argument
     * constructors, so keys missing from the JSON keep the field defaults: projectParam
     * {"cameraId":2} yields cameraId 2 with a 640x480 preview.
     */
    public void setup() {
        projectParamBean = new Gson().fromJson(projectParam, ProjectParams.class);
        edgeAlgParamBean = new Gson().fromJson(edgeAlgParam, EdgeAlgParam.class);
    }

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

    public static class ProjectParams {
        /**
         * cameraId : 1
         * previewSize : {"width":640,"height":480}
         * isFinger : false
         */

        private int cameraId = DEFAULT_OPEN_CAMERA_ID;
        /**
         * Preset instance, so a parsed project section without previewSize still reports 640x480.
         */
        private PreviewSizeBean previewSize = new PreviewSizeBean();
        private boolean isFinger = DEFAULT_IS_FINGER;

        public int getCameraId() {
            return cameraId;
        }

        public PreviewSizeBean getPreviewSize() {
            return previewSize;
        }

        public boolean isIsFinger() {
            return isFinger;
        }

        public static class PreviewSizeBean {
            /**
             * width : 640
             * height : 480
             */

            private int width = DEFAULT_PREVIEW_WIDTH;
            private int height = DEFAULT_PREVIEW_HEIGHT;

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }

    /**
     * Its roi is preset, so a parsed edge section without roi still yields the region at 20,40
     * sized 600x280.
     */
    public static class EdgeAlgParam {
        /**
         * roi : {"x":20,"y":40,"width":600,"height":280}
         */

        private RoiBean roi = new RoiBean();

        public RoiBean getRoi() {
            return roi;
        }

        public static class RoiBean {
            /**
             * x : 20
             * y : 40
             * width : 600
             * height : 280
             */

            private int x = DEFAULT_ROI_X;
            private int y = DEFAULT_ROI_Y;
            private int width = DEFAULT_ROI_W;
            private int height = DEFAULT_ROI_H;

            public int getX() {
                return x;
            }

            public int getY() {
                return y;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }

    public static class FixAlgParam {
    }

    /**
     * Field names such as flip_type keep the JSON key form, which matters if a field-based mapper
     * like Gson fills this class.
     */
    public static class CloudParam {
        private String comment0;
        private int flip_type;
        private int rotate;

        public String getComment0() {
            return comment0;
        }

        public int getFlip_type() {
            return flip_type;
        }

        public int getRotate() {
            return rotate;
        }
    }


    /**
     * Fallbacks used by the nested beans' field initializers. They apply when a bean is built
     * without values or when a key is missing from the parsed JSON.
     */
    private static final int DEFAULT_PREVIEW_WIDTH = 640;
    private static final int DEFAULT_PREVIEW_HEIGHT = 480;

    private static final int DEFAULT_ROI_X = 20;
    private static final int DEFAULT_ROI_Y = 40;
    private static final int DEFAULT_ROI_W = 600;
    private static final int DEFAULT_ROI_H = 280;

    private static final boolean DEFAULT_IS_FINGER = false;
    private static final int DEFAULT_OPEN_CAMERA_ID = 1;
}
