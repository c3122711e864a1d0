/*
 * Binds BaseWrapper's data type to PepOrderBooks and adds no members or conversion.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.pep;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.domain.model.pep.PepOrderBooks;

public class PepOrderBooksWrapper extends BaseWrapper<PepOrderBooks> {
}
