/*
 * Holds a single nullable audio patch result as an immutable value.
 */
package com.ximalaya.ting.kid.domain.model

data class ResourcePlanInfo(val audioPatchResult: AudioPatchResultBean?)
