/*
 * Callback that receives the search history as a list of keyword strings after it changes.
 */
package com.ximalaya.ting.kid.domain.service.listener;

import java.util.List;

public interface SearchHistoryListener {

    void onSearchHistoryChanged(List<String> keywords);

}
