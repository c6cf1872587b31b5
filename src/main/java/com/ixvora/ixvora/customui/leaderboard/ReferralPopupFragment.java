/*
 * Shows a referral popup as a vertical layout split by weight: an upper 76% area with a bordered,
 * scrollable WebView and a lower 24% area with an optional link row and a share bar from
 * ReferralViewBuilder. onCreate reads all content from the fragment arguments before building the
 * ResourceHelper. onCreateView then turns the share-button array into names, builds the views,
 * loads HTML into the WebView and calls reloadWebView to queue a second load and redraw. When a
 * page finishes, it hides the progress bar and overlay passed to the two-argument constructor, if
 * they were given.
 */
package com.ixvora.ixvora.customui.leaderboard;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.ixvora.ixvora.customui.ReferralViewBuilder;
import com.ixvora.ixvora.helper.ResourceHelper;
import com.ixvora.ixvora.utils.Logger;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class ReferralPopupFragment extends Fragment {

    /**
     * A value of 1 makes embeddedHtml the WebView content; any other value, including the default
     * 0 when arguments are missing, shows popupDescription.
     */
    private int formType;
    private String popupDescription;
    private String referralLink;
    private String whatsappText;
    private String shareText;
    private String shareSubject;
    private int userId;
    private int campaignId;
    /**
     * Parsed from the "shareBtnArray" argument; it stays null if parsing throws or there are no
     * arguments.
     */
    private JSONArray shareButtons;
    private String embeddedHtml;
    private ResourceHelper config;

    private WebView webView;
    /**
     * Share button names in array order, cleared and rebuilt in each onCreateView so a recreated
     * view does not duplicate entries.
     */
    private ArrayList<String> shareButtonNames = new ArrayList<>();
    /**
     * Set only by the two-argument constructor; a fragment created through the empty constructor
     * has these null, and onPageFinished checks for that.
     */
    private ProgressBar progressBar;
    private RelativeLayout overlayLayout;
    /**
     * Selects the base URL for embedded HTML: true loads with no base URL, false uses the app's
     * drawable resource path.
     */
    private boolean isLinkUrl;
    private LinearLayout rootLayout;

    public ReferralPopupFragment(){
    }

    public ReferralPopupFragment(ProgressBar progressBar, RelativeLayout overlayLayout){
        this.progressBar = progressBar;
        this.overlayLayout = overlayLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(Logger.LogLevel.INFO, "IR-R", "onCreate!!", 0);
        // The arguments must be read before onCreateView, which relies on shareButtons, formType
        // and the HTML strings.
        loadArguments();
        config = new ResourceHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log(Logger.LogLevel.INFO, "IR-R", "onCreateView!!", 0);
        try {
            // Copies each array item as a string and appends the literal "1600" after the last
            // one, so ["1","9"] becomes ["1","9","1600"] and an empty array adds nothing. An item
            // that throws is skipped, and if it was the last one, "1600" is not added. A null
            // shareButtons is caught by the outer catch and leaves the list empty.
            shareButtonNames.clear();
            for(int i=0;i<this.shareButtons.length();i++){
                try {
                    shareButtonNames.add(shareButtons.getString(i));
                    if(i==shareButtons.length()-1){
                        shareButtonNames.add("1600");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-R", "Error1 = " + e, 0);
        }

        rootLayout = new LinearLayout(getActivity());
        // A weight sum of 1 with two zero-height children weighted 0.76 and 0.24 splits the height
        // between the web area and the share area.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        rootLayout.setLayoutParams(lParams);
        rootLayout.setWeightSum(1f);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        android.widget.LinearLayout webViewFl = new LinearLayout(getActivity());
        LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams(MATCH_PARENT, 0, 0.76f);
        flParams.topMargin = config.dpToPx(config.getIntegerOrDefault("ir_refer_wv_top_margin", 5));
        webViewFl.setLayoutParams(flParams);
        webViewFl.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(webViewFl);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(config.dpToPx(config.getIntegerOrDefault("ir_refer_wv_corner_radius", 8))); //rounding corner
        shape.setStroke(config.dpToPx(config.getIntegerOrDefault("ir_refer_wv_border_width", 1)), config.getColorOrDefault("ir_refer_wv_border_color", "#EAEAEA")); //border color
        shape.setColor(config.getColorOrDefault("ir_refer_wv_background", "#f9f9f9")); //background color

        // setBackground exists only from API 16, so older devices show the web area without the
        // rounded border.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webViewFl.setBackground(shape);
        }
        ScrollView innerSv = new ScrollView(getActivity());
        // fillViewport lets the inner layout stretch to the full scroll height even when the page
        // is short.
        innerSv.setFillViewport(true);
        innerSv.setVerticalScrollBarEnabled(false);
        innerSv.setHorizontalScrollBarEnabled(false);
        webViewFl.addView(innerSv);

        android.widget.LinearLayout innerLayout = new LinearLayout(getActivity());
        android.widget.LinearLayout.LayoutParams iLParams = new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT
        );

        innerLayout.setLayoutParams(iLParams);
        innerSv.addView(innerLayout);

        innerLayout.setOrientation(LinearLayout.VERTICAL);
        int topPadding = config.dpToPx(config.getIntegerOrDefault("ir_refer_wv_top_padding", 0));
        int bottomPadding = config.dpToPx(config.getIntegerOrDefault("ir_refer_wv_bottom_padding", 0));
        int leftPadding = config.dpToPx(config.getIntegerOrDefault("ir_refer_wv_left_padding", 10));
        int rightPadding = config.dpToPx( config.getIntegerOrDefault("ir_refer_wv_right_padding", 10));
        innerLayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        webView = new WebView(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        webView.setLayoutParams(lp);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadWithOverviewMode(true); // this will make the image to fit to the screen width
        webSettings.setJavaScriptEnabled(true);
        // Hardware layering on KitKat and later, software rendering before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // First load; reloadWebView below loads the same content again from the WebView's post
        // queue.
        if(formType == 1) {
            if (isLinkUrl){
                webView.loadDataWithBaseURL(null,this.embeddedHtml, "text/html", "UTF-8", null);
            }else{
                // The android_res base URL lets relative image paths in the HTML resolve to the
                // app's drawable resources.
                webView.loadDataWithBaseURL("file:///android_res/drawable/",this.embeddedHtml, "text/html", "utf-8", null);
            }
        }else{
            webView.loadDataWithBaseURL(null, this.popupDescription, "text/html", "utf-8", null);
        }
        // Every finished page, including the reload queued by reloadWebView, hides the progress
        // bar and overlay when they are present.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(progressBar!=null && progressBar.getVisibility()==View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                if (overlayLayout!=null) {
                    overlayLayout.setVisibility(View.GONE);
                }
            }
        });
        innerLayout.addView(webView);

        // This must run after rootLayout and the displayed WebView are assigned, because the
        // runnables it posts use both.
        reloadWebView();

        android.widget.LinearLayout linearLayout = new LinearLayout(getActivity());
        android.widget.LinearLayout.LayoutParams linearLayoutParams = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                0.24f
        );

        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);


        linearLayout.setBackgroundColor(config.getColorOrDefault("ir_sv_background","#ffffff"));
        rootLayout.addView(linearLayout);

        ReferralViewBuilder referralViewBuilder = ReferralViewBuilder.create(getActivity());
        // The link row is added only when "9" is among the names, and it appears above the share
        // bar because children are laid out in the order they are added.
        if(shareButtonNames.contains("9")){
            linearLayout.addView(referralViewBuilder.buildLinkRow(referralLink));
        }
        linearLayout.addView(referralViewBuilder.buildShareBar(shareButtonNames, referralLink, whatsappText,
                shareText, shareSubject, userId, campaignId));

        return rootLayout;
    }

    /**
     * Reads every field from the bundle in a fixed order. A missing or empty bundle leaves all
     * fields at their defaults. An exception, such as a JSONException from a malformed
     * "shareBtnArray" string, skips every assignment after it and leaves embeddedHtml, formType
     * and the rest at null, 0 or false.
     */
    private void loadArguments() {
        Logger.log(Logger.LogLevel.INFO, "IR-R", "IN getFragArguments!!", 0);
        try {
            if (getArguments() != null) {
                Bundle arguments = getArguments();
                if (!arguments.isEmpty()){
                    this.referralLink = arguments.getString("referral_link");
                    this.popupDescription = arguments.getString("popup_description");
                    this.isLinkUrl = arguments.getBoolean("isLinkUrl");
                    String shareButtonsString = arguments.getString("shareBtnArray");
                    this.shareButtons = new JSONArray(shareButtonsString);
                    this.embeddedHtml = arguments.getString("embeddedHTML");
                    this.formType = arguments.getInt("home_form_type");
                    this.whatsappText = arguments.getString("whatsapp");
                    this.shareText = arguments.getString("shareText");
                    this.shareSubject = arguments.getString("shareSubject");
                    this.userId = arguments.getInt("userID");
                    this.campaignId = arguments.getInt("campaignID");
                }
            }
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-R", "Error2 = " + e, 0);
        }
    }

    /**
     * Queues two pieces of work. The first goes on the WebView's post queue: it loads the chosen
     * content again, reloads it and holds back drawing until the view has a measured height. The
     * second goes on the main looper and invalidates the root layout and, when its content is
     * present, the WebView.
     */
    private void reloadWebView(){
        Logger.log(Logger.LogLevel.INFO, "IR-R", "IN webReloadAndInvalidate!!", 0);
        // The WebView is normally already created by onCreateView; this branch only covers a call
        // made before that.
        if(webView==null){
            webView = new WebView(getActivity());
        }
        webView.post(new Runnable(){
            @Override
            public void run() {
                if(formType==1){
                    // Uses the same base URL choice as the first load in onCreateView.
                    webView.loadDataWithBaseURL(isLinkUrl ? null : "file:///android_res/drawable/",embeddedHtml, "text/html", "UTF-8", null);
                }else {
                    webView.loadDataWithBaseURL(null, popupDescription, "text/html", "UTF-8", null);
                }
                webView.reload();

                // Returning false cancels each draw pass; once the WebView has a non-zero measured
                // height, the listener removes itself, so later passes proceed (the pass that
                // removes it is still cancelled).
                webView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (webView.getMeasuredHeight() != 0) {
                            webView.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        return false;
                    }
                });
                webView.invalidate();
            }
        } );
        // The handler is created only on KitKat and later, so on older versions the invalidate
        // runnable is never posted; requireNonNull throws if the fragment has no activity.
        Handler mainHandler = null;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            mainHandler = new Handler(Objects.requireNonNull(getActivity()).getMainLooper());
        }
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                rootLayout.invalidate();
                if(formType==1) {
                    if(webView!=null && embeddedHtml!=null) {
                        webView.invalidate();
                    }
                }else{
                    if(webView!=null && popupDescription!=null) {
                        webView.invalidate();
                    }
                }
            }
        };
        if (mainHandler != null) {
            mainHandler.post(myRunnable);
        }
    }
}
