/*
 * Runs the banner ads: init reads the config from an asset XML file, sets up the ad SDK and starts
 * the cycle through reload. randomAdRunnable picks a configured source at random, loads a banner
 * for chuansj and arms refreshTask, which re-posts ExpressAdManager's load runnable every 30
 * seconds. watchTask polls ExpressAdManager's clicked and filtered flags every half second and
 * reports them to the AdListener, and the container's hierarchy listener reports each added view
 * as a show. release stops all three tasks and frees the ad slot; reload restarts them.
 */
package app.resources;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AdSdkInitializer;
import app.ads.ExpressAdManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/** The ad hub: reads the ad config from the assets, shows the banner of a configured source and tells the listener. */
public class AppHub {
  /**
   * Names in the config's sources list must match these constants exactly after trimming, or
   * valueOf throws and init gives up with no ads.
   */
  public enum AdSource { none, chuansj }

  /**
   * Interval of refreshTask, which reposts itself with it until removed.
   */
  private static final long REFRESH_MILLIS = 30 * 1000;
  // A pick that comes sooner after the last one (a load error) waits, so a failing source is not asked without pause.
  private static final long PICK_MILLIS = 10 * 1000;
  private static final long WATCH_MILLIS = 500;
  private static AppHub instance;
  public static String configFile = "gg_jddjdoudizhu.xml";
  public static String csjAppId;
  private static String bannerCodeId;
  private static AdSource[] sources = {};
  /**
   * Uptime before which randomAdRunnable only defers itself; init sets it to 0 so the first run
   * picks at once.
   */
  private static long nextPick;
  /**
   * Both handlers run on the main looper, but a Runnable must be removed through the Handler it
   * was posted on: randomAdRunnable and the load runnable go through handler, refreshTask and
   * watchTask through mainHandler.
   */
  public static Handler handler = new Handler(Looper.getMainLooper());
  public static Handler mainHandler = new Handler(Looper.getMainLooper());
  public static Runnable randomAdRunnable = new Runnable() {
    @Override
    public void run() {
      long now = SystemClock.uptimeMillis();
      if (!getInstance().active || sources.length == 0) {
        return;
      }
      // Example: a pick at uptime 5000 sets nextPick to 15000, so a repost at 8000 is delayed by
      // 7000 ms.
      if (now < nextPick) {
        handler.postDelayed(this, nextPick - now);
        return;
      }
      nextPick = now + PICK_MILLIS;
      // Each configured entry is equally likely; a source other than chuansj loads nothing but
      // still rearms the refresh.
      if (sources[(int) (Math.random() * sources.length)] == AdSource.chuansj) {
        // A fresh slot for the configured code id, not the one of a failed load.
        ExpressAdManager.instance.release();
        ExpressAdManager.instance.loadBanner(bannerCodeId);
      }
      // Removing first keeps a single refresh chain however often a pick runs.
      mainHandler.removeCallbacks(refreshTask);
      mainHandler.postDelayed(refreshTask, REFRESH_MILLIS);
    }
  };
  public static Runnable refreshTask = new Runnable() {
    @Override
    public void run() {
      handler.post(ExpressAdManager.instance.loadRunnable);
      mainHandler.postDelayed(this, REFRESH_MILLIS);
    }
  };
  public boolean active;
  public ViewGroup adContainer;
  private AdListener adListener;
  private AdSource adSource = AdSource.none;
  // Tells the listener of a tap on the banner (then closes the ads) or of a dislike choice.
  private final Runnable watchTask = new Runnable() {
    @Override
    public void run() {
      ExpressAdManager ads = ExpressAdManager.instance;
      if (adListener != null && (ads.clicked || ads.filtered)) {
        // Read before the flags are cleared, so onClose follows both a tap and a dislike, and
        // onClick only a tap.
        boolean clicked = ads.clicked;
        ads.clicked = false;
        ads.filtered = false;
        if (clicked) {
          adListener.onClick();
        }
        adListener.onClose();
      }
      // The poll stops once release clears active.
      if (active) {
        mainHandler.postDelayed(this, WATCH_MILLIS);
      }
    }
  };

  public static synchronized AppHub getInstance() {
    if (instance == null) {
      instance = new AppHub();
    }
    return instance;
  }

  public void init(Application app, Activity activity, ViewGroup adLayout, ViewGroup layout) {
    Map<String, String> config = new HashMap<>();
    try (InputStream in = activity.getAssets().open(configFile)) {
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(in, "UTF-8");
      for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        // Depth 2 keeps only the root element's direct children, each stored by element name with
        // its trimmed text, so a sources child holding chuansj maps sources to chuansj.
        if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
          config.put(parser.getName(), parser.nextText().trim());
        }
      }
      // A missing sources entry fails here with a NullPointerException, caught below, so no ads
      // start.
      String[] names = config.get("sources").split(",");
      sources = new AdSource[names.length];
      for (int i = 0; i < names.length; i++) {
        sources[i] = AdSource.valueOf(names[i].trim());
      }
    } catch (Exception e) {
      AppLog.log("AppHub", "no ads, config " + configFile + ": " + e);
      return;
    }
    csjAppId = config.get("csjAppId");
    bannerCodeId = config.get("bannerCodeId");
    adContainer = adLayout;
    adContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
      @Override
      public void onChildViewAdded(View parent, View child) {
        // Any view added to the container counts as a show.
        if (adListener != null) {
          adListener.onShow();
        }
      }

      @Override
      public void onChildViewRemoved(View parent, View child) {
      }
    });
    AdSdkInitializer.appId = csjAppId;
    AdSdkInitializer.initialize(app);
    ExpressAdManager.getInstance(activity).init(app);
    nextPick = 0;
    reload();
  }

  public void setAdListener(AdListener listener) {
    adListener = listener;
  }

  public void setAdSource(AdSource source) {
    adSource = source;
  }

  public String getStatus() {
    return "active=" + active + ",source=" + adSource;
  }

  public void release() {
    active = false;
    handler.removeCallbacks(randomAdRunnable);
    mainHandler.removeCallbacks(refreshTask);
    mainHandler.removeCallbacks(watchTask);
    ExpressAdManager.instance.release();
  }

  public void reload() {
    active = true;
    handler.removeCallbacks(randomAdRunnable);
    handler.post(randomAdRunnable);
    mainHandler.removeCallbacks(watchTask);
    mainHandler.postDelayed(watchTask, WATCH_MILLIS);
  }
}
