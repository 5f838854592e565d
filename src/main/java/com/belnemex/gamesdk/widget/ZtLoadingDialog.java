/*
 * Keeps at most one loading dialog in a static field: showing a new one first dismisses the old
 * one, and closeDialog does nothing when no dialog is open.
 */
package com.belnemex.gamesdk.widget;

import android.app.Dialog;
import android.content.Context;

import com.belnemex.gamesdk.utils.ResInstance;

/**
 * 加载中对话框.
 */
public class ZtLoadingDialog {

	private static Dialog mDialog;

	public static void showDialogForLoading(Context context) {
		closeDialog();
		mDialog = new Dialog(context);
		mDialog.setContentView(ResInstance.getInstance().getLayout("belnemex_dialog_loading"));
		mDialog.show();
	}

	public static void closeDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
