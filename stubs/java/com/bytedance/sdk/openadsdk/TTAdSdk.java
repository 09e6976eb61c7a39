package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Pangle ad SDK: its entry point. It keeps the app id it was initialised with; its ad natives answer
 * a banner load, on the main looper, with a placeholder ad when the ad platform lists the slot's code id for that app
 * id, and with an error otherwise.
 */
public class TTAdSdk {
    /** The banner code ids registered on the ad platform, by app id. */
    private static final Map<String, List<String>> CODE_IDS =
            Collections.singletonMap("5000001", Collections.singletonList("900000001"));
    /** The stand-in's own error code for a code id not listed for the app id. */
    private static final int ERROR_UNKNOWN_CODE_ID = 40006;
    private static String appId;
    private static final TTAdManager manager = new TTAdManager() {
        @Override
        public String getSDKVersion() {
            return "stand-in";
        }

        @Override
        public TTAdNative createAdNative(Context context) {
            return (adSlot, listener) -> new Handler(Looper.getMainLooper()).post(() -> {
                List<String> codeIds = CODE_IDS.get(appId);
                if (codeIds == null || !codeIds.contains(adSlot.codeId)) {
                    listener.onError(ERROR_UNKNOWN_CODE_ID,
                            "code id " + adSlot.codeId + " is not listed for app id " + appId);
                } else {
                    listener.onNativeExpressAdLoad(
                            Collections.singletonList(new PlaceholderExpressAd(context, adSlot)));
                }
            });
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
            // The placeholder ads need no permission.
        }
    };

    public static TTAdManager getAdManager() {
        return manager;
    }

    public static void init(Context context, TTAdConfig config) {
        appId = config.appId;
    }
}
