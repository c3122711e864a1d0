package media.query

import android.database.Cursor

/**
 * Reads one kind of media row from a MediaStore cursor: the columns to ask for, and how a row
 * becomes a T.
 */
abstract class MediaColumnParser<T> {

    abstract fun projection(): Array<String>

    abstract fun parse(cursor: Cursor): T

    fun getProjection(): Array<String> = projection()
}
