/*
 * Callback that receives the play records as a list when they change.
 */
package com.ximalaya.ting.kid.domain.service.listener;

import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;

import java.util.List;

public interface PlayRecordListener {

    void onPlayRecordChanged(List<PlayRecord> records);

}
