/*
 * Holds one plurals resource id, used for quantity-dependent strings through getQuantityString.
 */
package com.sylador.xiaoyasmartdevice;

public final class R$plurals {
   public static final int mtrl_badge_content_description = 2131820544;

   private R$plurals() {
   }
}
