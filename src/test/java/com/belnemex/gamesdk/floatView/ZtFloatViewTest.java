/*
 * Tests the floating icon end to end: shrinking to the left logo, dragging and snapping, opening
 * and closing the menu, release, the gift and red-bag items, and the forced news page. ZtFloatView
 * is one instance shared by all tests. Each test therefore starts it through start, which waits
 * for the news check, and release tears it down afterwards. Menu items are clicked by their
 * numeric tags in the right menu.
 */
package com.belnemex.gamesdk.floatView;

import static com.belnemex.gamesdk.SdkTestSupport.await;
import static com.belnemex.gamesdk.SdkTestSupport.idle;
import static com.belnemex.gamesdk.SdkTestSupport.tap;
import static com.belnemex.gamesdk.SdkTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.gamesdk.SdkTestSupport;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;
import com.belnemex.gamesdk.utils.Constants;
import com.belnemex.gamesdk.utils.ResInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The floating icon and menu, and where the menu and the news lead. */
@RunWith(RobolectricTestRunner.class)
public class ZtFloatViewTest {

	/**
	 * This is the singleton every test shares; release destroys it after each test.
	 */
	private final ZtFloatView floatView = ZtFloatView.getInstance();

	/** Starts the float view and waits until the news check has answered. */
	private static Activity start(String user) throws Exception {
		Activity game = SdkTestSupport.startGame(user, "s1");
		// Clearing NEWS_ID gives await something to watch: await waits for it to become non-null
		// again, which marks the news check's answer.
		Constants.NEWS_ID = null;
		ZtFloatView.getInstance().startFloatView(game);
		await(() -> Constants.NEWS_ID != null);
		return game;
	}

	private static View find(String id) {
		return ZtFloatView.getInstance().getContentView().findViewById(ResInstance.getInstance().getId(id));
	}

	/** Drags the icon from the top left to the right half and lets go. */
	private static void dragRight(Activity game) {
		View icon = ZtFloatView.getInstance().getmFloatView();
		int width = game.getResources().getDisplayMetrics().widthPixels;
		touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
		// The move is far beyond the 10-pixel drag threshold, and the release point width - 20
		// lies past half the width, so the icon snaps right.
		touch(icon, MotionEvent.ACTION_MOVE, width - 20, 200);
		touch(icon, MotionEvent.ACTION_UP, width - 20, 200);
	}

	@After
	public void release() {
		floatView.onDestroyFloatView();
	}

	@Test
	public void showsTheIconThenShrinksItToTheLeftLogo() throws Exception {
		start("float1");
		assertTrue(floatView.isShowing());
		int leftLogo = ResInstance.getInstance().getDrawable("belnemex_logo_left");
		// await pumps the looper until the shrink timer has swapped the background to
		// belnemex_logo_left.
		await(() -> shadowOf(floatView.getmFloatView().getBackground()).getCreatedFromResId() == leftLogo);
		assertEquals(leftLogo, shadowOf(floatView.getmFloatView().getBackground()).getCreatedFromResId());
	}

	@Test
	public void dragReleasedOnTheRightHalfSnapsRight() throws Exception {
		Activity game = start("float1");
		dragRight(game);
		// On the right edge the menu opens on the left.
		tap(floatView.getmFloatView());
		assertEquals(View.VISIBLE, find("belnemex_rg_left").getVisibility());
		assertEquals(View.GONE, find("belnemex_rg_right").getVisibility());
	}

	@Test
	public void tapOpensTheMenuAndTapAgainClosesIt() throws Exception {
		start("float1");
		tap(floatView.getmFloatView());
		assertEquals(View.VISIBLE, find("belnemex_rg_right").getVisibility());
		// An open menu gives belnemex_ll_float a background, and closing the menu removes it
		// again.
		assertNotNull(find("belnemex_ll_float").getBackground());

		tap(floatView.getmFloatView());
		assertEquals(View.GONE, find("belnemex_rg_right").getVisibility());
		assertNull(find("belnemex_ll_float").getBackground());
	}

