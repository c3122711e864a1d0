/*
 * Wraps a response whose payload type has no fields, so nothing from the payload body is kept.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.upload;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;

public final class UploadAlbumWrapper extends BaseWrapper<UploadAlbumWrapper.Data> {

    public final class Data {
    }
}
