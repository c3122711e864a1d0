// Stands in for the live UI SDK's kinds of speakers' list item (its SDK is not served by any
// registry); the tree names no kind yet.
package com.baijiayun.liveuibase.speaklist;

public enum SpeakItemType {
}
