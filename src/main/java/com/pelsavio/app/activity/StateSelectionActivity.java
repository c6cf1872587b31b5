/*
 * Lists states from the stateList API and chooses what back does based on the launch_from extra.
 * onCreate reads the extras, sets up the views, resolves the URL from AppObjects and then requests
 * the list. onResponseListener stores the response under state_asset_list and fills the adapter,
 * which also receives the origin and the first-time value. Depending on the origin, back closes
 * the whole task, opens city selection or just closes this screen.
 */
package com.pelsavio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.adapter.StateListAdapter;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.citylist.StateAsset;
import com.pelsavio.app.model.citylist.StateListingResponseModel;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.RequestCode;

import java.util.List;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class StateSelectionActivity extends BaseActivity {
    private SharedPreferenceManager mSharedPreferenceManager;
    private TextView mButtonNext;
    private RecyclerView mRecyclerView;
    private StateListAdapter stateListAdapter;
    /**
     * Both values stay empty when the extras are absent or empty. onBackPressed then adds nothing
     * to the default behaviour.
     */
    private String fromScreen = "";
    private String SCREEN_COME_CHECK = "";
    private String stateListingUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_selection);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        getIntentData();
        initViews();
        getStateListUrl();
        getStateListData();

    }

    private void getIntentData()
    {
        if(getIntent()!= null && getIntent().getStringExtra("launch_from") != null
                && !TextUtils.isEmpty(getIntent().getStringExtra("launch_from"))){
            fromScreen = getIntent().getStringExtra("launch_from");
        }

        if(getIntent()!= null && getIntent().getStringExtra("USER_FIRST_TIME_COME") != null
                && !TextUtils.isEmpty(getIntent().getStringExtra("USER_FIRST_TIME_COME"))){
            SCREEN_COME_CHECK = getIntent().getStringExtra("USER_FIRST_TIME_COME");
        }


    }

    private void getStateListUrl(){
        if(!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("stateList"))){
            stateListingUrl = AppObjects.getInstance().getRequestedApi("stateList");

        }
    }

    /**
     * No request is made and no progress is shown when the URL is empty. Offline, the toast uses
     * the inherited mAppStringsAssets string.
     */
    private void getStateListData() {

        if(NetworkUtility.getInstance().isNetworkAvailable(StateSelectionActivity.this)){
            if(!TextUtils.isEmpty(stateListingUrl)){
                showCustomProgress();
                getStateList(stateListingUrl, RequestCode.GET_STATE_LIST);
            }
        } else if(!TextUtils.isEmpty(mAppStringsAssets.getNoInternetConnection())) {
            showToast(StateSelectionActivity.this, mAppStringsAssets.getNoInternetConnection());
        }
    }

    private void initViews() {
        // These are the app strings the splash screen saved after its app-strings response. The
        // title is replaced only when the saved string is non-empty.
        AppStringsAssets appStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        customProgressBar = findViewById(R.id.customProgress);
        mButtonNext = findViewById(R.id.button_next);
        TextView txt_city_select=findViewById(R.id.title_select_state);
        if(!TextUtils.isEmpty(appStringsAssets.getSelectYourState())){
            txt_city_select.setText(appStringsAssets.getSelectYourState());
        }
        mRecyclerView = findViewById(R.id.state_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);


    }

    /**
     * Only the origin is passed on here, not the first-time value.
     */
    private void redirectToCitySelectionScreen() {
        Intent intent = new Intent(StateSelectionActivity.this, CitySelectionActivity.class);
        intent.putExtra("launch_from", fromScreen);
        startActivity(intent);
    }

    /**
     * The adapter is created on the first call. Later calls only refresh the existing adapter.
     */
    private void setRecyclerView(List<StateAsset> stateAssetList) {

            if (stateListAdapter == null) {

                stateListAdapter = new StateListAdapter(StateSelectionActivity.this, stateAssetList,
                        fromScreen, SCREEN_COME_CHECK);
                mRecyclerView.setAdapter(stateListAdapter);
            } else {
                stateListAdapter.notifyDataSetChanged();
            }

    }

    @Override
    public void onResponseListener(int requestCode, Object response) {

        // The progress view is hidden on both success and failure. An empty or missing list stores
        // nothing and leaves the list blank.
        if(requestCode == RequestCode.GET_STATE_LIST && response != null){
            try {
                hideCustomProgress();
                StateListingResponseModel stateListingResponseModel = (StateListingResponseModel) response;
                if(stateListingResponseModel.getStateAssetList() != null && stateListingResponseModel.getStateAssetList().size() > 0){

                    mSharedPreferenceManager.putObject("state_asset_list", stateListingResponseModel);
                    setRecyclerView(stateListingResponseModel.getStateAssetList());
                }

            }catch (Exception e){
                hideCustomProgress();
                e.printStackTrace();
            }
        }


    }


    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the branches below only add to it. Any other
        // origin, such as from_splash_screen or an empty one, gets just the default.
        super.onBackPressed();

        // Coming from onboarding: back press closes the app.
        if(!TextUtils.isEmpty(fromScreen) && fromScreen.equalsIgnoreCase("from_on_boarding_screen")){
            finishAffinity();
        }
        // Coming from home: back press opens city selection.
        else if(!TextUtils.isEmpty(fromScreen) && fromScreen.equalsIgnoreCase("from_home_screen")){
            callCitySelectionScreenWithFinish();
        }else if(!TextUtils.isEmpty(fromScreen) && fromScreen.equalsIgnoreCase("from_change_state_home_screen")){
            finish();
        }
    }

    /**
     * Passes both the origin and the first-time value on to city selection.
     */
    private void callCitySelectionScreenWithFinish() {
        Intent intent = new Intent(StateSelectionActivity.this, CitySelectionActivity.class);
        intent.putExtra("launch_from", fromScreen);
        intent.putExtra("USER_FIRST_TIME_COME", SCREEN_COME_CHECK);
        startActivity(intent);

    }

    @Override
    public void onErrorListener(int requestCode, String error) {
        // Any request error hides the progress view and shows the error text as a toast.
        hideCustomProgress();
        showToast(StateSelectionActivity.this, error);
    }

    @Override
    public void onResume() {
        super.onResume();
        FirebaseAnalyticsTracker.getInstance(this).recordScreenView(this, "State Selection Screen");

    }
}
