/*
 * Checks that the agreement dialog loads the terms page for the configured domain and app id, and
 * that only its close icon can dismiss it.
 */
package com.belnemex.gamesdk.dialog;

import static com.belnemex.gamesdk.SdkTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.belnemex.gamesdk.SdkTestSupport;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.statistics.entity.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogTest {

	@Test
	public void showsAgreementThatOnlyTheCloseIconDismisses() throws Exception {
		Activity game = SdkTestSupport.startGame("player1", "s1");
		AgreementDialog agreement = new AgreementDialog();
		agreement.show(game.getFragmentManager(), "agreement");
		// Idling runs the fragment transaction so that the dialog's view exists.
		idle();

		WebView web = agreement.getView().findViewById(ResInstance.getInstance().getId("belnemex_wb_agreement"));
		// The gAppId "1001" set by startGame becomes the gameid query value.
		assertEquals("https://" + Constants.MAIN_DOMAIN + "/web/html/xy.php?gameid=1001", shadowOf(web).getLastLoadedUrl());
		assertEquals(90, web.getSettings().getTextZoom());

		// A back press and a touch outside must both leave the dialog open.
		agreement.getDialog().onBackPressed();
		idle();
		assertTrue(agreement.getDialog().isShowing());
		assertTrue(!shadowOf(agreement.getDialog()).isCancelableOnTouchOutside());

		agreement.getView().findViewById(ResInstance.getInstance().getId("belnemex_iv_agreement_close")).performClick();
		idle();
		// The close icon removes the fragment, so the tag no longer resolves.
		assertNull(game.getFragmentManager().findFragmentByTag("agreement"));
	}
}
