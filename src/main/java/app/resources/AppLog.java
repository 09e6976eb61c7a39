/*
 * Writes the message to the Android log at verbose level under tag.
 */
package app.resources;

import android.util.Log;

public class AppLog {
  public static void log(String tag, String message) {
    Log.v(tag, message);
  }
}
