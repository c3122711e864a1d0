/*
 * Response wrapper whose payload is read directly as a WelfareCardSignActivity, with no conversion
 * step.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.column.WelfareCardSignActivity;

public class WelfareCardSignActivityWrapper extends BaseWrapper<WelfareCardSignActivity>{
}
