/*
 * Plain named column whose id and name are held by Name.
 */
package com.ximalaya.ting.kid.domain.model.column;

import com.ximalaya.ting.kid.domain.model.common.Name;

public class Column extends Name {

    public Column(long id, String name) {
        super(id, name);
    }
}
