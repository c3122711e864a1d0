package com.ximalaya.ting.kid.domain.model.hardWare

//扫码的结果
data class SnCodeScanRet(val errorCode:Int=0,val msg:String?="")
