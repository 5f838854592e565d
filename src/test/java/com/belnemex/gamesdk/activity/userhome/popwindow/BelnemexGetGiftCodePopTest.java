/*
 * Tests the gift-code popup in three cases: a code already in the bean, a code fetched from the
 * game server, and a refused fetch. Each test signs in with startGame and builds the popup, which
 * the assertions show is on screen straight after construction. The tests then check its panels,
 * the clipboard, the latest toast and the game window's alpha, which stays at 0.5 while the popup
 * shows.
 */
package com.belnemex.gamesdk.activity.userhome.popwindow;

import static com.belnemex.gamesdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnemex.gamesdk.SdkTestSupport;
import com.belnemex.gamesdk.net.model.GiftHttpResult;
import com.belnemex.gamesdk.utils.ResInstance;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BelnemexGetGiftCodePopTest {

	/**
	 * DataBean has no setters, so Gson builds it from JSON by field name.
	 */
	private static GiftHttpResult.DataBean gift(String json) {
		return new Gson().fromJson(json, GiftHttpResult.DataBean.class);
	}

	private static View find(BelnemexGetGiftCodePop pop, String id) {
		return pop.getContentView().findViewById(ResInstance.getInstance().getId(id));
	}

	private static float windowAlpha(Activity game) {
		return game.getWindow().getAttributes().alpha;
	}

	/**
	 * Valid only after a copy, because before that there is no primary clip to read.
	 */
	private static String clipboardText(Activity game) {
		ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void copiesTheCodeAndMarksTheRowClaimed() throws Exception {
		Activity game = SdkTestSupport.startGame("player1", "s1");
		TextView row = new TextView(game);
		BelnemexGetGiftCodePop pop = new BelnemexGetGiftCodePop(game, 600, 400, gift("{\"hd\":\"h1\",\"code\":\"ABC123\"}"), row);
		assertTrue(pop.isShowing());
		assertEquals(0.5f, windowAlpha(game), 0);
		assertEquals("ABC123", ((TextView) find(pop, "belnemex_tv_giftcode")).getText().toString());

		// Copying also marks the given row as claimed and disables it, then closes the popup,
		// which restores alpha 1.0.
		find(pop, "belnemex_getgiftcode_copy").performClick();
		assertEquals("ABC123", clipboardText(game));
		assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("已领取", row.getText().toString());
		assertFalse(row.isEnabled());
		assertFalse(pop.isShowing());
		assertEquals(1.0f, windowAlpha(game), 0);
	}

	@Test
	public void fetchesAMissingCodeFromTheGameServer() throws Exception {
		Activity game = SdkTestSupport.startGame("player1", "s1");
		// With no code and a null row, the loading panel shows until the server answers.
		BelnemexGetGiftCodePop pop = new BelnemexGetGiftCodePop(game, 600, 400, gift("{\"hd\":\"h2\"}"), null);
		assertEquals(View.VISIBLE, find(pop, "belnemex_relat_getgift_getting").getVisibility());
		assertEquals(View.GONE, find(pop, "belnemex_relat_giftcode").getVisibility());

		TextView code = (TextView) find(pop, "belnemex_tv_giftcode");
		// await pumps the main looper until the fetched code arrives, since the answer comes back
		// as a posted message.
		await(() -> code.getText().length() > 0);
		assertEquals(View.GONE, find(pop, "belnemex_relat_getgift_getting").getVisibility());
		assertEquals(View.VISIBLE, find(pop, "belnemex_relat_giftcode").getVisibility());
		assertTrue(pop.isShowing());

		find(pop, "belnemex_getgiftcode_copy").performClick();
		assertEquals(code.getText().toString(), clipboardText(game));
	}

	@Test
	public void closesWithTheServersMessageWhenRefused() throws Exception {
		// The empty session id is the only difference from the other tests, and the test expects
		// the server to refuse it with the toast "请先登录".
		Activity game = SdkTestSupport.startGame("player1", "");
		BelnemexGetGiftCodePop pop = new BelnemexGetGiftCodePop(game, 600, 400, gift("{\"hd\":\"h3\"}"), null);
		await(() -> !pop.isShowing());
		assertFalse(pop.isShowing());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(1.0f, windowAlpha(game), 0);
	}
}
