/*
 * Single callback handing the clicked RecommendSoundInfo to its implementer.
 */
package com.ximalaya.ting.kid.container.sound;

import com.ximalaya.ting.kid.domain.model.sound.RecommendSoundInfo;

public interface OnSoundItemClickListener {

    void onSoundItemClick(RecommendSoundInfo sound);
}