	@Test
	public void releaseClosesEverythingAndClearsAutoLogin() throws Exception {
		Activity game = start("float1");
		SharedPreferences prefs = game.getSharedPreferences("belnemex_sdk", Context.MODE_PRIVATE);
		// commit writes synchronously, so the values are in place before the release clears them.
		prefs.edit().putBoolean("belnemex_auto_login", true).putString("qq_auto_login", "qq").commit();
		dragRight(game);
		tap(floatView.getmFloatView());

		// Releasing with the menu open on the left must hide the icon and that menu, set
		// belnemex_auto_login to false and delete qq_auto_login.
		floatView.onDestroyFloatView();
		assertFalse(floatView.isShowing());
		assertEquals(View.GONE, find("belnemex_rg_left").getVisibility());
		assertFalse(prefs.getBoolean("belnemex_auto_login", true));
		assertFalse(prefs.contains("qq_auto_login"));

		// Back on the left: the menu opens on the right.
		start("float1");
		tap(floatView.getmFloatView());
		assertEquals(View.VISIBLE, find("belnemex_rg_right").getVisibility());
	}

	private static void tapItem(String code) {
		tap(ZtFloatView.getInstance().getmFloatView());
		// Items are looked up in the right menu, which opens only while the icon is at the left
		// edge.
		find("belnemex_rg_right").findViewWithTag(code).performClick();
		idle();
	}

	private static String text(Activity page, String id) {
		return ((TextView) page.findViewById(ResInstance.getInstance().getId(id))).getText().toString();
	}

	@Test
	public void giftItemOpensTheGiftPageWithTheAccount() throws Exception {
		Activity game = start("menu1");
		// Tag 10011 starts ZtSDKUIActivity. The title "礼包" is PAGES[1], so the intent carries
		// init_fragment 1, and the body must name the signed-in user.
		tapItem("10011");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(ZtSDKUIActivity.class.getName(), intent.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(ZtSDKUIActivity.class, intent).setup().get();
		assertEquals("礼包", text(page, "belnemex_tv_page_title"));
		assertTrue(text(page, "belnemex_tv_page_content").contains("menu1"));
	}

	@Test
	public void redBagNeedsARoleThenOpensItsPage() throws Exception {
		Activity game = start("menu1");
		// An empty role id is refused with a toast; only a non-empty role id opens the page.
		ZtConnectSDK.getInstance().submitExtraData(new ZTUserExtraData("", "hero", "s1", "server 1"));
		tapItem("10010");
		assertEquals("请先进入游戏", ShadowToast.getTextOfLatestToast());

		ZtConnectSDK.getInstance().submitExtraData(new ZTUserExtraData("R42", "hero", "s1", "server 1"));
		tapItem("10010");
		Dialog loading = ShadowDialog.getShownDialogs().get(0); // shown before the web dialog
		DialogFragment web = (DialogFragment) game.getFragmentManager().findFragmentByTag("halfSizeWebDialog");
		WebView webView = (WebView) web.getView();
		// The role id submitted through ZtConnectSDK reaches the page URL as role_id.
		assertTrue(shadowOf(webView).getLastLoadedUrl().contains("role_id=R42"));
		assertTrue(loading.isShowing());
		// The test fires onPageFinished itself, and ZTHalfSizeWebDialog's client reacts by closing
		// ZtLoadingDialog.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		assertFalse(loading.isShowing());
	}

	@Test
	public void unreadForcedNewsOpensTheNewsPageOnce() throws Exception {
		Activity game = start("news1");
		// For "news1" the news check opens the news page straight away as init_fragment 8, with
		// the title taken from Constants.NEWS_TITLE.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(8, intent.getIntExtra("init_fragment", -1));
		Activity page = Robolectric.buildActivity(ZtSDKUIActivity.class, intent).setup().get();
		assertEquals("停服维护公告", text(page, "belnemex_tv_page_title"));

		floatView.onDestroyFloatView();
		game = start("news1");
		// After the first display the same news is not forced again, so the second start launches
		// nothing, and getNextStartedActivity returns null.
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
