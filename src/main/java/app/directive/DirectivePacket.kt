/*
 * Gson target that holds the raw directive JSON object, null when absent.
 */
package app.directive

import com.google.gson.JsonObject

data class DirectivePacket(val directive: JsonObject?)
