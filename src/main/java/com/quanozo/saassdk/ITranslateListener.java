package com.quanozo.saassdk;

import com.quanozo.saassdk.data.WordDetails;

/**
 * 单词解释
 */
public interface ITranslateListener {

	/**
	 * 单词解释成功
	 * @param wordDetails
	 */
    void onSuccess(WordDetails wordDetails);

	/**
	 * 解释失败
	 * @param code  错误码
	 * @param msg   错误信息
	 */
    void onError(String code, String msg);
}
