/*
 * Carries the four texts that showRecordDialog places into its title, body and two buttons.
 */
package dubbing

data class RecordDialogData(
    val title: String,
    val content: String,
    val positiveText:String,
    val negativeText:String
)
