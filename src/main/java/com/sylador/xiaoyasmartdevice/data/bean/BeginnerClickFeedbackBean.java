/*
 * Carries one completion flag; the accessors are named isDone and setIsDone rather than after the
 * field.
 */
package com.sylador.xiaoyasmartdevice.data.bean;

import androidx.annotation.Keep;

@Keep
public class BeginnerClickFeedbackBean {

    private boolean is_done;

    public boolean isDone() {
        return is_done;
    }

    public void setIsDone(boolean is_done) {
        this.is_done = is_done;
    }

}
