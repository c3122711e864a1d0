/*
 * Holds a nullable string and a nullable integer as a serializable data class.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.bean

import java.io.Serializable

data class BoBoBallWifiInfoBean(var s: String?, var r: Int?) : Serializable
