package app.util3

/**
 * Count in Chinese units, as NumberUtils.formatCountCn gives it.
 */
fun Long.formatCountCn(): String = NumberUtils.formatCountCn(this)
