/*
 * Speaker event kinds. getEntries exposes the constants as a Kotlin EnumEntries list in
 * declaration order.
 */
package com.sylador.xiaoyasmartdevice.reversecontrol.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SpeakerEvent {
    SPEED,
    VOLUME,
    PLAYLIST,
    PROCESSION,
    PAUSE_PLAY,
    RESUME_PLAY,
    NEXT_PLAY,
    PREVIOUS_PLAY,
    SPEAKER_STATUS,
    CONTROL_SPEAKER;

    public static EnumEntries<SpeakerEvent> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

}
