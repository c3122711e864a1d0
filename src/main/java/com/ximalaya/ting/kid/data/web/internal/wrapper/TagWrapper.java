package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.common.Tag;

/**
 * One tag of an album or a home-page block, as the server sends it.
 */
public class TagWrapper implements Convertible<Tag> {
    public long id;
    public String name;

    @Override
    public Tag convert() {
        return new Tag(id, name);
    }
}
