package app.sidebar

/**
 * Where a loaded page goes in the play list: it replaces the list, is appended, or is inserted
 * right after the reason header.
 */
enum class InsertKind {
    REPLACE,
    APPEND,
    PREPEND_AFTER_HEADER
}
