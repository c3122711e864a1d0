/*
 * Callback for a picture book record being chosen, with a helper that fills in the default index
 * before calling it.
 */
package com.ximalaya.ting.kid.fragment.album;

import com.ximalaya.ting.kid.domain.model.book.DalteNixDetail;

public interface OnPicBookRecordSelectedListener {

    void onPicBookRecordSelected(DalteNixDetail.Record record, boolean fromUser, int index);

    public static final class OnPicBookRecordSelectedListenerDefaults {
        /**
         * A non-null obj throws right away. If bit 4 of mask is set, index becomes 0, so mask 4
         * with index 7 calls the listener with index 0.
         */
        public static void onPicBookRecordSelectedWithDefaults(
                OnPicBookRecordSelectedListener $this,
                DalteNixDetail.Record record,
                boolean fromUser,
                int index,
                int mask,
                Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: onPicBookRecordSelected");
            }
            if ((mask & 4) != 0) {
                index = 0;
            }
            $this.onPicBookRecordSelected(record, fromUser, index);
        }
    }
}
