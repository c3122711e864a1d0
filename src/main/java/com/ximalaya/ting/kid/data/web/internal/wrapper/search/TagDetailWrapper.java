/*
 * Turns a response holding three groups of tag metadata into a TagDetail. Each group is a list of
 * TagMetaDataWrapper whose values are TagMetaValWrapper entries, and each value can hold further
 * TagMetaDataWrapper entries, so conversion goes through bulkConvert as deep as the response
 * nests. Both wrapper kinds produce the same TagMetaData shape.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.search;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.search.TagDetail;
import com.ximalaya.ting.kid.domain.model.search.TagMetaData;

import java.util.List;

public class TagDetailWrapper extends BaseWrapper<TagDetailWrapper.Data> implements Convertible<TagDetail> {

    public static class Data {

        List<TagMetaDataWrapper> kidMetadatas;
        List<TagMetaDataWrapper> studyMetadatas;
        List<TagMetaDataWrapper> metadataAlbumType;

    }

    public static class TagMetaDataWrapper implements Convertible<TagMetaData> {

        int id;
        String name;
        String displayName;
        int displayType;
        List<TagMetaValWrapper> metadataValues;

        /**
         * Private, so outside this class instances come from reflective deserialization, not from
         * constructor calls.
         */
        private TagMetaDataWrapper() {}

        @Override
        public TagMetaData convert() {
            return new TagMetaData(id, name, displayName, displayType, bulkConvert(metadataValues));
        }

    }

    /**
     * A value converts into the same TagMetaData shape of id, name, display name, display type and
     * children as a metadata level does.
     */
    public static class TagMetaValWrapper implements Convertible<TagMetaData> {

        int id;
        String name;
        String displayName;
        int displayType;
        List<TagMetaDataWrapper> metadatas;

        private TagMetaValWrapper() {}

        @Override
        public TagMetaData convert() {
            return new TagMetaData(id, name, displayName, displayType, bulkConvert(metadatas));
        }

    }

    @Override
    public TagDetail convert() {
        // The three groups are passed to TagDetail in the order kid, study, album type.
        return new TagDetail(
                bulkConvert(data.kidMetadatas),
                bulkConvert(data.studyMetadatas),
                bulkConvert(data.metadataAlbumType)
        );
    }

}
