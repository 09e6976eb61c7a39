/*
 * Configures and starts the ad SDK once per process and hands out its manager afterwards.
 * initialize builds a config from the static appId and the app's label, then sets a static flag so
 * repeat calls skip init. getAdManager refuses to return the manager until that flag is set. So
 * appId must be assigned, and initialize called, before any caller asks for the manager.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.resources.AppLog;

/**
 * 接入网盟广告sdk的初始化操作
 */
public class AdSdkInitializer {
    //app 应用的唯一id
    public static String appId;
    /**
     * Set after TTAdSdk.init returns and never cleared, so TTAdSdk.init runs at most once per
     * process.
     */
    private static boolean sInit;

    public static TTAdManager getAdManager() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void initialize(Context context) {
        doInit(context);
    }

    private static void doInit(Context context) {
        Log.v("doInit","接入网盟广告sdk的初始化操作" + TTAdSdk.getAdManager().getSDKVersion());
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        AppLog.log("initAD", "如果获取到了穿山甲广打开，初始化广告sdk=" + appId);
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(getAppName(context))
                .titleBarTheme(1)
                .allowShowNotify(false)
                .allowShowPageWhenScreenLock(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(true)
                .build();
    }

    /**
     * Reads the label resource id from the app's own package info and resolves it to text. Any
     * failure, such as a missing package or resource, yields an empty string.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRid = packageInfo.applicationInfo.labelRes;
            AppLog.log("initAD", "appName=" + context.getResources().getString(labelRid));
            return context.getResources().getString(labelRid);
        } catch (Exception e) {
            return "";
        }
    }
}
