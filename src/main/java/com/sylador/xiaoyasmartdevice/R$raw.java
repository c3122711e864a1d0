/*
 * Holds the ids of two raw resources, readable as byte streams through openRawResource.
 */
package com.sylador.xiaoyasmartdevice;

public final class R$raw {
   public static final int refresh = 2131886131;
   public static final int wifidata = 2131886134;

   private R$raw() {
   }
}
