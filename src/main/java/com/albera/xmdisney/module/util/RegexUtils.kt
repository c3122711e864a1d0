/*
 * Extracts the line number that follows "index.js:" in Cocos error text.
 */
package com.albera.xmdisney.module.util

object RegexUtils {

    private val cocosLineRegex = Regex("index.js:[0-9]+")

    fun getLineInfo(input:String): String {
        // For "at index.js:42:7", the first match is "index.js:42", which splits into two parts
        // and yields "42". With no match, the result is "".
        val str = cocosLineRegex.find(input)?.value ?:""
        val lines = str.split(":")
        if (lines.size == 2){
            return lines[1]
        }
        return ""
    }

    fun getLineInfoCount(input:String): String {
        val coll = cocosLineRegex.findAll(input)
        return coll.count().toString()
    }

}
