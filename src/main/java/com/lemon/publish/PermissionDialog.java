/*
 * Builds and shows a dialog that cannot be cancelled, so it closes only through its refuse or
 * allow button; each button calls the matching Callback method when a callback is set.
 */
package com.lemon.publish;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Asks the user to allow reading the device information; tells the callback the answer. */
public class PermissionDialog {
	private final Context context;
	private Callback callback;

	public PermissionDialog(Context context) {
		this.context = context;
	}

	/**
	 * Read only when a button is tapped, so it may also be set after show.
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void show() {
		new AlertDialog.Builder(context).setTitle("权限申请")
				.setMessage("游戏需要读取设备信息、存储和位置权限，是否允许？")
				.setCancelable(false)
				.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null) callback.onRefused();
					}
				})
				.setPositiveButton("允许", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null) callback.onAllowed();
					}
				}).show();
	}

	public interface Callback {
		void onRefused();

		void onAllowed();
	}
}
