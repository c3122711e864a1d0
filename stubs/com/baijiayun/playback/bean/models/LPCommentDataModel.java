// Stands in for the playback SDK's model of a page of comments on a recorded class (its SDK is not served by any
// registry), as the playback backend answers it.
package com.baijiayun.playback.bean.models;

public class LPCommentDataModel {
}
