/*
 * Handles clicks on the floating icon and on every child of both menus. With no menu open, any
 * click opens one menu and sends 10020. With a menu open, the next click closes it and reports
 * through the Handler which view ended it. mPosition, set through setPosition, picks the menu that
 * opens, and mPopToHint blocks all clicks while it is set.
 */
package com.belnemex.gamesdk.floatView.onlistener;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.belnemex.gamesdk.floatView.ZtFloatView;

/**
 * 悬浮窗点击: 点击图标打开或关闭远离贴边一侧的菜单, 点击菜单项关闭菜单并发送 10024, arg1 为菜单项的 tag.
 */
public class ZtFloatMenuOnClick implements View.OnClickListener {

	private Handler mHandler;

	private View mFloatView;

	private LinearLayout mLeftMenu;

	private LinearLayout mRightMenu;

	private LinearLayout mShowMenu; /* 显示中的菜单 */

	/**
	 * 10013 is the code the touch handler sends after moving the icon to x 0. With that value the
	 * right menu opens; with any other value the left menu opens.
	 */
	private int mPosition = 10013;

	private boolean mPopToHint; /* 悬浮窗隐藏中 */

	public ZtFloatMenuOnClick(Activity context, Handler handler, View floatView, LinearLayout leftMenu,
			LinearLayout rightMenu) {
		mHandler = handler;
		mFloatView = floatView;
		mLeftMenu = leftMenu;
		mRightMenu = rightMenu;
		for (LinearLayout menu : new LinearLayout[] { leftMenu, rightMenu }) {
			for (int i = 0; i < menu.getChildCount(); i++) {
				menu.getChildAt(i).setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (mPopToHint) {
			return;
		}
		LinearLayout menu = mShowMenu;
		if (menu == null) {
			mShowMenu = mPosition == 10013 ? mRightMenu : mLeftMenu;
			mShowMenu.setVisibility(View.VISIBLE);
			ZtFloatView.getInstance().setFloatWhite(false);
			mHandler.sendEmptyMessage(10020);
			return;
		}
		closeMenu();
		if (v == mFloatView) {
			mHandler.sendMessage(mHandler.obtainMessage(10025, menu == mRightMenu));
		} else {
			// Every menu child needs a String tag holding an integer, or parseInt fails. The
			// boolean tells whether the last position code was 10022, which is sent after
			// updateToRight.
			mHandler.sendMessage(mHandler.obtainMessage(10024, Integer.parseInt((String) v.getTag()), 0,
					mPosition == 10022));
		}
	}

	private void closeMenu() {
		mShowMenu.setVisibility(View.GONE);
		mShowMenu = null;
		ZtFloatView.getInstance().setFloatWhite(true);
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	public void setPopToHint(boolean popToHint) {
		mPopToHint = popToHint;
	}

	public void destory() {
		if (mShowMenu != null) {
			closeMenu();
		}
		mPopToHint = false;
	}
}
