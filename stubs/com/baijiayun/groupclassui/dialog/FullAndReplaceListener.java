// Stands in for the group-class UI SDK's listener of the stage-full dialog (its SDK is not served by
// any registry): the dialog hears the same user changes as any user-list view.
package com.baijiayun.groupclassui.dialog;

import com.baijiayun.groupclassui.user.IUserInteractionListener;

public interface FullAndReplaceListener extends IUserInteractionListener {
}
