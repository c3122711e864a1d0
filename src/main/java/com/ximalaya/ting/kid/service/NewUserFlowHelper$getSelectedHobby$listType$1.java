/*
 * Captures List<? extends HobbyTagBean> as a runtime Type through Gson's TypeToken, for parsing
 * such lists.
 */
package com.ximalaya.ting.kid.service;

import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.kid.domain.model.newuser.HobbyTagBean;

import java.util.List;

public final class NewUserFlowHelper$getSelectedHobby$listType$1 extends TypeToken<List<? extends HobbyTagBean>> {
}
