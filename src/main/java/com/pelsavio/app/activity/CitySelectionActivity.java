/*
 * Lets the user pick a city from a two-column grid, loaded over the network for the state saved
 * earlier, then saves the choice and moves on. onCreate reads the intent, binds views, builds the
 * city list URL, requests the list, reads the registration URL and loads the saved ids. The list
 * arrives in onResponseListener, which builds the adapter, and the adapter reports selection
 * changes through onCitySelected. The Next button saves the city under the region preference keys,
 * may register it with the server and opens the next screen. The launch_from extra decides how the
 * back arrow and back key undo the saved state.
 */
package com.pelsavio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.adapter.CityListAdapter;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.customview.ItemOffsetDecoration;
import com.pelsavio.app.listener.onCityClickedListener;
import com.pelsavio.app.model.citylist.CityAsset;
import com.pelsavio.app.model.citylist.CityListResponseModel;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.RequestCode;

import java.util.HashMap;
import java.util.List;

import net.bohush.geometricprogressview.GeometricProgressView;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class CitySelectionActivity extends BaseActivity implements onCityClickedListener {

    //Bind Views
    private RecyclerView mRecyclerView;
    /**
     * Value of the launch_from extra. It is compared, ignoring case, with from_on_boarding_screen,
     * from_splash_screen and from_home_screen to choose the back behaviour, and it is forwarded to
     * StateSelectionActivity.
     */
    private String fromScreen = "";
    private static final int NUM_COLUMNS = 2;
    private TextView mButtonNext;
    private CityListAdapter cityListAdapter;
    private SharedPreferenceManager mSharedPreferenceManager;
    /**
     * Filled by getValue. Next registers the city only when mStateID, mDeviceID and mAuthToken are
     * all non-empty.
     */
    private String mStateID = "";

    private String mDeviceID = "";
    private String mAuthToken = "";
    private String mUserID = "";
    private String cityRegistrationUrl;
    private String cityListingUrl;
    /**
     * Non-empty when the USER_FIRST_TIME_COME extra was given. In that case Next opens
     * SelectLoginSignupActivity instead of HomeActivity.
     */
    private String SCREEN_COME_CHECK = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_selection);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        getIntentData();
        initViews();
        // getCityListUrl must run before getCityListData, which does nothing while cityListingUrl
        // is empty. getValue can run last because the ids it fills are read only when Next is
        // tapped.
        getCityListUrl();
        getCityListData();
        getSubmitCityUrl();
        getValue();
    }

    private void getIntentData() {
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("launch_from"))) {
            fromScreen = getIntent().getStringExtra("launch_from");
        }
        if(getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("USER_FIRST_TIME_COME"))){
            SCREEN_COME_CHECK = getIntent().getStringExtra("USER_FIRST_TIME_COME");
        }
    }

    private void getCityListUrl() {
        // Example: a template ending in "/@@state_slug@@" with saved state slug "xyz" becomes
        // "/xyz". With no saved slug, the placeholder becomes empty. If the "cityList" API is
        // missing, cityListingUrl stays null and no list is requested.
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("cityList"))) {
            cityListingUrl = AppObjects.getInstance().getRequestedApi("cityList");
            String selectedStateSlug = mSharedPreferenceManager.getString("user_selected_state", "");
            cityListingUrl = cityListingUrl.replaceAll("@@state_slug@@", selectedStateSlug);
        }
    }

    private void getCityListData() {
        // Offline, the user gets only a toast and the grid stays empty, and nothing retries the
        // request. With no URL nothing happens at all and no progress is shown.
        boolean isNetworkAvailable = NetworkUtility.getInstance().isNetworkAvailable(this);
        if (isNetworkAvailable) {
            if (!TextUtils.isEmpty(cityListingUrl)) {
                showCustomProgress();
                getCityList(cityListingUrl, RequestCode.GET_CITY_LIST);
            }
        } else {
            if (!TextUtils.isEmpty(mAppStringsAssets.getNoInternetConnection()))
                showToast(this, mAppStringsAssets.getNoInternetConnection());
        }
    }

    private void initViews() {
        customProgressBar = (GeometricProgressView) findViewById(R.id.customProgress);
        mButtonNext = findViewById(R.id.button_next);
        TextView mTextViewBackArrow = findViewById(R.id.back);
        if (!TextUtils.isEmpty(mAppStringsAssets.getCitySelectionBackArrowText())) {
            mTextViewBackArrow.setText(mAppStringsAssets.getCitySelectionBackArrowText());
        }
        mTextViewBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From onboarding, or with no known origin, the saved state is cleared and this
                // screen closes. From splash, the state is cleared and the state picker reopens.
                // From home, the state picker reopens with the saved state kept.
                if (!TextUtils.isEmpty(fromScreen) && fromScreen.equalsIgnoreCase("from_on_boarding_screen")) {
                    clearUserDataAndFinishActivity();
                } else if (!TextUtils.isEmpty(fromScreen) && fromScreen.equalsIgnoreCase("from_splash_screen")) {
                    clearUserStateAndCityData();
                    callStateSelectionScreenWithFinish();
                } else if (!TextUtils.isEmpty(fromScreen) && fromScreen.equalsIgnoreCase("from_home_screen")) {
                    callStateSelectionScreenWithFinish();
                } else {
                    clearUserDataAndFinishActivity();
                }
            }
        });
        TextView mTextViewTitle = findViewById(R.id.title_select_city);
        if (!TextUtils.isEmpty(mAppStringsAssets.getSelectYourCity())) {
            mTextViewTitle.setText(mAppStringsAssets.getSelectYourCity());
        }
        mRecyclerView = findViewById(R.id.region_recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, NUM_COLUMNS);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        mRecyclerView.addItemDecoration(itemOffsetDecoration);
        if (!TextUtils.isEmpty(mAppStringsAssets.getCitySelectionNextButtonText()))
            mButtonNext.setText(mAppStringsAssets.getCitySelectionNextButtonText());
        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next goes ahead only when the adapter exists, reports a selection and gives a
                // non-empty name, slug and id. With no selection a reminder toast is shown; a
                // selection missing any of the three values does nothing.
                if (cityListAdapter != null && cityListAdapter.isPlaceSelected()) {
                    if (!TextUtils.isEmpty(cityListAdapter.getSelectedCity()) && !TextUtils.isEmpty(cityListAdapter.getSelectedCitySlug())
                            && !TextUtils.isEmpty(cityListAdapter.getSelectedCityId())) {
                        FirebaseAnalyticsTracker.getInstance(CitySelectionActivity.this)
                                .setUserProperties("selected_city",
                                        cityListAdapter.getSelectedCity());
                        // The city is saved under the region keys: name, slug and id.
                        mSharedPreferenceManager.saveString("selected_region", cityListAdapter.getSelectedCity());
                        mSharedPreferenceManager.saveString("user_selected_region", cityListAdapter.getSelectedCitySlug());
                        mSharedPreferenceManager.saveString("user_selected_region_id", cityListAdapter.getSelectedCityId());
                        // Registration is sent without waiting for a reply, so the navigation
                        // below happens whatever the server answers. It is skipped silently if the
                        // state id, device id or token is empty.
                        if (!TextUtils.isEmpty(mStateID) && !TextUtils.isEmpty(mDeviceID) && !TextUtils.isEmpty(mAuthToken)) {
                            getCityRegistration(cityListAdapter.getSelectedCityId());
                        }
                        // A first-time user goes on to SelectLoginSignupActivity. Otherwise
                        // HomeActivity is opened through launchActivityWithFinish.
                        if(!TextUtils.isEmpty(SCREEN_COME_CHECK)){
                            launchActivity(CitySelectionActivity.this, SelectLoginSignupActivity.class);
                        }else {
                            launchActivityWithFinish(CitySelectionActivity.this, HomeActivity.class);
                        }
                    }
                } else {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getPleaseSelectYourCity())) {
                        showToast(CitySelectionActivity.this, mAppStringsAssets.getPleaseSelectYourCity());
                    }
                }
            }
        });
    }

    private void callStateSelectionScreenWithFinish() {
        // Passes fromScreen on so the state picker sees the same origin, then closes this screen
        // so back does not return to it.
        Intent mIntent = new Intent(this, StateSelectionActivity.class);
        mIntent.putExtra("launch_from", fromScreen);
        startActivity(mIntent);
        finish();
    }

    private void clearUserDataAndFinishActivity() {
        clearUserStateAndCityData();
        finish();
    }

    /**
     * Removes only the three state keys. The region keys written by Next are left as they are.
     */
    private void clearUserStateAndCityData() {
        mSharedPreferenceManager.clearDataWithKey("selected_state");
        mSharedPreferenceManager.clearDataWithKey("user_selected_state");
        mSharedPreferenceManager.clearDataWithKey("user_selected_state_id");
    }

    private void setRecyclerView(List<CityAsset> regionList) {
        // The first list creates the adapter and registers this activity for selection callbacks.
        // Later calls only notify the existing adapter and do not give it the new list.
        if (cityListAdapter == null) {
            cityListAdapter = new CityListAdapter(this, regionList);
            mRecyclerView.setAdapter(cityListAdapter);
            cityListAdapter.setCityClickedListener(this);
        } else {
            cityListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResponseListener(int requestType, Object responseObject) {
        if (requestType == RequestCode.GET_CITY_LIST && responseObject != null) {
            try {
                hideCustomProgress();
                CityListResponseModel mCityListResponseModel = (CityListResponseModel) responseObject;
                // A null or empty list is neither cached nor shown, so the grid stays empty with
                // the progress hidden. Otherwise the whole response model is stored under
                // region_asset_list before the grid is bound.
                if (mCityListResponseModel.getCityAssetList() != null) {
                    if (mCityListResponseModel.getCityAssetList().size() > 0) {
                        mSharedPreferenceManager.putObject("region_asset_list", mCityListResponseModel);
                        setRecyclerView(mCityListResponseModel.getCityAssetList());
                    }
                }
            } catch (Exception e) {
                // A failing cast or bind still hides the progress view.
                hideCustomProgress();
                e.printStackTrace();
            }
        }
        // Nothing in the registration reply is used here; it only hides the progress view.
        if (requestType == RequestCode.GET_SUBMIT_CITY && responseObject != null) {
            try {
                hideCustomProgress();
            } catch (Exception e) {
                hideCustomProgress();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then the origin decides the extra steps. Onboarding
        // clears the state and finishes, splash clears it and reopens the state picker, and home
        // only finishes. Unlike the back arrow, any other origin clears nothing.
        super.onBackPressed();
        if (!TextUtils.isEmpty(fromScreen) && fromScreen.equalsIgnoreCase("from_on_boarding_screen")) {
            clearUserDataAndFinishActivity();
        } else if (!TextUtils.isEmpty(fromScreen) && fromScreen.equalsIgnoreCase("from_splash_screen")) {
            clearUserStateAndCityData();
            callStateSelectionScreenWithFinish();
        } else if (!TextUtils.isEmpty(fromScreen) && fromScreen.equalsIgnoreCase("from_home_screen")) {
            finish();
        }
    }

    @Override
    public void onErrorListener(int requestType, String errorMessage) {
        // Any failed request, whether list or registration, hides the progress view and shows the
        // error message.
        hideCustomProgress();
        showToast(this, errorMessage);
    }

    @Override
    public void onResume() {
        super.onResume();
        FirebaseAnalyticsTracker.getInstance(this).recordScreenView(this,"City Selection Screen");
    }

    @Override
    public void onCitySelected(boolean isPlacedSelected) {
        if (mButtonNext != null) {
            if (isPlacedSelected) {
                mButtonNext.setBackground(getDrawable(R.drawable.button_selected_background));
            } else {
                mButtonNext.setBackground(getDrawable(R.drawable.button_unselected_background));
            }
        }
    }

    private void getSubmitCityUrl() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("CityRegister"))) {
            cityRegistrationUrl = AppObjects.getInstance().getRequestedApi("CityRegister");
        }
    }

    /**
     * Sends the state, city, device, token and user ids as a form. If the URL is empty it is
     * looked up again and submitted even if it is still empty. Offline, nothing is sent and no
     * message is shown.
     */
    private void getCityRegistration(String cityID) {
        boolean isNetworkAvailable = NetworkUtility.getInstance().isNetworkAvailable(this);
        if (isNetworkAvailable) {
            HashMap<String, String> arrayMapObject = new HashMap<>();
            arrayMapObject.put("state_id", mStateID);
            arrayMapObject.put("city_id", cityID);
            arrayMapObject.put("device_id", mDeviceID);
            arrayMapObject.put("token", mAuthToken);
            arrayMapObject.put("user_id", mUserID);
            if (!TextUtils.isEmpty(cityRegistrationUrl)) {
                submitCityApi(cityRegistrationUrl, arrayMapObject, RequestCode.GET_SUBMIT_CITY);
            } else {
                getSubmitCityUrl();
                submitCityApi(cityRegistrationUrl, arrayMapObject, RequestCode.GET_SUBMIT_CITY);
            }
        }
    }

    /**
     * mStateID and mAuthToken keep their empty default unless the saved value is non-empty.
     * mUserID is never empty: with no saved user_id it becomes "-1", so it never blocks
     * registration.
     */
    private void getValue() {
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("user_selected_state_id", "")))
            mStateID = mSharedPreferenceManager.getString("user_selected_state_id", "0");
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("fcm_token", "")))
            mAuthToken = mSharedPreferenceManager.getString("fcm_token", "");
        mDeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        mUserID = String.valueOf(mSharedPreferenceManager.getInt("user_id", -1));
        
    }

}
