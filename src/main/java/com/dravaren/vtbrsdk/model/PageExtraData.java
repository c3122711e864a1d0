/*
 * Read-only model nesting page providers, each with a name and a list of media items described by
 * mime and tag. The lists are returned as held, and they stay null until something sets the
 * fields.
 */
package com.dravaren.vtbrsdk.model;

import java.util.List;

public class PageExtraData {

    private List<ProvidersBean> providers;

    public List<ProvidersBean> getProviders() {
        return providers;
    }

    public static class ProvidersBean {
        private List<MediasBean> medias;
        private String name;

        public List<MediasBean> getMedias() {
            return medias;
        }

        public String getName() {
            return name;
        }

        public static class MediasBean {
            private String mime;
            private String tag;

            public String getMime() {
                return mime;
            }

            public String getTag() {
                return tag;
            }
        }
    }
}
