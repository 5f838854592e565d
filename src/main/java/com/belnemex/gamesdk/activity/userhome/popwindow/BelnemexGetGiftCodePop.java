/*
 * Shows a centered popup with a gift code and a button that copies the code. If the passed data
 * has no code, the popup starts in a loading state with its background fully transparent and
 * requests a code from the server through getGiftData. On success the response swaps the loading
 * panel for the title and code panels. On error it shows the message, restores full opacity and
 * closes the popup. Copying puts the current code on the clipboard, marks the caller's button as
 * claimed when one is given, and closes the popup.
 */
package com.belnemex.gamesdk.activity.userhome.popwindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.log.Log;
import com.belnemex.gamesdk.net.http.Callback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.GiftCodeJBean;
import com.belnemex.gamesdk.net.model.GiftHttpResult;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.statistics.util.Util;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.sdk.UmentUtils;
import com.belnemex.sdk.net.service.BaseService;
import com.belnemex.statistics.entity.Constants;

public class BelnemexGetGiftCodePop extends PopupWindow {

	private View mPopView;
	private TextView mGiftCode;
	private Button mBtnCopy;
	/**
	 * Starts as the code from the passed data and is replaced by the server's code in onNext, so
	 * the copy button always copies the latest value.
	 */
	private String mGiftCodeStr;
	private Activity mActivity;
	private RelativeLayout mRelat_GiftTitle;
	private RelativeLayout mRelat_GiftCode;
	private RelativeLayout mRelat_GettingCode;
	/**
	 * Kept so that getGiftData can send its hd value with the request.
	 */
	private GiftHttpResult.DataBean dataBean;

	/**
	 * Builds a GET request carrying device, session, user and SDK version parameters. The callback
	 * then updates the panels that the constructor hid or showed.
	 */
	private void getGiftData() {
		ZtHttpUtils.getInstance().get().url(BaseService.NEW_DATAS_URL)
				.addDo("get_gamecode")
				.addParams("from", "u8")
				.addParams("android_version", Constants.SDK_VERSION)
				.addParams("device_id", Util.getDeviceParams(mActivity))
				.addParams("hd", dataBean.getHd())
				.addParams("phpsessid",
						ZtBaseInfo.gSessionObj.getSessionid())
				.addParams("username",
						ZTSDK.getInstance().getUToken().getUsername())
				.addParams("userid", ZtPlatform.getInstance().ztGetUid())
				.build()
				.execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {
					@Override
					protected void onError(int ret, String msg) {
						Log.e("test", "" + msg);
						UmentUtils.upload27GiftGetEvent(mActivity, false);
						Toast.makeText(mActivity, "" + msg,
								Toast.LENGTH_SHORT).show();
						// Puts back the popup background alpha (set to 0 while loading) and the
						// activity window alpha, so nothing stays transparent or dimmed after the
						// popup is dismissed.
						mPopView.getBackground().setAlpha(255);
						WindowManager.LayoutParams lp = mActivity.getWindow()
								.getAttributes();
						lp.alpha = 1.0f;
						mActivity.getWindow().setAttributes(lp);
						dismiss();
					}

					@Override
					protected void onNext(GiftCodeJBean baseData) {
						mGiftCodeStr = baseData.getCode();
						// A null code or a ret other than 1 leaves the loading panel visible and is
						// reported as a failed get.
						if (mGiftCodeStr != null && baseData.getRet() == 1) {
							mRelat_GettingCode.setVisibility(View.GONE);
							mRelat_GiftTitle.setVisibility(View.VISIBLE);
							mRelat_GiftCode.setVisibility(View.VISIBLE);
							mGiftCode.setText(baseData.getCode());
							// Makes the background opaque again now that there is a code to show,
							// then places the popup at the center and reapplies the background
							// dimming.
							mPopView.getBackground().setAlpha(255);
							showAtLocation(getContentView(), Gravity.CENTER,
									0, 0);
							ImageUtils.setBackGroundAlpha(
									BelnemexGetGiftCodePop.this, mActivity);
							UmentUtils.upload27GiftGetEvent(mActivity, true);
						} else {
							UmentUtils.upload27GiftGetEvent(mActivity, false);
						}
					}
				});
	}

	public BelnemexGetGiftCodePop(final Activity activity, int width, int height,
			final GiftHttpResult.DataBean data, final TextView btn) {
		super();
		this.mActivity = activity;
		this.dataBean = data;
		this.mGiftCodeStr = data.getCode();
		LayoutInflater inflater = LayoutInflater.from(activity);
		mPopView = inflater.inflate(ResInstance.getInstance().getLayout(
				"belnemex_getgiftcode_pop"), null);
		mRelat_GettingCode = mPopView
				.findViewById(ResInstance.getInstance().getId(
						"belnemex_relat_getgift_getting"));
		mRelat_GiftCode = mPopView.findViewById(ResInstance
				.getInstance().getId("belnemex_relat_giftcode"));
		mRelat_GiftTitle = mPopView.findViewById(ResInstance
				.getInstance().getId("belnemex_relat_gifttitle"));
		// A null code means none has been issued yet: only the loading panel is shown and the
		// request is started. A non-null code skips the request and shows the code at once.
		if (mGiftCodeStr == null) {
			mRelat_GettingCode.setVisibility(View.VISIBLE);
			mRelat_GiftTitle.setVisibility(View.GONE);
			mRelat_GiftCode.setVisibility(View.GONE);
			// Alpha 0 makes the popup's background invisible while the code is loading.
			mPopView.getBackground().setAlpha(0);
			getGiftData();
		}
		mGiftCode = mPopView.findViewById(ResInstance.getInstance()
				.getId("belnemex_tv_giftcode"));
		mGiftCode.setText(mGiftCodeStr);
		mBtnCopy = mPopView.findViewById(ResInstance.getInstance()
				.getId("belnemex_getgiftcode_copy"));
		mBtnCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) activity
						.getSystemService(Activity.CLIPBOARD_SERVICE);
				ClipData textCd = ClipData.newPlainText("kkk", mGiftCodeStr);
				clipboard.setPrimaryClip(textCd);
				UmentUtils.upload28GiftCopyEvent(activity, true);
				// The toast text says the copy succeeded.
				Toast.makeText(activity, "复制成功！", Toast.LENGTH_SHORT).show();

				// btn may be null, for example when nothing outside the popup needs updating. When
				// it is given, it is relabelled as claimed, greyed and disabled so it can't be
				// pressed again.
				if (btn != null) {
					btn.setText("已领取");
					btn.setTextColor(Color.parseColor("#9B9B9B"));
					btn.setEnabled(false);
				}

				dismiss();
			}
		});

		setContentView(mPopView);
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		// A non-null background drawable is set together with focusable, so the popup is drawn
		// with a transparent backdrop.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The popup is shown as soon as it is constructed, so callers don't call show themselves.
		showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
		ImageUtils.setBackGroundAlpha(this, mActivity);
	}

}
