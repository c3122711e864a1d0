// Stands in for the live UI SDK's beauty-filter setting page (its SDK is not served by any registry):
// the beauty filters belong to the vendor RTC engine, which is not in the build, so the page shows
// an empty panel.
package com.baijiayun.liveuibase.widgets.setting.fragment;

import android.os.Bundle;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment;

public class SettingBeautyFragment extends BaseSettingFragment {

    private static final String ARG_IS_PREVIEW = "is_preview";

    /** isPreview: whether the page opens from the camera preview before entering the class. */
    public static SettingBeautyFragment newInstance(boolean isPreview) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_PREVIEW, isPreview);
        SettingBeautyFragment fragment = new SettingBeautyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bjy_base_layout_setting_beauty;
    }
}
