/*
 * Describes a task keyed by roomId and taskId, with mutable pull flag, index, stream list and
 * resolution list; timeout defaults to 1, and as a plain class it has no generated equals.
 */
package com.baijiayun.blive.bean

class MixSteamAddressBean(val roomId: String, val taskId: String,
                          var pull: Boolean = false,
                          var index: Int = 0,
                          var streamList: List<String>? = null,
                          var streamResolutionList: List<StreamResolution>? = null,
                          var timeout: Int = 1) {
}
