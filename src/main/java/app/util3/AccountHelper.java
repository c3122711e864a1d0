/*
 * Reads facts about the logged-in account and its child profiles from the application's account
 * service. The child helpers use the selected child and fall back to the default child when none
 * is selected. Age and grade use -1 for unknown, and getCurrentUserId uses 0 when no user is
 * logged in.
 */
package app.util3;

import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.service.configcenter.ABTestManager;

import age.BirthDateUtils;
import analytics.ServiceManager;
import app.text.StringUtils;

public final class AccountHelper {
    public static final AccountHelper INSTANCE = new AccountHelper();

    /**
     * Returns -1 when there is no child, when the birthday is null or blank, or when the
     * year-month trimmed from it is null or blank. Otherwise it returns the age that
     * BirthDateUtils calculates from that year-month.
     */
    public static int getChildAge() {
        AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
        boolean flag = accountService.getSelectedChild() != null;
        Child child = flag ? accountService.getSelectedChild() : accountService.getDefaultChild();
        String birthday = child != null ? child.getBirthday() : null;

        if (birthday == null || StringUtils.isBlank(birthday)) {
            return -1;
        }

        BirthDateUtils dateUtils = BirthDateUtils.INSTANCE;
        String yearMonth = dateUtils.trimToYearMonth(birthday);
        return yearMonth == null || StringUtils.isBlank(yearMonth) ? -1 : dateUtils.calculateAge(yearMonth);
    }

    /**
     * Returns the Child itself, not an age; it gives the same result as getSelectedOrDefaultChild.
     */
    public static Child getChildAge2() {
        return getSelectedOrDefaultChild();
    }

    public static Child getSelectedOrDefaultChild() {
        AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
        boolean flag = accountService.getSelectedChild() != null;
        return flag ? accountService.getSelectedChild() : accountService.getDefaultChild();
    }

    /**
     * Returns 0 when the new-user grade test is off. When it is on, the result is the child's
     * grade if that is positive and -1 otherwise, including when there is no child. For example,
     * grade 0 gives -1 and grade 3 gives 3.
     */
    public static int getChildGrade() {
        int grade = 0;
        ABTestManager tm = ABTestManager.INSTANCE;
        if (tm.isNewUserGradeEnabled()) {
            Child child = getSelectedOrDefaultChild();
            grade = child != null ? child.getGrade() : -1;
            if (grade <= 0) {
                grade = -1;
            }
        }
        return grade;
    }

    /**
     * Instance method, reached through INSTANCE, that reads the account from
     * analytics.ServiceManager and not from TingApplication. It returns the first bindStatus entry
     * whose thirdpartyId matches. It returns null when there is no account, no basic info, no
     * bindStatus list or no match. Each element is cast to ThirdPartyUserInfo, so any other
     * element type would throw a ClassCastException.
     */
    public final Account.ThirdPartyUserInfo findThirdPartyUserInfo(int thirdPartyId) {
        Account currentAccount = ServiceManager.getInstance().getAccountService().getCurrentAccount();
        Iterable bindStatus = null;
        Account.BasicInfo basicInfo = currentAccount != null ? currentAccount.getBasicInfo() : null;
        if (basicInfo != null) {
            bindStatus = basicInfo.bindStatus;
        }
        if (bindStatus == null) {
            return null;
        }

        final var iterator = bindStatus.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (((Account.ThirdPartyUserInfo) next).thirdpartyId == thirdPartyId) {
                return (Account.ThirdPartyUserInfo) next;
            }
        }

        return null;
    }

    /**
     * Returns 0 when no user is logged in or when the service has no current account.
     */
    public static long getCurrentUserId() {
        AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
        boolean hasLogin = accountService.hasLogin();
        long id = 0L;
        if (hasLogin) {
            Account currentAccount = accountService.getCurrentAccount();
            if (currentAccount != null) {
                id = currentAccount.getId();
            }
        }
        return id;
    }
}
