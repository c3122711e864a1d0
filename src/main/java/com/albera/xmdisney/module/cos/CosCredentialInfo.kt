package com.albera.xmdisney.module.cos

/**
 * @Description Cos临时凭证 数据实体
 */
@kotlinx.parcelize.Parcelize
data class CosCredentialInfo(
    var bucket: String? = "",
    var folderName: String? = "",
    var requestId: String? = "",
    var expiration: String? = "",
    var startTime: Long? = 0L,
    var expiredTime: Long? = 0L,
    var credentials: CosCredentialEntity? = null
) : android.os.Parcelable
