/*
 * Holds one selectable time option: a title plus integer type and value.
 */
package welrevik

data class WelreVikTimeSelectBean(
    val title: String,
    val type: Int,
    val value: Int,
)
