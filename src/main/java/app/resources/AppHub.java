package app.resources;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/** SKELETON: the ad hub; to be completed. */
public class AppHub {
  public enum AdSource { none, chuansj }

  private static AppHub instance;
  public static String configFile = "gg_jddjdoudizhu.xml";
  public static String csjAppId;
  public static Handler handler = new Handler(Looper.getMainLooper());
  public static Handler mainHandler = new Handler(Looper.getMainLooper());
  public static Runnable randomAdRunnable = new Runnable() {
    @Override
    public void run() {
    }
  };
  public static Runnable refreshTask = new Runnable() {
    @Override
    public void run() {
    }
  };
  public boolean active;
  public ViewGroup adContainer;
  private AdListener adListener;
  private AdSource adSource = AdSource.none;

  public static synchronized AppHub getInstance() {
    if (instance == null) {
      instance = new AppHub();
    }
    return instance;
  }

  public void init(Application app, Activity activity, ViewGroup adLayout, ViewGroup layout) {
    adContainer = adLayout;
    active = true;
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
  }

  public void reload() {
  }
}
