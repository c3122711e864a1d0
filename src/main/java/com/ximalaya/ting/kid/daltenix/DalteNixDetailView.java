/*
 * Single-method view contract that loads a resource by its id.
 */
package com.ximalaya.ting.kid.daltenix;

import com.ximalaya.ting.kid.domain.model.ResId;

public interface DalteNixDetailView {
    void load(ResId id);
}
