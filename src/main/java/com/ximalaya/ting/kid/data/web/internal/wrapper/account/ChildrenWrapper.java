/*
 * Holds a response listing a parent account and its children. No convert is defined here, so the
 * parent and the ChildWrapper list are left as public fields for callers to map.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.account;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;

import java.util.List;

public class ChildrenWrapper
        extends BaseWrapper<ChildrenWrapper.Data> {

    public static class Data {
        public ParentWrapper parent;
        /**
         * Each entry turns into a Child through ChildWrapper.convert.
         */
        public List<ChildWrapper> children;
    }

    /**
     * Most flags here are ints or strings rather than booleans and are kept exactly as received;
     * isFirstDayNewUser is the only boolean.
     */
    public static class ParentWrapper {
        public long uid;
        public long profile;
        public String expiryTime;
        public String paidStatus;
        public boolean isFirstDayNewUser;
        public int vipType;
        public int vipRank;
        public int vipFlag;
        public int isSignCashBackUser;
        public int isAlbumSignCashBackUser;
        public int isUniComVip;
        public int hasFirstMonthDiscount;
        public int status;
        public int isOldUser;
        public String svipPaidStatus;
        public int vipCategory;
        public Privileges privileges;
    }

    /**
     * Nested privilege flags: openAccount is a boolean, while hasScan is an int code.
     */
    public static class Privileges {
        public boolean openAccount;
        public int hasScan;
    }

}
