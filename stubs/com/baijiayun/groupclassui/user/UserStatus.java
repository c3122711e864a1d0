// Stands in for the group-class UI SDK's user-list window states (its SDK is not served by any
// registry), posted under EventKey.DisplayUserList.
package com.baijiayun.groupclassui.user;

public enum UserStatus {
    Close
}
