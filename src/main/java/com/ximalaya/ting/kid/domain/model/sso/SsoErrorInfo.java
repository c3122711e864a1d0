/*
 * Holds an error result as four strings (number, code, description, service) and writes them into
 * a Bundle whose keys are the field names.
 */
package com.ximalaya.ting.kid.domain.model.sso;

import android.os.Bundle;

public class SsoErrorInfo {
    private String error_code;
    private String error_desc;
    private String error_no;
    private String service;

    /**
     * Starts every field as "", so getErrorBundle writes no nulls unless a setter was passed null.
     */
    public SsoErrorInfo() {
        this.error_no = "";
        this.error_code = "";
        this.error_desc = "";
        this.service = "";
    }

    /**
     * The keys repeat the field names exactly. Any code that reads this bundle must use the same
     * four strings.
     */
    public Bundle getErrorBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("error_no", this.error_no);
        bundle.putString("error_code", this.error_code);
        bundle.putString("error_desc", this.error_desc);
        bundle.putString("service", this.service);
        return bundle;
    }

    public String getErrorCode() {
        return this.error_code;
    }

    public String getErrorDesc() {
        return this.error_desc;
    }

    public String getErrorNo() {
        return this.error_no;
    }

    public String getService() {
        return this.service;
    }

    public void setErrorCode(String errorCode) {
        this.error_code = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.error_desc = errorDesc;
    }

    public void setErrorNo(String errorNo) {
        this.error_no = errorNo;
    }

    public void setService(String service) {
        this.service = service;
    }
}
