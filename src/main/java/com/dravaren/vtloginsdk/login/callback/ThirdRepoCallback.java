/*
 * Delivers the list of third-party repository records, or an error code and message if the fetch
 * fails.
 */
package com.dravaren.vtloginsdk.login.callback;

import com.dravaren.vtloginsdk.login.entitys.ThirdReposEntity;

import java.util.List;

public interface ThirdRepoCallback {
    void onGetThirdRepoSuccess(List<ThirdReposEntity> repoList);

    void onGetThirdRepoFailure(int code, String errMessage);
}
