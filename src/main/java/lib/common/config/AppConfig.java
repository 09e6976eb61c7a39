/*
 * Holds the tag that Updater puts before its preferences file name.
 */
package lib.common.config;

public class AppConfig {
	public static String appTag = "";
}
