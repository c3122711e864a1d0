/*
 * Holds one similar-book entry; every field except bookId is nullable.
 */
package app.book.recommend

data class SimilarBook(var bookId:Int,
                  var name:String?,
                  var isbn:String?,
                  var publisher:String?,
                  var coverImage:String?,
                  var author:String?,
                  var description:String?,
                  var thumbnailUrl:String?,
                  var edition:String?,
                  var recType:Int?){
    /**
     * True only when recType equals 1, so a null recType yields false.
     */
    fun isRecTypeOne():Boolean{
        return recType == 1
    }
}
