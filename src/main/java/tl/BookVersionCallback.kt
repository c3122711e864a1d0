package tl

import app.book.recommend.SimilarBook

/**
 * Told which version the user picked in the book version list.
 */
interface BookVersionCallback {
    fun onBookSelected(book: SimilarBook)
}
