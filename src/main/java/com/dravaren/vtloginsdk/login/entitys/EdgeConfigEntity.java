/*
 * Holds an evaluation parameter string and a URL.
 */
package com.dravaren.vtloginsdk.login.entitys;

public class EdgeConfigEntity {

    private String eval;
    private String huibenUrl;

    /**
     * Exposed as evalParams, but the stored field is named eval, which is the name a field-based
     * mapper reads.
     */
    public String getEvalParams() {
        return eval;
    }

    public String getHuibenUrl() {
        return huibenUrl;
    }

    public void setEvalParams(String eval) {
        this.eval = eval;
    }

    public void setHuibenUrl(String huibenUrl) {
        this.huibenUrl = huibenUrl;
    }
}
