/*
 * Holds one chat image to save: raw bitmap bytes or a GIF source string, with isGif selecting
 * which field is used.
 */
package com.baijiayun.livebase.widgets.dialog.preview

class ChatImgSaveModel {
    var bitmapSrc: ByteArray? = null
    var gifSrc: String = ""
    var isGif:Boolean = false


    constructor(isGif:Boolean,bitmapSrc:ByteArray?){
        this.isGif = isGif
        this.bitmapSrc = bitmapSrc
    }

    constructor(isGif:Boolean,gifSrc:String){
        this.isGif = isGif
        this.gifSrc = gifSrc
    }
}
