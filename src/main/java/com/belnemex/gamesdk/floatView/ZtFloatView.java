/*
 * Shows a draggable floating menu button as a PopupWindow in the host activity and shrinks it to
 * an edge logo after about three seconds without activity. startFloatView stores the activity,
 * inflates and shows the window, wires the click and touch listeners (both get mHandler), fetches
 * the news notice and starts the shrink timer. mHandler is the hub: each message code it handles
 * hides or shows the layout, stops or restarts the timer, records which side the button is on, or
 * opens SDK pages or a web dialog. One shared instance holds this state, and news state lives in
 * static fields of the utils Constants class.
 */
package com.belnemex.gamesdk.floatView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;
import com.belnemex.gamesdk.activity.userhome.fragment.ZTHalfSizeWebDialog;
import com.belnemex.gamesdk.floatView.onlistener.ZtFloatMenuOnClick;
import com.belnemex.gamesdk.floatView.onlistener.ZtFloatViewOntouch;
import com.belnemex.gamesdk.net.http.StringCallback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.gamesdk.utils.ZtUtils;
import com.belnemex.gamesdk.widget.ZtLoadingDialog;
import com.belnemex.sdk.UmentUtils;
import com.belnemex.statistics.entity.Constants;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浮点菜单
 * 
 */
public class ZtFloatView extends PopupWindow {

	/**
	 * Created on the first getInstance call and reused, so position, timer and flags carry over
	 * between startFloatView and onDestroyFloatView cycles.
	 */
	private static ZtFloatView mInstance;

	private ImageButton mFloatView;// 悬浮窗的菜单按钮

	private ZtFloatMenuOnClick mFloatViewOnClick;// 悬浮窗菜单点击事件

	private Activity mContext; /* 上下文对象 */

	private View mParentView; /* 父布局 */

	private View mFloatLayout; /* 悬浮图标视图 */

	private LinearLayout belnemex_rg_left; /* 左边菜单 */

	private LinearLayout belnemex_rg_right; /* 右边菜单 */

	private LinearLayout belnemex_ll_float; /* 悬浮窗布局 */

	/**
	 * Set true when the timer reaches 30 ticks and false by refreshFloatIcon; message 10017
	 * restarts the timer only while it is false.
	 */
	private boolean mIsFloatViewSmall; /* 菜单是否是小图标 */

	/* 进入Y坐标 */
	private int inScreenY = 0;

	/**
	 * True after message 10020, false after 10024 or 10025; checked at the end of every handled
	 * message to keep the timer stopped.
	 */
	private boolean mIsPopMenuShow;/* 菜单是否在显示 */

	/**
	 * Counts 100 ms timer ticks; at 30 ticks (3 seconds) the button shrinks.
	 */
	private int mCnt; /* 计时统计 */

	/**
	 * Also the handler's message codes for a move to that side.
	 */
	private final int POSITIONLEFT = 10013;

	/**
	 * Message code for a move to the right side.
	 */
	private final int POSITIONRIGHT = 10022;

	public ZtFloatView() {

	}

	/**
	 * Holds only POSITIONLEFT or POSITIONRIGHT; onDestroyFloatView resets it to left.
	 */
	private int mPosition = POSITIONLEFT;

	private Timer mTimer;

	public static ZtFloatView getInstance() {
		if (null == mInstance) {
			mInstance = new ZtFloatView();
		}
		return mInstance;
	}

	/**
	 * 开启浮动窗口
	 */
	public void startFloatView(Activity context) {
		// Must be set before initView, which inflates with it and reads its window.
		this.mContext = context;
		initView();
		// Stays "1" unless the news callback overwrites it with server content or clears it.
		com.belnemex.gamesdk.utils.Constants.NEWS_CONTENT = "1";
		checkNews();
		startTimer();
	}

