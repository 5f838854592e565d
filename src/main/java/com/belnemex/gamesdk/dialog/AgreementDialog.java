/*
 * Displays the user agreement web page in a dialog with no title and a transparent window. The
 * dialog can be closed only with its close icon. The view is inflated in onCreateView and wired in
 * onActivityCreated. The page URL is built from the main domain and the current game id. onStart
 * sizes the window from the display's shorter side.
 */
package com.belnemex.gamesdk.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.statistics.entity.Constants;

public class AgreementDialog extends DialogFragment {

    private ImageView close;
    private WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if(window != null){

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Removing the title must happen before the content view is attached, so it is done here
        // before the inflated view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with the next line, this stops the back key and outside taps from dismissing
        // the dialog, leaving the close icon as the only way out.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return inflater.inflate(ResInstance.getInstance().getLayout("belnemex_fragment_agreement"), null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
    }

    private void initView(View view) {
        close = view.findViewById(ResInstance.getInstance().getId("belnemex_iv_agreement_close"));
        webView = view.findViewById(ResInstance.getInstance().getId("belnemex_wb_agreement"));

        // Scales page text to 90% of normal size.
        webView.getSettings().setTextZoom(90);
        webView.loadUrl("https://"+ Constants.MAIN_DOMAIN +"/web/html/xy.php?gameid=" + ZtBaseInfo.gAppId);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dmDisplayMetrics);
        if(getDialog()!= null && getDialog().getWindow() != null) {
            // Both sizes come from the shorter side. For a 1920x1080 landscape display the window
            // is 756 wide and 864 high. For a 1080x1920 portrait display it is 864 wide and 756
            // high.
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.7),
                        (int) (dmDisplayMetrics.heightPixels * 0.8));
            } else {
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.8), (int) (dmDisplayMetrics.widthPixels * 0.7));

            }
        }
    }
}
