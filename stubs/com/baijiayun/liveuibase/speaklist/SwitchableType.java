// Stands in for the live UI SDK's kinds of switchable view (its SDK is not served by any registry):
// the courseware, the presenter's main video, or a speaker's video.
package com.baijiayun.liveuibase.speaklist;

public enum SwitchableType {
    PPT, MainItem, SpeakItem
}
