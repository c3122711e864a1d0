// Stands in for the group-class UI SDK's chat message callback (its SDK is not served by any
// registry): dialogs only hold it until they are destroyed.
package com.baijiayun.groupclassui.chat.preview;

public interface IChatMessageCallback {
}
