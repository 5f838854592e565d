/*
 * Shows one user-centre page, chosen by the init_fragment extra, by writing a title and a body
 * into two TextViews of the belnemex_activity_sdkui layout.
 */
package com.belnemex.gamesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.Constants;
import com.belnemex.gamesdk.utils.ResInstance;

/**
 * 用户中心: init_fragment 0 账号, 1 礼包, 2 客服, 8 新闻公告.
 */
public class ZtSDKUIActivity extends Activity {

	private static final String[] PAGES = { "账号", "礼包", "客服" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResInstance.getInstance().getLayout("belnemex_activity_sdkui"));
		TextView title = findViewById(ResInstance.getInstance().getId("belnemex_tv_page_title"));
		TextView content = findViewById(ResInstance.getInstance().getId("belnemex_tv_page_content"));
		// A missing extra means page 0. Page 8 takes its text from the news fields of Constants.
		// Any other value must be 0, 1 or 2, the indexes of PAGES, or the lookup throws; for
		// example, 1 gives the title "礼包" and a body with the session's name and uid.
		int page = getIntent().getIntExtra("init_fragment", 0);
		if (page == 8) {
			title.setText(Constants.NEWS_TITLE);
			content.setText(Constants.NEWS_CONTENT);
		} else {
			title.setText(PAGES[page]);
			content.setText("账号: " + ZtBaseInfo.gSessionObj.getUname() + "\nUID: " + ZtBaseInfo.gSessionObj.getUid());
		}
	}
}
