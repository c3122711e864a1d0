package com.albera.xmdisney.module.activity

/**
 * 阅读器页面
 */
class CocosReadingActivity : CocosBaseActivity()
