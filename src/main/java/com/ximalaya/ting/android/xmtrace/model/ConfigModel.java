package com.ximalaya.ting.android.xmtrace.model;

import java.util.List;
import java.util.Map;

/**
 * The trace config of one page, as the config file holds it: the page's exposure and departure
 * events, the click, scroll and scroll-depth events of its views, and its dialogs.
 */
public class ConfigModel {
    public String pageName;
    public String pageTitle;
    public int isCommon;
    public List<Map<String, String>> keyProperties;
    public ExposureEvent exposureEvent;
    public ExposureEvent departureEvent;
    public List<TrackEvent> trackEvents;
    public List<Scroll> scrolls;
    public List<ScrollDepths> scrollDepths;

    /**
     * One property of an event: its name, how its value is read (type) and from where (express).
     */
    public static class Attr {
        public String name;
        public String type;
        public String express;
        public String desc;

        @Override
        public String toString() {
            return "Attr{name=" + name + ", type=" + type + ", express=" + express + "}";
        }
    }

    /**
     * A resource the page's events report with their properties.
     */
    /**
     * A group of resource properties reported with an event: in the config its attribute rules,
     * in an event the values read with them.
     */
    public static class GRes {
        /**
         * The groups every event reports, when its own config names none.
         */
        public static List<GRes> greses;

        public String name;
        public List<Attr> attrs;
        public Map<String, String> props;
    }

    public static class TrackEvent extends BaseModel {
        public String name;
        public String desc;
        public String type;
        public int dataId;
        public int metaId;
        public List<Attr> attrs;
        public List<GRes> greses;

        @Override
        public String toString() {
            return "TrackEvent{viewId=" + viewId + ", name=" + name + ", metaId=" + metaId + ", dataId=" + dataId + ", attrs=" + attrs + "}";
        }
    }

    public static class Scroll extends TrackEvent {
    }

    public static class ScrollDepths extends TrackEvent {
    }

    public static class ExposureEvent {
        public transient int eventType;
        public String name;
        public String desc;
        public int dataId;
        public int metaId;
        public List<Attr> attrs;
        public List<GRes> greses;
        private transient boolean needWaiting;

        public boolean isShowPage() {
            return eventType == Event.EVENT_TYPE_TRACE_EVENT;
        }

        public boolean isNeedWaiting() {
            return needWaiting;
        }

        public void setNeedWaiting(boolean needWaiting) {
            this.needWaiting = needWaiting;
        }

        @Override
        public String toString() {
            return "ExposureEvent{name=" + name + ", metaId=" + metaId + ", dataId=" + dataId + ", attrs=" + attrs + "}";
        }
    }

    /**
     * A page-show exposure.
     */
    public static class Exposure extends ExposureEvent {
    }

    /**
     * A page-leave exposure.
     */
    public static class Departure extends ExposureEvent {
    }

    public static class DialogExposure {
        public String name;
        public int dataId;
        public int metaId;
        public List<Attr> exposureAttrs;
    }

    public static class DialogView {
        public String path;
        public DialogExposure dialogExposure;
        public List<TrackEvent> trackEvens;
    }
}
