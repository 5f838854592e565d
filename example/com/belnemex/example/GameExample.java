/*
 * Drives the SDK's visible entry points inside one Robolectric test and prints what each one
 * produces. GameActivity's onCreate fills the static fields of ZtBaseInfo, which resource lookups,
 * HTTP requests and session reads all depend on, so the activity is built before any SDK call.
 * Each step that waits on the network pumps the main looper with runFor, because HTTP answers come
 * back as messages posted to that looper.
 */
package com.belnemex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.gamesdk.activity.userhome.popwindow.BelnemexGetGiftCodePop;
import com.belnemex.gamesdk.dialog.AgreementDialog;
import com.belnemex.gamesdk.floatView.ZtFloatView;
import com.belnemex.gamesdk.net.model.GiftHttpResult;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.stub.GameServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: a game's part, run under Robolectric against the game server stand-in (stubs/). It
 * signs in, calls the SDK's entry points and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	/** The game: sets its app id, its context and the signed-in session. */
	public static class GameActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			ZtBaseInfo.gAppId = "1001";
			ZtBaseInfo.gContext = this;
			ZtBaseInfo.gSessionObj = new ZtBaseInfo.SessionObj("10086", "player1", "sess-10086");
		}
	}

	/**
	 * Sleeps in 50 ms slices and idles the main looper after each one, so callbacks posted from
	 * request threads get to run; 1000 ms gives 20 rounds, and anything under 50 gives none.
	 */
	private static void runFor(int millis) throws InterruptedException {
		for (int i = 0; i < millis / 50; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String codeShown(BelnemexGetGiftCodePop pop) {
		return ((TextView) pop.getContentView().findViewById(ResInstance.getInstance().getId("belnemex_tv_giftcode")))
				.getText().toString();
	}

	@Test
	public void run() throws Exception {
		GameServer.start();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

		AgreementDialog agreement = new AgreementDialog();
		agreement.show(game.getFragmentManager(), "agreement");
		runFor(100);
		WebView web = agreement.getView().findViewById(ResInstance.getInstance().getId("belnemex_wb_agreement"));
		System.out.println("Agreement dialog loads " + shadowOf(web).getLastLoadedUrl());
		agreement.dismiss();

		Gson gson = new Gson();
		BelnemexGetGiftCodePop pop = new BelnemexGetGiftCodePop(game, 600, 400,
				gson.fromJson("{\"hd\":\"h1\",\"code\":\"VIP-2026\"}", GiftHttpResult.DataBean.class), null);
		System.out.println("Gift popup with a code shows " + codeShown(pop));
		pop.dismiss();
		pop = new BelnemexGetGiftCodePop(game, 600, 400, gson.fromJson("{\"hd\":\"h2\"}", GiftHttpResult.DataBean.class), null);
		// Without a code the popup has to fetch one, so the looper is pumped before the text is
		// read.
		runFor(1000);
		System.out.println("Gift popup without a code fetched " + codeShown(pop));
		pop.dismiss();

		// Stores the role in ZtConnectSDK, which the float menu's red-bag item checks for a role
		// id.
		ZtConnectSDK.getInstance().submitExtraData(new ZTUserExtraData("R1", "hero", "s1", "server 1"));
		ZtFloatView.getInstance().startFloatView(game);
		runFor(1000);
		System.out.println("Floating icon showing: " + ZtFloatView.getInstance().isShowing()
				+ "; the news opened page " + shadowOf(game).getNextStartedActivity().getIntExtra("init_fragment", -1));
		ZtFloatView.getInstance().onDestroyFloatView();
	}
}
