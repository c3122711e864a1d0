/*
 * Wraps the result of a comment operation; its payload converts to nothing more than its success
 * flag.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.comment;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;

public final class CommentOperatorWrapper extends BaseWrapper<CommentOperatorWrapper.Data> {
    public static final class Data implements Convertible<Boolean> {

        private boolean success;

        public final boolean getSuccess() {
            return this.success;
        }

        public final void setSuccess(boolean success) {
            this.success = success;
        }

        /**
         * The primitive flag is boxed, so the result is never null; a flag that was never set
         * reads as false.
         */
        @Override
        public Boolean convert() {
            return success;
        }
    }
}
