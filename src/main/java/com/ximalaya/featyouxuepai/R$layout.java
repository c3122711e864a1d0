/*
 * Ids of three layout resources to inflate; the private constructor prevents instantiation.
 */
package com.ximalaya.featyouxuepai;

public final class R$layout {

    public static final int activity_talogin = 2131558446;

    public static final int dialog_loading = 2131558578;

    public static final int dlg_tourist_item = 2131558634;

    private R$layout() {
    }
}