	// 检查是否有新闻公告
	private void checkNews() {
		// Posts the user name and SDK version; the callback below reads ret, title, content,
		// news_id, read and force from the JSON reply.
		ZtHttpUtils.getInstance()
				.post()
				.url("https://" + Constants.MAIN_DOMAIN + "/user/gameNews.php")
				.addParams("username", ZtBaseInfo.gSessionObj.getUname())
				.addParams("sdk_version_code", Constants.SDK_VERSION).build()
				.executeUnionId(new StringCallback() {

					@Override
					public void onResult(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Any ret other than "1" returns with the news fields untouched; a
							// missing key throws JSONException, caught below.
							if (jsonObject.getString("ret") != null && jsonObject.getString("ret").equals("1")) {
								com.belnemex.gamesdk.utils.Constants.NEWS_TITLE = jsonObject.getString("title");
								com.belnemex.gamesdk.utils.Constants.NEWS_CONTENT = jsonObject.getString("content");
								com.belnemex.gamesdk.utils.Constants.NEWS_ID = jsonObject.getString("news_id");
							} else {
								return;
							}
							// read "1" clears all three news fields; otherwise force "1" opens
							// ZtSDKUIActivity with init_fragment 8 and refreshes the icon, which
							// restarts the shrink timer.
							if (jsonObject.getString("read").equals("1")) {
								com.belnemex.gamesdk.utils.Constants.NEWS_TITLE = "";
								com.belnemex.gamesdk.utils.Constants.NEWS_CONTENT = "";
								com.belnemex.gamesdk.utils.Constants.NEWS_ID = "";
								return;
							} else {
								if (jsonObject.getString("force") != null && jsonObject.getString("force").equals("1")) {
									Intent intent = new Intent(mContext, ZtSDKUIActivity.class);
									intent.putExtra("init_fragment", 8);
									mContext.startActivity(intent);
									ZtFloatView.getInstance().refreshFloatIcon();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		// Inflated without a parent; the window itself becomes the layout's host once
		// setContentView runs.
		mFloatLayout = LayoutInflater.from(mContext).inflate(
				ResInstance.getInstance().getLayout("belnemex_service_floatwindow"), null, false);

		mFloatView = mFloatLayout.findViewById(ResInstance.getInstance().getId(
				"img_floatwindows"));

		belnemex_rg_right = mFloatLayout.findViewById(ResInstance.getInstance().getId(
				"belnemex_rg_right"));
		belnemex_rg_left = mFloatLayout.findViewById(ResInstance.getInstance().getId(
				"belnemex_rg_left"));
		belnemex_ll_float = mFloatLayout.findViewById(ResInstance.getInstance().getId(
				"belnemex_ll_float"));

		// The first child of the decor view serves as the anchor for showAtLocation.
		mParentView = ((ViewGroup) mContext.getWindow().getDecorView()).getChildAt(0);

		// The click listener gets the handler and both side menus so it can open the menu on the
		// button's current side.
		mFloatViewOnClick = new ZtFloatMenuOnClick(mContext, mHandler, mFloatView, belnemex_rg_left, belnemex_rg_right);

		ZtFloatViewOntouch.getInstance().setZtFloatViewOntouch(mContext, mHandler, this);

		mFloatView.setOnTouchListener(ZtFloatViewOntouch.getInstance());

		mFloatView.setOnClickListener(mFloatViewOnClick);

		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(mFloatLayout);

		// Shows only once; a repeated start on a window already showing keeps its place.
		if (!this.isShowing()) {

			showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, 0, 0);

			// Measuring with 0, 0 uses an unspecified spec, so the layout takes its natural size.
			getContentView().measure(0, 0);

			/* 特定进程下将悬浮窗上移 */
			int pid = android.os.Process.myPid();

			ActivityManager manager = (ActivityManager) mContext.getSystemService(Activity.ACTIVITY_SERVICE);
			String processname = null;
			// 获得运行在手机上的所有程序信息
			List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
			// Finds this app's process name by matching its pid in the running process list.
			for (ActivityManager.RunningAppProcessInfo info : infos) {
				if (info.pid == pid) {
					processname = info.processName;

				}
			}
			if (processname.equals("com.m1377.mobile.sgzj")) {
				// Moves the window up by 7/24 of the screen height, e.g. a 2400 px screen gives
				// -700; the -1 sizes keep the current width and height.
				int top = -7 * (int) ZtUtils.getScreenHeight(mContext) / 24;
				update(0, top, -1, -1);
			}

		}

	}

	/**
	 * 定时器收缩
	 */
	private void startTimer() {

		/* 改变定位位置 */
		ZtFloatViewOntouch.getInstance().setIsFloatSmall(false);

		/* 重置计时 */
		mCnt = 0;

		// Cancels any earlier timer first so only one ticks at a time.
		if (null != mTimer) {
			mTimer.cancel();
		}

		// mIsFirLogin starts true, so the first call only clears it; later calls also tell the
		// touch listener the timer is running.
		if (!mIsFirLogin) {
			/* 跳转停止计时 */
			ZtFloatViewOntouch.getInstance().setIsStartTimer(true);

		} else {
			mIsFirLogin = false;
		}

		mTimer = new Timer();

		// Fires at once and then every 100 ms on the Timer's thread; each tick only posts work to
		// the button's UI thread.
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Counts on the UI thread, where startTimer and cancelTimer also run, so a tick of an
				// old timer cannot cancel a new one or race with the reset of mCnt.
				mFloatView.post(new Runnable() {
					@Override
					public void run() {

						mCnt++;

						// 30 ticks of 100 ms give the 3 second delay before shrinking.
						if (mCnt >= 30) {
							// The drawable change is posted again, after this tick's state changes.
							mFloatView.post(new Runnable() {
								@Override
								public void run() {

									// Picks the left or right edge logo from mPosition; any other
									// value returns without a change.
									Resources rm = mContext.getResources();
									Drawable dChange;
									if (mPosition == POSITIONLEFT) {
										if (TextUtils.isEmpty(com.belnemex.gamesdk.utils.Constants.NEWS_CONTENT)) {
											dChange = rm.getDrawable(ResInstance.getInstance().getDrawable(
													"belnemex_logo_left"));
										} else {
											dChange = rm.getDrawable(ResInstance.getInstance().getDrawable(
													"belnemex_logo_left"));
										}
									} else if (mPosition == POSITIONRIGHT) {
										if (TextUtils.isEmpty(com.belnemex.gamesdk.utils.Constants.NEWS_CONTENT)) {
											dChange = rm.getDrawable(ResInstance.getInstance().getDrawable(
													"belnemex_logo_right"));
										} else {
											dChange = rm.getDrawable(ResInstance.getInstance().getDrawable(
													"belnemex_logo_right"));
										}
									} else
										return;
									mFloatView.setBackgroundDrawable(dChange);

									// On the right side the new logo is re-pinned after 50 ms so
									// its right edge meets the screen edge.
									if (mPosition == POSITIONRIGHT) {
										/* 悬浮窗在右侧回到原点 */
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												updateToRight();
											}
										}, 50);
									}

								}
							});

							// These flags are set in this tick, before the posted drawable change
							// above runs.
							mIsFloatViewSmall = true;

							/* 改变定位位置 */
							ZtFloatViewOntouch.getInstance().setIsFloatSmall(true);

							// Stops further ticks and resets mCnt to 0.
							cancelTimer();

						}
					}
				});

			}
		}, 0, 100); // 每0.1秒进行操作
	}

	/**
	 * 在右边固定菜单时，菜单显示需要特殊处理.
	 */
	public void updateToRight() {
		getContentView().measure(0, 0);
		float width = ZtUtils.getScreenWidth(mContext);
		// x is screen width minus content width, e.g. 1080 - 150 = 930; y is the value last given
		// to setInScreenY.
		update((int) width - getContentView().getWidth(), inScreenY, -1, -1);
	}

	/**
	 * The no-argument Handler uses the looper of the thread that builds the instance.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Hides the whole layout and tells the click listener the menu is hidden.
			case 10002:
				/* 隐藏悬浮窗 */
				mFloatLayout.setVisibility(View.GONE);
				mFloatViewOnClick.setPopToHint(true);
				break;

			// Shows the layout again and restarts the timer only if the button has not yet shrunk.
			case 10017:

				/* 点击之后需要重启计时器 就取消这个消息 */
				if (!mIsFloatViewSmall) {

					startTimer();
				}
				mFloatLayout.setVisibility(View.VISIBLE);
				mFloatViewOnClick.setPopToHint(false);
				ZtFloatViewOntouch.getInstance().setIsPopShow(false);
				break;

			case 10023:
				cancelTimer();
				break;

			// Menu opened: the timer stops so the button stays full size while the menu is shown.
			case 10020:
				mIsPopMenuShow = true;
				ZtFloatViewOntouch.getInstance().setIsPopShow(true);
				cancelTimer();
				break;

			case POSITIONLEFT:
			case POSITIONRIGHT:
				// The message code is the position itself.
				mPosition = msg.what;

				mFloatViewOnClick.setPosition(mPosition);

				startTimer();
				break;
			case 10021:
				refreshFloatIcon();
				break;
			// Menu closed; msg.obj must be a Boolean. A false value re-pins the window to the
			// right edge before the timer restarts.
			case 10025: {
				mIsPopMenuShow = false;
				ZtFloatViewOntouch.getInstance().setIsPopShow(false);
				boolean isRight = (Boolean) msg.obj;
				// 悬浮窗在右侧回到原点
				if (!isRight) {
					updateToRight();
				}
				startTimer();
				break;
			}
			// Menu closed after a choice; msg.obj (Boolean) true re-pins to the right, then arg1
			// selects the action.
			case 10024: {
				ZtFloatViewOntouch.getInstance().setIsPopShow(false);
				mIsPopMenuShow = false;
				startTimer();
				boolean isright = (Boolean) msg.obj;
				if (isright) {
					updateToRight();
				}
				// 10009, 10011 and 10012 open ZtSDKUIActivity at fragments 0, 1 and 2, started
				// from ZtBaseInfo.gContext rather than mContext; the last two also log click
				// events 4 and 5.
				if (msg.arg1 == 10009) {
					Activity activity = (Activity) ZtBaseInfo.gContext;
					Intent intent = new Intent(activity, ZtSDKUIActivity.class);
					intent.putExtra("init_fragment", 0);
					activity.startActivity(intent);
					break;
				}
				if (msg.arg1 == 10011) {
					Activity activity = (Activity) ZtBaseInfo.gContext;
					Intent intent = new Intent(activity, ZtSDKUIActivity.class);
					intent.putExtra("init_fragment", 1);
					activity.startActivity(intent);
					UmentUtils.upload20UcenterClickEvent(activity, 4);
					break;
				}
				if (msg.arg1 == 10012) {
					Activity activity = (Activity) ZtBaseInfo.gContext;
					Intent intent = new Intent(activity, ZtSDKUIActivity.class);
					intent.putExtra("init_fragment", 2);
					activity.startActivity(intent);
					UmentUtils.upload20UcenterClickEvent(activity, 5);
					break;
				}
				if (msg.arg1 == 10010) {
					// Role data with a role ID is required; return leaves handleMessage early,
					// skipping the final mIsPopMenuShow check, which is false here.
					ZTUserExtraData roleData = ZtConnectSDK.getInstance().getRoleData();
					if (null == roleData) {
						Toast.makeText(mContext, "请先进入游戏", Toast.LENGTH_SHORT).show();
						return;
					}

					if (TextUtils.isEmpty(roleData.getRoleID())) {
						Toast.makeText(mContext, "请先进入游戏", Toast.LENGTH_SHORT).show();
						return;
					}

					String url = null;
					// The loading dialog is shown before the URL is built; role and server names
					// are URI-encoded.
					ZtLoadingDialog.showDialogForLoading(mContext);
					try {
						url = "https://" + Constants.MAIN_DOMAIN
								+ "/huodong/2020/hd/red_bag/wap/no_zp_index.html?" + "game_id=" + ZtBaseInfo.gAppId
								+ "&uid=" + ZtBaseInfo.gSessionObj.getUid() + "&role_id=" + roleData.getRoleID()
								+ "&role_name=" + Uri.encode(roleData.getRoleName()) + "&server_id=" + roleData.getServerID()
								+ "&server_name=" + Uri.encode(roleData.getServerName()) + "&sessionid="
								+ ZtBaseInfo.gSessionObj.getSessionid();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The dialog gets the URL through its "url" argument and is shown on the
					// activity's fragment manager.
					ZTHalfSizeWebDialog halfSizeWebDialog = new ZTHalfSizeWebDialog();
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					halfSizeWebDialog.setArguments(bundle);
					halfSizeWebDialog.show(mContext.getFragmentManager(), "halfSizeWebDialog");
				}
				break;
			}

			default:
				break;
			}

			// Runs after every message, keeping the timer stopped while the menu is shown.
			if (mIsPopMenuShow) {
				cancelTimer();
			}

		}

	};

	/**
	 * 取消强制计时器操作.
	 */
	private void cancelTimer() {

		if (null != mTimer) {
			mTimer.cancel();
		}

		// Resets the count so the next startTimer begins from zero.
		mCnt = 0;

	}

	/**
	 * 释放悬浮窗显示. 如果进入离开游戏请执行此代码
	 */
	public void onDestroyFloatView() {

		// Tears down the listener, the window, the side and the touch state, then stops the timer;
		// mContext is kept, so startFloatView can run again.
		if (null != mFloatViewOnClick) {
			mFloatViewOnClick.destory();
		}

		if (this.isShowing()) {
			this.dismiss();
		}
		if (mFloatViewOnClick != null) {
			mFloatViewOnClick.setPosition(POSITIONLEFT);
		}
		mPosition = POSITIONLEFT;
		ZtFloatViewOntouch.getInstance().setIsPopShow(false);
		ZtFloatViewOntouch.getInstance().onDestory();
		cancelTimer();
		if (mContext != null) {
			// 注销清除自动登录状态
			ZtUtils.setSharePreferences(mContext, "belnemex_auto_login", false);
			ZtUtils.setSharePreferences(mContext, "qq_auto_login", null);
			ZtUtils.setSharePreferences(mContext, "wx_auto_login", null);
		}

	}

	public ZtFloatMenuOnClick getmFloatViewOnClick() {
		return mFloatViewOnClick;
	}

	/**
	 * @param inScreenY
	 *            Y轴位置
	 */
	public void setInScreenY(int inScreenY) {
		// Read as the y position by updateToRight.
		this.inScreenY = inScreenY;

	}

	public ImageButton getmFloatView() {
		return mFloatView;
	}

	public void setFloatWhite(final boolean isWhite) {
		// Runs on the UI thread, so callers on any thread may use it; true removes the background,
		// false sets the round white one.
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isWhite) {
					belnemex_ll_float.setBackgroundDrawable(null);
				} else {
					belnemex_ll_float.setBackgroundDrawable(mContext.getResources().getDrawable(
							ResInstance.getInstance().getDrawable("belnemex_round_white")));
				}
			}
		});

	}

	/**
	 * True only until the first startTimer call.
	 */
	private boolean mIsFirLogin = true;

	/**
	 * Shows the full-size news logo, marks the button not small and restarts the timer, so it
	 * shrinks again after 3 seconds; used by message 10021 and forced news.
	 */
	public void refreshFloatIcon() {
		Resources rs = mContext.getResources();
		if (TextUtils.isEmpty(com.belnemex.gamesdk.utils.Constants.NEWS_CONTENT)) {
			mFloatView.setBackgroundDrawable(rs.getDrawable(ResInstance.getInstance().getDrawable(
					"belnemex_logo_news")));
		} else {
			mFloatView.setBackgroundDrawable(rs.getDrawable(ResInstance.getInstance().getDrawable(
					"belnemex_logo_news")));
		}

		mIsFloatViewSmall = false;
		/* 改变定位位置 */
		ZtFloatViewOntouch.getInstance().setIsFloatSmall(false);

		startTimer();

	}

}
