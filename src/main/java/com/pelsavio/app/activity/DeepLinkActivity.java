/*
 * Turns an incoming view link into a content screen. It reads the content type and news id out of
 * the link text. If the network is up and a config response is cached, it opens the video or
 * article consumption screen flagged as a deep link. Without a cached config it opens the splash
 * screen, and with no network it shows a toast. Any failure inside the parsing and launch steps
 * finishes the activity.
 */
package com.pelsavio.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.config.ConfigResponseModel;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * this class represents the deep link activity which is launched by any external source
 */
public class DeepLinkActivity extends BaseActivity {
    private String mNewsId;
    private String mContentType;
    private SharedPreferenceManager mSharedPreferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);

        if (getIntent() != null) {

            String action = getIntent().getAction();
            String scheme = getIntent().getScheme();

            Uri data = getIntent().getData();

            if (Intent.ACTION_VIEW.equals(action) && scheme != null && data != null) {
                try {
                    // Example: "...?artid=42&ct=video&src=x" splits into "...?artid=42" and
                    // "video&src=x", giving content type "video" and news id "42". A link without
                    // "&ct=" or "artid=" fails on the array index and lands in the catch, which
                    // finishes the activity.
                    String str = data.toString();

                    String[] dataValue = str.split("&ct=");

                    mContentType = dataValue[1].split("&")[0];

                    String[] newsDataValue = dataValue[0].split("artid=");

                    mNewsId = newsDataValue[1];

                    if (NetworkUtility.getInstance().isNetworkAvailable(DeepLinkActivity.this)) {

                        // ConsumptionActivity falls back on this cached config for the news detail
                        // url; without it the splash screen is opened instead.
                        if (mSharedPreferenceManager.getObject("config_response", ConfigResponseModel.class) != null) {
                            Intent mIntent;
                            ContentData articleObj = createContentData();

                            if (articleObj.getIsVideo() == 1) {
                                mIntent = new Intent(DeepLinkActivity.this, VideoConsumptionActivity.class);
                            } else {
                                mIntent = new Intent(DeepLinkActivity.this, ArticleConsumptionActivity.class);
                            }
                            mIntent.putExtra("article_list", (Parcelable) articleObj);
                            // With this flag set, a back press that ConsumptionActivity's fragment
                            // does not consume opens HomeActivity instead of returning to the
                            // previous screen.
                            mIntent.putExtra("is_deep_link", true);
                            startActivity(mIntent);


                        } else {
                            Intent mIntent = new Intent(this, SplashScreenActivity.class);
                            startActivity(mIntent);
                        }

                        // Finishing in both branches keeps this activity off the back stack.
                        finish();

                    } else {
                        showToast(this, mAppStringsAssets.getNoInternetConnection());
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }


            }
        }
    }

    /**
     * Status is fixed to "Published". Integer.valueOf throws on a non-numeric id, which the catch
     * in onCreate handles. Content types are matched ignoring case, and any type other than
     * "video" or "news" leaves the video flag unset.
     */
    private ContentData createContentData() {
        ContentData contentData = new ContentData();
        contentData.setNewsId(Integer.valueOf(mNewsId));
        contentData.setStatus("Published");
        if (mContentType.equalsIgnoreCase("video")) {
            contentData.setIsVideo(1);
        } else if (mContentType.equalsIgnoreCase("news")) {
            contentData.setIsVideo(0);
        }
        return contentData;
    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {

    }

    @Override
    public void onResponseListener(int requestCode, Object response) {

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
