/*
 * Contract with one query, getQuality, that returns an int setting.
 */
package com.ximalaya.ting.kid.data.web;

public interface IConfigService {
    int getQuality();
}
