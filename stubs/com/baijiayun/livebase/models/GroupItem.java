// Stands in for the live SDK's group entry of a room user (its SDK is not served by any registry);
// no caller reads its fields, so it holds none.
package com.baijiayun.livebase.models;

public class GroupItem {
}
