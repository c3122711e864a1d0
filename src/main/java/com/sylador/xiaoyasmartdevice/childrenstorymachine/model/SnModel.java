/*
 * Mutable holder pairing a product id with a serial number; the serial starts as an empty string,
 * not null, and the id starts at zero.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.model;

public final class SnModel {
    private int prodId;
    private String sn = "";

    public final int getProdId() {
        return prodId;
    }

    public final String getSn() {
        return this.sn;
    }

    public final void setProdId(int prodId) {
        this.prodId = prodId;
    }

    /**
     * Stores whatever it is given, so a null can replace the empty default.
     */
    public final void setSn(String sn) {
        this.sn = sn;
    }

}
