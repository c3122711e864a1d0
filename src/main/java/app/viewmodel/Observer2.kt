package app.viewmodel

/**
 * Body of the album search of the picture-book cloud: the keyword to search for; empty asks for
 * the first recommendations.
 */
data class Observer2(val keyword: String)
