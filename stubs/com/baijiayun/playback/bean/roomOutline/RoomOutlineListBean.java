// Stands in for the playback SDK's model of a recorded class's outline (its SDK is not served by any
// registry), as the playback backend answers it.
package com.baijiayun.playback.bean.roomOutline;

public class RoomOutlineListBean {
}
