/*
 * Ids of string resources. app_name has the value 2131951775, the same as app_name in
 * com.ximalaya.download.android.R$string, so both names point at one string resource.
 */
package com.ximalaya.featyouxuepai;

public final class R$string {

    public static final int app_name = 2131951775;

    public static final int str_immediate_login = 2131953099;

    public static final int str_immediate_register = 2131953100;

    public static final int str_is_tourist = 2131953101;

    public static final int str_login_tip = 2131953102;

    public static final int txt_cancel = 2131953313;

    public static final int txt_exch_user_ac = 2131953314;

    public static final int txt_login = 2131953315;

    public static final int txt_login_tip = 2131953316;

    public static final int txt_ta_apply_info_tip = 2131953317;

    public static final int txt_ta_user_info = 2131953318;

    private R$string() {
    }
}
