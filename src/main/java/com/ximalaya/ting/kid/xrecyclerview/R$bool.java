/*
 * Gives three names fixed int identifiers beginning with 0x7f05, stored as inlined compile-time
 * constants; nothing is instantiated.
 */
package com.ximalaya.ting.kid.xrecyclerview;

public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;
    public static final int mtrl_btn_textappearance_all_caps = 0x7f05000a;

    private R$bool() {}
}
