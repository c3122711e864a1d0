/*
 * Holds an account's id, user name, password and mobile, and its getters never return null.
 */
package sdk;

import android.text.TextUtils;

public class AccountCredentials {

    public String id;

    public String userName;

    public String password;

    public String mobile;

    public AccountCredentials() {
        super();
    }

    public String getId() {
        // Only getId uses TextUtils.isEmpty, while the other getters check for null alone; either
        // way a missing value reads as "".
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public String getUserName() {
        String userName = this.userName;
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        String password = this.password;
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        String mobile = this.mobile;
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // The text includes the id and the user name, but never the password or the mobile.
        return "" + id + "" + userName + "'}";
    }

}
