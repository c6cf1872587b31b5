/*
 * Shows the notification list for the stored user, state and region. onCreate reads those ids from
 * shared preferences, builds the views, then fills them into the cityWiseNotificationHub URL
 * template from AppObjects and sends the request through the inherited getNotificationHubList. The
 * reply arrives in onResponseListener, which hands the items to a NotificationHubAdapter, or in
 * onErrorListener. Both hide the progress indicator, and both use tvError for any message.
 * initViews has to run before the request because the early error paths write to tvError.
 */
package com.pelsavio.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.adapter.NotificationHubAdapter;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.notificationhub.NotificationAssets;
import com.pelsavio.app.model.notificationhub.NotificationHubResponse;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.RequestCode;

import java.util.List;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

@SuppressWarnings("ALL")
public class NotificationHubActivity extends BaseActivity {

    private TextView tvError;
    private RecyclerView recyclerView;
    private String notificationHubApi = "";
    private SharedPreferenceManager mSharedPreferenceManager;
    /**
     * State and city ids stay empty strings when their preference is absent or empty, and are
     * substituted into the URL exactly as stored.
     */
    private String mUserID = "", mStateID = "", mCityID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_hub);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        // getInt falls back to -1, so a missing user puts the text "-1" into the URL.
        mUserID = String.valueOf(mSharedPreferenceManager.getInt("user_id", -1));
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("user_selected_state_id", ""))) {
            mStateID = mSharedPreferenceManager.getString("user_selected_state_id", "0");
        }
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("user_selected_region_id", ""))) {
            mCityID = mSharedPreferenceManager.getString("user_selected_region_id", "0");
        }
        initViews();
        getNotificationApi();
    }

    /**
     * Stops early with the no-internet message when offline, or with the server-error message when
     * no template is registered under cityWiseNotificationHub.
     */
    private void getNotificationApi() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("cityWiseNotificationHub"))) {
                notificationHubApi = AppObjects.getInstance().getRequestedApi("cityWiseNotificationHub");
                if (!TextUtils.isEmpty(notificationHubApi)) {
                    // replaceAll treats each placeholder as a regex, and these contain no special
                    // characters. Example: a template ending in user/@@user_id@@/city/@@city_id@@,
                    // with user 42 and region 7, becomes user/42/city/7.
                    notificationHubApi = notificationHubApi.replaceAll("@@user_id@@", mUserID);
                    notificationHubApi = notificationHubApi.replaceAll("@@state_id@@", mStateID);
                    notificationHubApi = notificationHubApi.replaceAll("@@city_id@@", mCityID);
                    showProgress();
                    // The reply comes back through onResponseListener or onErrorListener under
                    // this same request code.
                    getNotificationHubList(notificationHubApi, RequestCode.GET_NOTIFICATION_HUB_LIST);
                }
            } else {
                hideProgress();
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(mAppStringsAssets.getServerError());
            }
        } else {
            hideProgress();
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(mAppStringsAssets.getNoInternetConnection());
        }
    }

    private void initViews() {
        // progressBar is not declared in this class, so this assigns a field inherited from
        // BaseActivity.
        progressBar = findViewById(R.id.progressBar);
        TextView screenName = findViewById(R.id.screenName);
        screenName.setText(mAppStringsAssets.getNotification());
        tvError = findViewById(R.id.tvError);
        // This is the default text for tvError. The error paths replace it before making the view
        // visible.
        tvError.setText(mAppStringsAssets.getNoNotificationAvailable());
        ImageView toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onResponseListener(int requestCode, Object obj) {
        // Only the notification-hub request is handled here, and a null result changes nothing on
        // screen.
        if (requestCode == RequestCode.GET_NOTIFICATION_HUB_LIST) {
            if (obj != null) {
                try {
                    tvError.setVisibility(View.GONE);
                    hideProgress();
                    // A result of any other type throws here and falls into the catch, which only
                    // hides the progress indicator.
                    NotificationHubResponse notificationHubResponse = (NotificationHubResponse) obj;
                    NotificationAssets notificationAssets = notificationHubResponse.getAssets();
                    if (notificationAssets != null && notificationAssets.getData() != null
                            && notificationAssets.getData().size() > 0) {
                        tvError.setVisibility(View.GONE);
                        List<ContentData> dataList = notificationAssets.getData();
                        if (dataList != null)
                            setAdapter(dataList);
                    } else {
                        // A missing or empty data list shows the please-try-again text in place of
                        // an empty list.
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(mAppStringsAssets.getPleaseTryAgain());
                    }
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }
            }
        }
    }

    private void setAdapter(List<ContentData> dataList) {
        // A new adapter is built for each reply, replacing whatever the list showed before.
        NotificationHubAdapter adapter = new NotificationHubAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onErrorListener(int requestCode, String error) {
        hideProgress();
        tvError.setVisibility(View.VISIBLE);
        // The error string from the request layer is shown unchanged in tvError.
        tvError.setText(error);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so each return to this screen records a new screen view.
        FirebaseAnalyticsTracker.getInstance(this).recordScreenView(this, "Notification HUB Screen");
    }
}
