/*
 * Ids of style resources; like the other R$ classes, this one only holds constants.
 */
package com.ximalaya.featyouxuepai;

public final class R$style {

    public static final int ActTheme1 = 2132017152;

    public static final int LoadingDialogStyle = 2132017491;

    public static final int TaTheme = 2132017669;

    public static final int notAnimation = 2132018425;

    private R$style() {
    }
}
