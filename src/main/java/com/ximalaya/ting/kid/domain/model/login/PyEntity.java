/*
 * Contract for objects that can hand back a pinyin string of themselves.
 */
package com.ximalaya.ting.kid.domain.model.login;

/**
 * @description: 实现此接口的类，可以取出拼音字符串
 */

public interface PyEntity {

    String getPinyin();
}
