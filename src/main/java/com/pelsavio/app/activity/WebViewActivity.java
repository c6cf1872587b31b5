/*
 * Shows an HTML page fetched from the URL passed in the "api_url" extra. onCreate registers with
 * NetworkUtility (and onDestroy unregisters), binds the views, and requests the content only when
 * the network is available. The response sets the toolbar title and wraps the description in a
 * small HTML document that is loaded into the WebView. Failures and missing connectivity show
 * localized text in tvError. The inner Browser client keeps link navigation inside the WebView and
 * toggles the progress view, and back walks the WebView history before closing.
 */
package com.pelsavio.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.app.R;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.model.html.HtmlAssets;
import com.pelsavio.app.model.html.HtmlResponseModel;
import com.pelsavio.app.utils.RequestCode;

import sdk.utils.wd.network.NetworkListener;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

public class WebViewActivity extends BaseActivity implements NetworkListener {
    private WebView mWebView;
    private TextView tvError, tvScreenTitle;
    private WebSettings mWebSettings;
    private String apiUrl;
    private NetworkUtility mNetworkUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // The returned instance is not kept.
        SharedPreferenceManager.getInstance(this);
        mNetworkUtility = NetworkUtility.getInstance();
        // This registration is paired with unregisterCallback in onDestroy, so callbacks stop once
        // the activity is gone.
        mNetworkUtility.registerCallback(this);
        if (getIntent() != null) {
            apiUrl = getIntent().getStringExtra("api_url");
        }
        // initView must run first because the fetch below shows progress and uses tvError.
        initView();
        getHtmlContentFromServer();
    }

    @Override
    protected void onDestroy() {
        mNetworkUtility.unregisterCallback(this);
        super.onDestroy();
    }

    private void getHtmlContentFromServer() {
        if (mNetworkUtility.isNetworkAvailable(this)) {
            showCustomProgress();
            tvError.setVisibility(View.GONE);
            // When api_url is null or empty, no request is sent after progress has been shown.
            if (!TextUtils.isEmpty(apiUrl)) {
                getHtmlData(apiUrl, RequestCode.HTML_DATA);
            }
        } else {
            hideCustomProgress();
            tvError.setVisibility(View.VISIBLE);
            // mAppStringsAssets is the instance inherited from BaseActivity.
            tvError.setText(mAppStringsAssets.getNoInternetConnection());
        }
    }

    private void initView() {
        tvScreenTitle = findViewById(R.id.screenName);
        tvError = findViewById(R.id.tvError);
        mWebView = findViewById(R.id.webView);
        mWebSettings = mWebView.getSettings();
        // Assigns the inherited customProgressBar field to this layout's progress view.
        customProgressBar = findViewById(R.id.customProgress);
        ImageView backIcon = findViewById(R.id.toolbar_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mWebView.setWebViewClient(new Browser());
    }

    public void initializeWebView(String descriptionText) {
        hideCustomProgress();
        tvError.setVisibility(View.GONE);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUserAgentString(getString(R.string.useragentstring));
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // For a null or empty description the WebView is left unchanged, though progress and the
        // error text have already been hidden.
        if (ValidationUtility.isNotEmptyOrNull(descriptionText)) {
            String mimeType = "text/html; charset=UTF-8";
            String utfEncodedContent = "utf-8";
            // Wraps the trimmed fragment in a minimal document with justified, medium-size body
            // text. For example, " <p>Hi</p> " becomes a body containing just <p>Hi</p>.
            String formatedHtml = "<html><head>"
                    + "<style type=\"text/css\">body {font-size: medium;" + "text-align: justify;}"
                    + "</style></head>"
                    + "<body>" + descriptionText.trim() + "</body></html>";
            // With a null base URL, relative links and images in the fragment have no base to
            // resolve against.
            mWebView.loadDataWithBaseURL(null, formatedHtml, mimeType,
                    utfEncodedContent, null);
        }
    }

    @Override
    public void onResponseListener(int requestCode, Object response) {
        if (requestCode == RequestCode.HTML_DATA) {
            try {
                // A response of another type throws ClassCastException, which the catch below
                // turns into a hidden progress view.
                HtmlResponseModel htmlResponseModel = (HtmlResponseModel) response;
                if (htmlResponseModel != null && htmlResponseModel.getHtmlAssets() != null) {
                    HtmlAssets htmlAssets = htmlResponseModel.getHtmlAssets();
                    if (!TextUtils.isEmpty(htmlAssets.getTitle())) {
                        tvScreenTitle.setText(htmlAssets.getTitle());
                    }
                    // The title and the body are applied independently, so a response with only a
                    // title updates the toolbar and leaves the WebView empty.
                    if (!TextUtils.isEmpty(htmlAssets.getDescription())) {
                        initializeWebView(htmlAssets.getDescription());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideCustomProgress();
            }
        }
    }

    @Override
    public void onErrorListener(int requestCode, String errorString) {
        hideCustomProgress();
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(mAppStringsAssets.getServerError());
    }

    @Override
    public void onInternetGone() {

    }

    @Override
    public void onInternetReceive() {

    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages opened by links inside the WebView and only closes the
        // activity when there is no history.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private class Browser extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showCustomProgress();
            // Makes the WebView background transparent so the layout behind it shows through.
            mWebView.setBackgroundColor(0x00000000);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // Progress is hidden as soon as the new content is visible, and onPageFinished hides
            // it again.
            hideCustomProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true stops the system from
            // handling the URL itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideCustomProgress();
        }
    }
}
