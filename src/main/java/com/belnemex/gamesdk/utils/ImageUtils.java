/*
 * Dims the activity window to alpha 0.5 while a popup shows and restores 1.0 on dismiss. It does
 * this through the popup's dismiss listener, so any dismiss listener set on the popup before this
 * call is replaced.
 */
package com.belnemex.gamesdk.utils;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class ImageUtils {

	/** 弹窗显示时游戏窗口变暗, 弹窗关闭后恢复 */
	public static void setBackGroundAlpha(PopupWindow popupWindow, final Activity activity) {
		setWindowAlpha(activity, 0.5f);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(activity, 1.0f);
			}
		});
	}

	private static void setWindowAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}
}
