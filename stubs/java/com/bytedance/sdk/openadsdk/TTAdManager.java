package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle ad SDK: the manager that makes ad natives. */
public interface TTAdManager {
    String getSDKVersion();

    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);
}
