package com.ximalaya.ting.kid.domain.model.column;

import java.io.Serializable;

/**
 * One entry of a column's list: an album, an album package, a banner block...
 */
public interface ColumnItem extends Serializable {
}
