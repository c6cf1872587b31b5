/*
 * Resizes the invite popup's WebView to wrap its content. On the first pre-draw pass after the
 * view has a non-zero measured height, it installs a client that switches the height to
 * WRAP_CONTENT when the page finishes, then removes itself.
 */
package com.ixvora.ixvora;

import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

class WebViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final WebView webView;

    WebViewPreDrawListener(IxvoRaImpl referrals, WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onPreDraw() {

        int height = webView.getMeasuredHeight();

        if (height != 0) {
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // let the web view wrap its loaded content
                    webView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    webView.requestLayout();
                }

            });
            webView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        // Returning false cancels each draw pass this listener sees, including the one in which it
        // removes itself.
        return false;
    }
}
