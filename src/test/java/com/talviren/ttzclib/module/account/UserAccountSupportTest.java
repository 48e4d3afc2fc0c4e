/*
 * Checks the singleton UserAccountSupport against the preferences it keeps in its static mSp
 * field. The first test stores a UserInfo and then blanks CommonLib's in-memory copies. It then
 * checks the account getters, the balance guard, the derived flags and the twelve-hour login
 * window kept in the "lot" entry. The second test checks that the last login name and
 * getKeFuUserId are stored apart.
 */
package com.talviren.ttzclib.module.account;

import static org.junit.Assert.*;
import android.content.SharedPreferences;
import com.talviren.commonlib.base.CommonLib;
import com.talviren.commonlib.utils.DateUtils;
import com.talviren.ttzclib.TtzTestBase;
import com.talviren.ttzclib.entity.account.UserInfo;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAccountSupportTest extends TtzTestBase {
    @Test
    public void sessionKeptEncryptedForTwelveHoursWithBalanceAndFlags() throws Exception {
        UserAccountSupport account = UserAccountSupport.INSTANCE;
        account.addLoginData(new UserInfo("u-9", "sk-9", "bob", "", 1, 0, 8.5, "13800001111"));
        // The getters below are expected to return the stored values even with CommonLib's copies
        // blanked here.
        CommonLib.INSTANCE.setUid("");
        CommonLib.INSTANCE.setSessionKey("");
        CommonLib.INSTANCE.setBalance(-1.0);
        // mSp is static, which is why get(null) can read it without an instance.
        Field field = UserAccountSupport.class.getDeclaredField("mSp");
        field.setAccessible(true);
        SharedPreferences file = (SharedPreferences) field.get(null);
        assertEquals("u-9", account.getUid());
        assertEquals("sk-9", account.getSessionKey());
        assertNotEquals("u-9", file.getString("ui", ""));
        assertEquals(8.5, account.getBalance(), 0);
        // A negative amount is expected to leave the balance unchanged at 8.5.
        account.setBalance(-3);
        assertEquals(8.5, account.getBalance(), 0);
        assertTrue(account.isSetWithdrawalPwd() && account.isBindingPhone() && !account.isBindingBankCard());
        assertEquals("-", account.getAllLevelOne());

        // "lot" holds seconds, and 12 * 60 * 60 = 43200. A login 43195 seconds old still counts,
        // while one 43205 seconds old does not. commit() writes synchronously, so isLogin sees the
        // new value.
        file.edit().putInt("lot", DateUtils.INSTANCE.getCurrentTimeMillis10() - 12 * 60 * 60 + 5).commit();
        assertTrue(account.isLogin());
        file.edit().putInt("lot", DateUtils.INSTANCE.getCurrentTimeMillis10() - 12 * 60 * 60 - 5).commit();
        assertFalse(account.isLogin());
    }

    @Test
    public void lastLoginNameAndCustomerServiceIdAreKeptApart() {
        UserAccountSupport account = UserAccountSupport.INSTANCE;
        account.setLastLoginUserName("bob");
        // This is read first because the singleton's storage may already hold an id. setKeFuUserId
        // is expected to append "kf1" plus the "@!,!@" separator to it.
        String before = account.getKeFuUserId();
        account.setKeFuUserId("kf1");
        assertEquals("bob", account.getLastLoginUserName());
        account.setLastLoginUserName("carol");
        assertEquals(before + "kf1@!,!@", account.getKeFuUserId());
    }
}
