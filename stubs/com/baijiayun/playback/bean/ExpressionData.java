// Stands in for the playback SDK's model of the emoji set of a recorded class (its SDK is not served by any
// registry), as the playback backend answers it.
package com.baijiayun.playback.bean;

public class ExpressionData {
}
