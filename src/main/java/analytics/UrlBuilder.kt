package analytics

/**
 * 业务,场景,用户ID
 */
object UrlBuilder {

    /**
     * Joins the values into a query string with no encoding: for example, buildUrl("a", "b", 7)
     * gives "b=a&s=b&u=7".
     */
    fun buildUrl(business: String, scene: String, userId: Long): String {
        return "b=${business}&s=${scene}&u=${userId}"
    }
}
