package com.ximalaya.ting.android.loginservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录接口的基本返回：返回码 ret（0 为成功）与提示 msg。可经 Parcel 传递，子类先写/读这两项。
 */
public class BaseResponse implements Parcelable {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void readFromParcel(Parcel source) {
        ret = source.readInt();
        msg = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ret);
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
