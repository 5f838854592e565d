package com.belnemex.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.stub.GameServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** The game's part in the tests: its Activity, app id and signed-in session. */
public class SdkTestSupport {

	public static Activity startGame(String user, String session) throws Exception {
		GameServer.start();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		ZtBaseInfo.gAppId = "1001";
		ZtBaseInfo.gContext = game;
		ZtBaseInfo.gSessionObj = new ZtBaseInfo.SessionObj("10086", user, session);
		return game;
	}

	/** Runs the main looper until done holds (an HTTP answer or the float view's timer). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		idle();
	}

	public static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		touch(view, MotionEvent.ACTION_UP, 10, 10);
	}
}
