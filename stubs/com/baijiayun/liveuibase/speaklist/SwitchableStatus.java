// Stands in for the live UI SDK's places of a switchable view (its SDK is not served by any
// registry): not placed, in the main video window, maximised, or in the speakers' list.
package com.baijiayun.liveuibase.speaklist;

public enum SwitchableStatus {
    None, MainVideo, MaxScreen, SpeakList
}
