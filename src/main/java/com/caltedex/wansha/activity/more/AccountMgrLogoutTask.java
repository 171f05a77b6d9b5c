/*
 * Runnable that wipes per-user state on logout. It empties the session root, stops location
 * tracking, deletes the three draft paths, and empties the attend-blog, private-message and notice
 * tables. It also unmarks the current account, remembering its login name, clears the application
 * session, and resets notification and image or cache settings to defaults. Each database helper
 * is opened before its deletes and closed after them. The account's uid and login name are read
 * from the application before clearSession runs.
 */
package com.caltedex.wansha.activity.more;

import android.app.Activity;
import android.content.SharedPreferences;

import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.data.cache.AccountDataHelper;
import com.caltedex.wansha.data.cache.AttendBlogDataHelper;
import com.caltedex.wansha.data.cache.NoticeDataHelper;
import com.caltedex.wansha.util.SettingsPrefs;
import org.app.storage.FileStore;
import org.app.util.FileUtils;

import java.io.File;

final class AccountMgrLogoutTask implements Runnable {
    final AccountMgrActivity activity;

    AccountMgrLogoutTask(AccountMgrActivity accMgr)
    {
        super();
        activity = accMgr;
    }

    public final void run()
    {
        // Emptied first; AccountMgrLogoutListener passes this same field to
        // WanshaApi.getVerifyCode.
        Constant.customRoot = "";

        MainTabActivity.getInstance().locationHelper.stopLocating();

        FileUtils.deleteFileTree(new File(Constant.txtDraftFile));
        FileUtils.deleteFileTree(new File(Constant.picDraftFile));
        FileUtils.deleteFileTree(new File(Constant.draftPicFile));

        AttendBlogDataHelper blogDataHelper = new AttendBlogDataHelper(activity);
        blogDataHelper.openDatabase();
        // Called statically on the class, between this instance's openDatabase and closeDatabase.
        AttendBlogDataHelper.deleteAllData();
        blogDataHelper.closeDatabase();

        NoticeDataHelper noticeDataHelper = new NoticeDataHelper(activity);
        noticeDataHelper.openDatabase();
        noticeDataHelper.deleteAllPrivateMessages();
        noticeDataHelper.deleteAllNotices();
        noticeDataHelper.closeDatabase();

        AccountDataHelper accountDataHelper = new AccountDataHelper(activity);
        accountDataHelper.open();

        // Stays empty when no account is set, in which case unmarkCurrentAccount receives an empty
        // string and no last-login name is stored.
        String accountInfo = "";

        if (activity.app.getAccount() != null) {
            accountInfo = activity.app.getAccount().getUid();
            // Saved under LastLoginAccount, which the cleanup below does not touch.
            FileStore.putPreference(activity, "LastLoginAccount", activity.app
                        .getAccount().getLoginName());
        }

        accountDataHelper.unmarkCurrentAccount(accountInfo);

        accountDataHelper.close();

        activity.app.clearSession();

        // Reset so the application reports itself as not initialized after logout.
        WanshaApplication.isInitialized = false;

        SharedPreferences sp = activity.getSharedPreferences("main_page_blogs", Activity.MODE_PRIVATE);
        // commit writes synchronously, so the cleared blog and timing preferences are stored
        // before the task moves on.
        sp.edit().clear().commit();

        SharedPreferences spt = activity.getSharedPreferences("Special_time", Activity.MODE_PRIVATE);
        spt.edit().clear().commit();

        // The three notification switches go back to "open", the same value SettingActivity writes
        // when a switch is turned on.
        FileStore.putPreference(activity, "com.caltedex.wansha.notice_vibrate_state", "open");

        FileStore.putPreference(activity, "com.caltedex.wansha.notice_sound_state", "open");

        FileStore.putPreference(activity, "com.caltedex.wansha.offline_notice_state", "open");

        // Defaults are 1-based option indices, matching SettingActivity.showOptionValue, which
        // reads labels at value minus 1: 1 picks the first home-image label, 2 the second
        // upload-size label, 3 the third cache-days label.
        SettingsPrefs.setHomeAttendImgSize(activity, 1);
        SettingsPrefs.setUploadImgSize(activity, 2);
        SettingsPrefs.setCacheDays(activity, 3);
        
        SettingsPrefs.setNoticeCollect(activity, Boolean.valueOf(true));
        SettingsPrefs.setNoticeComment(activity, Boolean.valueOf(true));
        // Written directly as the string "true" under its key rather than through a SettingsPrefs
        // setter.
        FileStore.putPreference(activity, "com.caltedex.wansha.notice_forward", String.valueOf(Boolean.valueOf(true)));
        SettingsPrefs.setNoticeNewFan(activity, Boolean.valueOf(true));
    }
}
