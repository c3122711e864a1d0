/*
 * Holds six constant string labels, one for each stage: copy, unzip, md5 check, download, hot
 * update and error dialog.
 */
package com.albera.xmdisney.module.activity

class CocosKeyStep {
    companion object {
        const val STEP_COPY = "复制阶段"

        const val STEP_UNZIP = "解压阶段"

        const val STEP_MD5 = "md5校验阶段"

        const val STEP_DOWNLOAD = "下载阶段"

        const val STEP_HOT_UPDATE = "热更新阶段"

        const val STEP_ERROR_DIALOG = "出错弹框阶段"
    }
}
