/*
 * Holds one recommended book parsed by Gson; the SerializedName annotations map snake_case JSON
 * keys like book_name onto camelCase properties, and prices stay strings.
 */
package app.book.recommend

import com.google.gson.annotations.SerializedName

data class BookRecommend(var price:String,
                    @SerializedName(value = "image_url")
                    var imageUrl:String,
                    var publisher:String,
                    @SerializedName(value = "origin_price")
                    var originPrice:String,
                    @SerializedName(value = "book_name")
                    var bookName:String,
                    @SerializedName(value = "buy_url")
                    var buyUrl:String)
