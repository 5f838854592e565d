/*
 * Dialog fragment that loads the URL passed in its "url" argument. It sizes its window to half the
 * screen width and the full height, and it closes the shared ZtLoadingDialog once the page has
 * finished loading.
 */
package com.belnemex.gamesdk.activity.userhome.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.gamesdk.widget.ZtLoadingDialog;

/**
 * 半屏网页对话框: 加载参数 "url", 加载完成后关闭加载中对话框.
 */
public class ZTHalfSizeWebDialog extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This must run before the dialog's content is set, which is why it happens here and not
		// in onStart.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = (WebView) inflater.inflate(
				ResInstance.getInstance().getLayout("belnemex_dialog_halfsize_web"), container, false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				ZtLoadingDialog.closeDialog();
			}
		});
		// The arguments Bundle must hold "url" before the dialog is shown, because nothing else
		// picks the page.
		webView.loadUrl(getArguments().getString("url"));
		return webView;
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// On a 1920 by 1080 display this gives a 960 by 1080 window.
		getDialog().getWindow().setLayout(dm.widthPixels / 2, dm.heightPixels);
	}
}
