/*
 * Holds a camera region's width, height and position as percentages.
 */
package com.albera.xmdisney.module.model

data class CameraData(
  val widthPercent: Float,
  val heightPercent: Float,
  val xPercent: Float,
  val yPercent: Float,
)
