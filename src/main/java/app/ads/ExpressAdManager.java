/*
 * Loads one banner ad at a time from the ad SDK and shows it in AppHub's shared ad container. A
 * caller stores a context with getInstance, calls init to create the native loader, and then calls
 * loadBanner, which builds and keeps an ad slot on first use and reuses it afterwards. Each
 * successful load destroys the previous ad, keeps the first ad returned, binds click, render,
 * download and dislike listeners, and renders it. A successful render swaps the ad view into the
 * container. Load errors post AppHub's random ad runnable so another source can be picked, and
 * release or a dislike choice drops the slot.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.resources.AppHub;
import app.resources.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ExpressAdManager {
    /**
     * Created eagerly; the field is public and non-final, so getInstance recreates it only if
     * something has set it to null.
     */
    public static ExpressAdManager instance = new ExpressAdManager();

    public TTNativeExpressAd expressAd;
    public Context context;
    /**
     * Overwritten on every getInstance call. init copies it into context, and the custom dislike
     * dialog is built with it, so the latest caller's context wins.
     */
    public static Context appContext;
    /**
     * Built on the first loadBanner and reused by later loads and by loadRunnable. release sets it
     * back to null so the next loadBanner builds a fresh one.
     */
    AdSlot adSlot;
    private TTAdNative adNative;
    public boolean clicked;
    public boolean downloading = false;
    // 重新加载横幅广告
    public Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            Log.v("ExpressAd", "穿山甲广告rAd" + loadRunnable);
            // Drops any queued copy of this runnable before loading, so a reload scheduled
            // elsewhere does not run again right after this one.
            AppHub.handler.removeCallbacks(loadRunnable);
            // Reloads only with the slot and loader that loadBanner and init left behind; after
            // release the slot is null and nothing is requested.
            if (adSlot != null && adNative != null) {
                adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.v("ExpressAd", "load error : " + code + ", " + message);
                        AppLog.log("InitAD", "穿山甲广告获取错误，重新随机广告 : " + code + ", " + message);
                        // Unlike loadBanner's error paths, this one also resets the ad source to
                        // none before handing over to the random picker.
                        AppHub.getInstance().setAdSource(AppHub.AdSource.none);
                        // Removing before posting keeps at most one pending random ad pick on the
                        // handler.
                        AppHub.handler.removeCallbacks(AppHub.randomAdRunnable);
                        AppHub.handler.post(AppHub.randomAdRunnable);
                    }
                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        Log.v("ExpressAd", "ads.size() : " + ads.size());
                        if (ads == null || ads.size() == 0) {return;}
                        // The previous ad is destroyed before the field is replaced, so only the
                        // newest ad stays alive.
                        destroyExpressAd();
                        expressAd = ads.get(0);
                        //设置轮播的时间间隔
                        expressAd.setSlideIntervalTime(30 * 1000);
                        bindAdListeners(expressAd);
                        // Start time for the render-duration logs in onRenderFail and
                        // onRenderSuccess.
                        loadStartTime = System.currentTimeMillis();
                        expressAd.render();
                    }
                });
            }
        }
    };
    private long loadStartTime = 0;
    //////////////////////创建单例模式广告管理类///////////////////////////
    public static ExpressAdManager getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new ExpressAdManager();
        }
        return instance;
    }
    /////////////////初始化穿山甲广告/////////////////////////////
    public void init(Application app) {
        try {
            // Takes the context last passed to getInstance, so getInstance must run first.
            // getAdManager throws until AdSdkInitializer has initialized; that exception is caught
            // below and leaves adNative null.
            this.context = appContext;
            AdSdkInitializer.appId = AppHub.csjAppId;
            AppLog.log("uihandler", "穿山甲广告初始化=csjAPPID====" + AppHub.csjAppId);
            //创建TTAdNative对象
            adNative = AdSdkInitializer.getAdManager().createAdNative(context);
            AdSdkInitializer.getAdManager().requestPermissionIfNecessary(context);
        } catch (Exception e) {
            AppLog.log("runadd", "initLoad_chuanshanjia异常：" + e.getMessage());
        }
    }
    ///////////////销毁广告/////////////////////////
    public void release() {
        Log.v("ExpressAd", "desCSJAD销毁穿山甲广告");
        if (loadRunnable != null) {
            Log.v("ExpressAd", "销毁穿山甲广告线程");
            AppHub.handler.removeCallbacks(loadRunnable);
        }
        // The slot is cleared only when an ad has been loaded; the current ad itself is not
        // destroyed here.
        if (expressAd != null) {
            adSlot = null;
        }
    }
    public void destroyExpressAd() {
        if (expressAd != null) {
            Log.v("ExpressAd", "desCSJADdetory销毁穿山甲广告");
            expressAd.destroy();
        }
    }
    public void loadBanner(String pID) {
        // Each size falls back to its catch default whenever parsing throws. The pair only matters
        // when a new slot is built.
        float expressViewWidth;
        try {
            expressViewWidth = Float.parseFloat("");
        } catch (Exception e) {
            expressViewWidth = 350;
        }
        float expressViewHeight;
        try {
            expressViewHeight = Float.parseFloat("50");
        } catch (Exception e) {
            expressViewHeight = 50;
        }
        try {
            // Clears whatever is shown before requesting, so the container stays empty until the
            // next successful render.
            AppHub.getInstance().adContainer.removeAllViews();
            // Reuse path: the slot from an earlier call is requested again with its old code id,
            // so a different pID is ignored until release clears the slot.
            if (adSlot != null && adNative != null ) {
                adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.v("ExpressAd", "load error : " + code + ", " + message);
                        AppLog.log("InitAD", "穿山甲广告获取错误，重新随机广告 : " + code + ", " + message);
                        AppHub.handler.removeCallbacks(AppHub.randomAdRunnable);
                        AppHub.handler.post(AppHub.randomAdRunnable);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        Log.v("ExpressAd", "请求广告ads.size() : " + ads.size());
                        if (ads == null || ads.size() == 0) {return;}
                        AppHub.getInstance().setAdSource(AppHub.AdSource.chuansj);
                        destroyExpressAd();
                        expressAd = ads.get(0);
                        //设置轮播的时间间隔
                        expressAd.setSlideIntervalTime(30 * 1000);
                        bindAdListeners(expressAd);
                        loadStartTime = System.currentTimeMillis();
                        expressAd.render();
                    }
                });
            } else {
                // First call, or first call after release: builds a one-ad slot for pID with the
                // computed accepted size and keeps it for later reloads.
                adSlot = new AdSlot.Builder()
                        .setCodeId(pID)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                        .build();
                adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.v("new", "load error : " + code + ", " + message);
                        AppLog.log("InitAD", "穿山甲广告获取错误，重新随机广告 : " + code + ", " + message);
                        // Only this first-load path empties the container again on error before
                        // falling back to the random picker.
                        AppHub.getInstance().adContainer.removeAllViews();
                        AppHub.handler.removeCallbacks(AppHub.randomAdRunnable);
                        AppHub.handler.post(AppHub.randomAdRunnable);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        Log.v("new", "请求广告ads.size() : " + ads.size());
                        if (ads == null || ads.size() == 0) {return;}
                        AppHub.getInstance().setAdSource(AppHub.AdSource.chuansj);
                        destroyExpressAd();
                        expressAd = ads.get(0);
                        //设置轮播的时间间隔
                        expressAd.setSlideIntervalTime(30 * 1000);
                        bindAdListeners(expressAd);
                        loadStartTime = System.currentTimeMillis();
                        expressAd.render();
                    }
                });
            }
        } catch (Exception e) {
            AppLog.log("runadd", "异常：" + e.getMessage());
        }
    }
    // 绑定广告
    private void bindAdListeners(TTNativeExpressAd ad) {
        // A successful render is the only place the ad view enters the container. A render failure
        // only logs and leaves the container as it was.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.v("ExpressAd", "广告被点击");
                // Set on click and never reset in this class.
                clicked = true;
            }
            @Override
            public void onAdShow(View view, int type) {
                Log.v("ExpressAd", "广告展示");
            }
            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - loadStartTime));
                Log.v("ExpressAd", msg + " code:" + code);
            }
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - loadStartTime));
                Log.v("ExpressAd", "渲染成功");
                AppHub.getInstance().adContainer.removeAllViews();
                AppHub.getInstance().adContainer.addView(view);
            }
        });
        // Always called with true, so the custom dialog branch is the one used.
        bindDislike(ad, true);
        // 仅下载类广告设置下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.v("ExpressAd", "点击开始下载");
            }
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag flips on the first progress callback and is not cleared by pause,
                // failure, finish or install.
                if (!downloading) {
                    downloading = true;
                    Log.v("ExpressAd", "下载中，点击暂停");
                }
            }
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.v("ExpressAd", "下载暂停，点击继续");
            }
            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.v("ExpressAd", "下载失败，点击重新下载");
            }
            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.v("ExpressAd", "点击安装");
            }
            @Override
            public void onInstalled(String fileName, String appName) {
                Log.v("ExpressAd", "安装完成，点击图片打开");
            }
        });
    }
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // Both branches end with the same three fixed reasons. The else branch clears and
            // refills the list the SDK returned rather than a copy.
            if (words == null || words.isEmpty()) {
                Log.e("ExpressAd", "点击words ");
                words = new ArrayList<>();
                FilterWord filterWord = new FilterWord();
                filterWord.setName("看过了");
                FilterWord filterWord2 = new FilterWord();
                filterWord2.setName("不感兴趣");
                FilterWord filterWord3 = new FilterWord();
                filterWord3.setName("其它");
                words.add(filterWord);
                words.add(filterWord2);
                words.add(filterWord3);
            } else {
                words.clear();
                FilterWord filterWord = new FilterWord();
                filterWord.setName("看过了");
                FilterWord filterWord2 = new FilterWord();
                filterWord2.setName("不感兴趣");
                FilterWord filterWord3 = new FilterWord();
                filterWord3.setName("其它");
                words.add(filterWord);
                words.add(filterWord2);
                words.add(filterWord3);
            }
            final FilterDislikeDialog dialog = new FilterDislikeDialog(appContext, words);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setClickListener(new FilterDislikeDialog.FilterWordListener() {
                @Override
                public void onSelected(FilterWord filterWord) {
                    Log.e("ExpressAd", "点击 " + filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    AppHub.getInstance().adContainer.removeAllViews();
                    // release cancels pending reloads and drops the slot, so the next loadBanner
                    // builds a new request instead of reusing the dismissed one.
                    if (instance.loadRunnable != null) {
                        instance.release();
                    }
                    // Only the custom dialog sets this; the SDK dislike callback below does not.
                    filtered = true;
                }
            });
            ad.setDislikeDialog(dialog);
            return;
        }
        // Reached only with customStyle false, and then appContext must be an Activity or the cast
        // throws.
        ad.setDislikeCallback(((Activity) appContext), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                Log.e("ExpressAd", "点击 " + value);
                AppHub.getInstance().adContainer.removeAllViews();
                if (instance.loadRunnable != null) {
                    instance.release();
                }
            }
            @Override
            public void onCancel() {
                Log.e("", "点击取消 ");
            }
            @Override
            public void onRefuse() {
            }
        });
    }
    /**
     * Starts false, and nothing in this class resets it after a custom dislike choice.
     */
    public boolean filtered = false;
}
