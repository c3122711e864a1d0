package app.sidebar

/**
 * Why the video-album play list loads a page: first load of a tab, pull to refresh, or load more.
 */
enum class LoadType {
    INITIAL_TAB,
    PULL_REFRESH,
    LOAD_MORE
}
