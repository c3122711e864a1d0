package com.albera.xmdisney.module.cos

/**
 * @Description Cos临时凭证 数据实体
 */
@kotlinx.parcelize.Parcelize
data class CosCredentialResponse(
    var ret: Int = 0,
    var code: Int = 0,
    var message: String?,
    var data: CosCredentialInfo?
) : android.os.Parcelable
