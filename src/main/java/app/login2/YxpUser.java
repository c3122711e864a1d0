/*
 * Immutable, serializable holder for the profile fields produced by
 * YxpLoginManager.parseLoginResult, with a toString listing every field.
 */
package app.login2;

import java.io.Serializable;

/**
 * YXP用户信息对象
 */
public class YxpUser implements Serializable {
    public final String thirdId;//账号ID
    public final String userName;//昵称
    public final String phone;//手机号
    public final String headUrl;//头像
    public final int gradeType;//年级类型

    /**
     * The parameter order puts headUrl before phone, unlike the field order, so callers must pass
     * arguments in this order and not swap the two strings.
     */
    public YxpUser(String thirdId, String userName, String headUrl, String phone, int gradeType) {
        this.thirdId = thirdId;
        this.userName = userName;
        this.headUrl = headUrl;
        this.phone = phone;
        this.gradeType = gradeType;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        return "YXPUser{" +
                "thirdId='" + thirdId + '\'' +
                ", userName='" + userName + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", phone='" + phone + '\'' +
                ", gradeType=" + gradeType +
                '}';
    }
}
