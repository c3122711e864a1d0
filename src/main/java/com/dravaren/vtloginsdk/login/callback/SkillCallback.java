/*
 * Reports a list of skill entities on success, or an integer error code with its message on
 * failure.
 */
package com.dravaren.vtloginsdk.login.callback;

import com.dravaren.vtloginsdk.login.entitys.SkillEntity;

import java.util.List;

public interface SkillCallback {
    void onGetSkillSuccess(List<SkillEntity> result);

    void onGetSkillFailure(int code, String errMessage);
}
