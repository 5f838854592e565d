/*
 * Handles touches on the floating icon through one lazily created instance. A press records where
 * the finger sits inside the icon. A move of 10 pixels or more starts a drag that keeps that point
 * under the finger, and a release moves the icon to the nearer side. setZtFloatViewOntouch must
 * supply the activity, Handler and view before any touch that sends a message or drags. The flag
 * setters decide which messages a press sends.
 */
package com.belnemex.gamesdk.floatView.onlistener;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.belnemex.gamesdk.floatView.ZtFloatView;
import com.belnemex.gamesdk.utils.ZtUtils;

/**
 * 悬浮窗拖动: 按下停止计时, 拖动跟随手指, 松开后贴到较近的一侧. 没有拖动的点击交给点击事件.
 */
public class ZtFloatViewOntouch implements View.OnTouchListener {

	private static ZtFloatViewOntouch mInstance;

	private Activity mContext;

	private Handler mHandler;

	private ZtFloatView mFloatView;

	private boolean mIsFloatSmall; /* 是否是小图标 */

	private boolean mIsPopShow; /* 菜单是否在显示 */

	private boolean mIsStartTimer; /* 是否在计时 */

	private boolean mIsDrag;

	/* 按下时手指在图标中的位置 */
	private float mDownX;

	private float mDownY;

	public static ZtFloatViewOntouch getInstance() {
		if (null == mInstance) {
			mInstance = new ZtFloatViewOntouch();
		}
		return mInstance;
	}

	public void setZtFloatViewOntouch(Activity context, Handler handler, ZtFloatView floatView) {
		mContext = context;
		mHandler = handler;
		mFloatView = floatView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mIsDrag = false;
			mDownX = event.getX();
			mDownY = event.getY();
			if (mIsFloatSmall) {
				mHandler.sendEmptyMessage(10021);
			}
			if (mIsStartTimer) {
				mIsStartTimer = false;
				mHandler.sendEmptyMessage(10023);
			}
			// Returning false leaves the event to the view; together with the false returned for a
			// release without a drag, this lets a plain press become a click.
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mIsPopShow) {
				return false;
			}
			// A move counts only once either axis is 10 pixels or more from the press: from a
			// press at (10, 10), a move to (15, 18) is ignored, while one to (25, 10) starts the
			// drag.
			if (!mIsDrag && Math.abs(event.getX() - mDownX) < 10 && Math.abs(event.getY() - mDownY) < 10) {
				return false;
			}
			mIsDrag = true;
			// The raw screen position minus the in-icon offset: with the finger at raw x 500 after
			// pressing 20 pixels into the icon, the icon's left edge goes to 480.
			mFloatView.update((int) (event.getRawX() - mDownX), (int) (event.getRawY() - mDownY), -1, -1);
			return true;
		case MotionEvent.ACTION_UP:
			if (!mIsDrag) {
				return false;
			}
			mIsDrag = false;
			int top = (int) (event.getRawY() - mDownY);
			mFloatView.setInScreenY(top);
			// A release past half the width snaps right: on a 1080-pixel screen, raw x 600 goes
			// right, while 540 itself stays left. The consumed release keeps a drag from turning
			// into a click.
			if (event.getRawX() > ZtUtils.getScreenWidth(mContext) / 2) {
				mFloatView.updateToRight();
				mHandler.sendEmptyMessage(10022);
			} else {
				mFloatView.update(0, top, -1, -1);
				mHandler.sendEmptyMessage(10013);
			}
			return true;
		default:
			return false;
		}
	}

	public void setIsFloatSmall(boolean isFloatSmall) {
		mIsFloatSmall = isFloatSmall;
	}

	public void setIsPopShow(boolean isPopShow) {
		mIsPopShow = isPopShow;
	}

	/** 重新开始计时 */
	public void setIsStartTimer(boolean isStartTimer) {
		mIsStartTimer = isStartTimer;
	}

	public void onDestory() {
		mIsFloatSmall = false;
		mIsPopShow = false;
		mIsStartTimer = false;
		mIsDrag = false;
	}
}
