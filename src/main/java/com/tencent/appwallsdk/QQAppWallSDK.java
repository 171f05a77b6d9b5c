/*
 * Static entry point whose calls each forward to the AppWallManager singleton. init stores the
 * wall id, passes on the application context and loads data; setTriggerView then registers a view
 * so that clicks on it go to a BrowserOpenListener.
 */
package com.tencent.appwallsdk;

import android.content.Context;
import android.util.Log;
import android.view.View;

import unnamed.BrowserOpenListener;
import unnamed.AppWallManager;

public class QQAppWallSDK {
    public static final String SDK_VERSION = "1.0";

    /**
     * Private, so the class is used only through its static methods.
     */
    private QQAppWallSDK() {
    }

    /**
     * 初始化QQ应用墙
     * @param wallid       应用墙ID
     * @param context      上下文，内部使用其全局上下文
     */
    public static void init(long wallid, Context context) {
        // The wall id is set before init and loadData are called on the same manager.
        AppWallManager.getInstance().setWallId(wallid);
        AppWallManager.getInstance().init(context.getApplicationContext());
        AppWallManager.getInstance().loadData();
    }

    /**
     * 应用下载后是否自动安装
     * @param autoInstall  true 自动安装，false不自动安装
     */
    public static void setAutoInstall(boolean autoInstall) {
        // The flag is inverted, so autoInstall true sets download-only to false.
        AppWallManager.getInstance().setDownloadOnly(!autoInstall);
    }

    /**
     * 设置打开应用墙的View.
     * @param view 触发打开应用墙的View
     */
    public static void setTriggerView(View view) {
        // A null view only logs an error, and no manager state changes.
        if (view == null) {
            Log.e("QQAPPWALL", "传入的View为空");
        } else {
            // 1. 保存View
            AppWallManager.getInstance().setView(view);
            // 2. 刷新应用墙
            AppWallManager.getInstance().refreshWall();
            // 进行事件绑定, 绑定浏览器打开事件
            view.setOnClickListener(new BrowserOpenListener());
        }

    }
    /**
     * 释放应用墙资源
     */
    public static void destory() {
        AppWallManager.getInstance().clearView();
    }

    /**
     * 取消当前应用下载
     * @param context
     */
    public static void cancelDownload(Context context) {
        AppWallManager.getInstance().cancelDownload(context);
    }
}
