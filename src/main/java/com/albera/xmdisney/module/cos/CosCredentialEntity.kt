package com.albera.xmdisney.module.cos

/**
 * @Description Cos临时凭证 密钥数据实体
 */
@kotlinx.parcelize.Parcelize
data class CosCredentialEntity(
    var tmpSecretId: String? = "",
    var tmpSecretKey: String? = "",
    var sessionToken: String? = "",
) : android.os.Parcelable
