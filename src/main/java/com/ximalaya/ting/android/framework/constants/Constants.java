/*
 * Holds one public static string constant, SIGNATURECONSTANT, for other code to reference.
 */
package com.ximalaya.ting.android.framework.constants;

public class Constants {
    public static final String SIGNATURECONSTANT = "YOUR_SIGNATURE_CONSTANT";
}
