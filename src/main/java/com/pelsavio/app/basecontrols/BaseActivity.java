/*
 * Base for the app's screens: it wraps Retrofit calls to the backend and reports each outcome back
 * through two abstract hooks. onCreate builds the NetworkInterface proxy and loads the cached
 * localized strings. After that, each request method enqueues one call, and its callback passes
 * the parsed body to onResponseListener or a message to onErrorListener, tagged with the caller's
 * actionCode so one subclass can tell its requests apart. Depending on the method, other outcomes
 * show a toast, hide the progress view, or end with no hook called. onResume and onPause also
 * toggle the application's foreground flag and register or unregister a receiver that can trigger
 * a rate-us dialog.
 */
package com.pelsavio.app.basecontrols;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.pelsavio.app.R;
import com.pelsavio.app.application.MyApplication;
import com.pelsavio.app.model.Submit_city.SubmitCityResponse;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.applanguage.AppStringsResponseModel;
import com.pelsavio.app.model.applanguage.DisplayLanguageResponseModel;
import com.pelsavio.app.model.articleactions.ArticleActionResponseModel;
import com.pelsavio.app.model.authentication.AuthenticationResponseModel;
import com.pelsavio.app.model.author.AuthorDetailsResponseModel;
import com.pelsavio.app.model.citylist.CityListResponseModel;
import com.pelsavio.app.model.citylist.StateListingResponseModel;
import com.pelsavio.app.model.common.AuthModel;
import com.pelsavio.app.model.common.TokenUpdateResponseModel;
import com.pelsavio.app.model.common.UpdateToken;
import com.pelsavio.app.model.config.ConfigResponseModel;
import com.pelsavio.app.model.createpost.PostSubjectResponseModel;
import com.pelsavio.app.model.homenewscontent.NewsResponseModel;
import com.pelsavio.app.model.html.HtmlResponseModel;
import com.pelsavio.app.model.newsdetails.NewsDetailResponseModel;
import com.pelsavio.app.model.notificationhub.NotificationHubResponse;
import com.pelsavio.app.model.otp.SendOTPResponseModel;
import com.pelsavio.app.model.otp.VerifyOTPResponseModel;
import com.pelsavio.app.model.popularsearch.PopularSearchResponseModel;
import com.pelsavio.app.model.referral.ReferralResponseModel;
import com.pelsavio.app.model.report.ReportResponse;
import com.pelsavio.app.model.search.SearchResponseModel;
import com.pelsavio.app.model.userprofile.UserProfileUpdateResponseModel;
import com.pelsavio.app.model.userprofile.UserSchemaResponseModel;
import com.pelsavio.app.model.userprofile.UserUpdateNameModel;
import com.pelsavio.app.network.NetworkClient;
import com.pelsavio.app.network.NetworkInterface;
import com.pelsavio.app.utils.RateAppDialogType;
import com.pelsavio.app.utils.RateDialogUtility;

import java.util.HashMap;

import net.bohush.geometricprogressview.GeometricProgressView;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.utils.wd.utils.SharedPreferenceManager;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Computed from the static class literal, so it holds the simple name of BaseActivity itself,
     * not of the concrete subclass.
     */
    public static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Stays null unless something outside this class assigns it; showProgress and hideProgress do
     * nothing while it is null.
     */
    public ProgressBar progressBar = null;
    /**
     * This is the view that the network callbacks hide on their error paths, so a screen that
     * shows some other indicator has to hide that one itself.
     */
    public GeometricProgressView customProgressBar = null;
    /**
     * Retrofit proxy assigned in onCreate. Every request method below dereferences it, so none of
     * them may be called before onCreate has run.
     */
    private NetworkInterface mNetworkInterface;
    /**
     * Localized messages read from preferences in onCreate. Callbacks take the server-error,
     * JSON-error and profile-update texts from it, most of them after a null check.
     */
    public AppStringsAssets mAppStringsAssets;
    private BroadcastReceiver rateAppDialogReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass must run first; only then are the network proxy and the strings set up,
        // so a subclass that calls super.onCreate before issuing requests finds the proxy ready.
        super.onCreate(savedInstanceState);
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        // Reads the object stored under the key app_strings_response once, and uses it for the
        // whole life of the activity; a later successful getAppStringsData does not update this
        // field, because that method only forwards the body.
        mAppStringsAssets = SharedPreferenceManager.getInstance(this).getObject("app_strings_response", AppStringsAssets.class);
    }

    /**
     * Builds a fresh receiver for the rate-app action and registers it on this activity. It is
     * called from onResume and paired with the unregister in onPause, so one receiver is
     * registered while the activity is resumed.
     */
    private void registerRateAppDialogReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.rate.app");
        rateAppDialogReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // The intent filter already limits delivery to this action; the extra test also
                // guards against an intent whose action is null before equalsIgnoreCase is called
                // on it.
                if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.rate.app")) {
                    final RateDialogUtility instance = RateDialogUtility.getInstance();
                    // Always passes the CONTENT_UPLOAD type, so every broadcast of this action
                    // counts as a content-upload trigger; whether a dialog actually appears is
                    // left to RateDialogUtility.
                    instance.showRateUsDialogIfRequired(BaseActivity.this, RateAppDialogType.CONTENT_UPLOAD.getType());
                }
            }
        };
        registerReceiver(rateAppDialogReceiver, intentFilter);
    }

    /**
     * Starts destActivity with an explicit intent. The activity argument only supplies the
     * intent's context; the launch itself goes through this activity's startActivity.
     */
    public void launchActivity(Activity activity, Class destActivity) {
        Intent intent = new Intent(activity, destActivity);
        startActivity(intent);
    }

    /**
     * Same as launchActivity, then finishes this activity so that pressing back from the new
     * screen does not return here.
     */
    public void launchActivityWithFinish(Activity activity, Class destActivity) {
        Intent intent = new Intent(activity, destActivity);
        startActivity(intent);
        finish();
    }

    /**
     * The null guard lets screens without a plain spinner call this freely.
     */
    public void showProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    /**
     * Showing the custom spinner is left to the caller; the request callbacks below only ever hide
     * it.
     */
    public void showCustomProgress() {
        if (customProgressBar != null)
            customProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view stops taking layout space.
     */
    public void hideCustomProgress() {
        if (customProgressBar != null)
            customProgressBar.setVisibility(View.GONE);
    }

    /**
     * Short-duration toast on the given context; the callbacks in this class always pass this
     * activity.
     */
    public void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Success hook. It receives the parsed Retrofit body typed as Object, so an implementation
     * switches on actionCode and casts to the model type of the matching request, for example
     * ConfigResponseModel for getConfig.
     */
    public abstract void onResponseListener(int actionCode, Object response);

    /**
     * Error hook. Depending on the method, error is a localized string, the server's status
     * message, a resource string, t.toString() of a failure, or an empty string.
     */
    public abstract void onErrorListener(int actionCode, String error);

    /**
     * Fetches the app configuration without a token. A 2xx reply whose body status code is 200
     * goes to onResponseListener. Any other body status, or a non-2xx reply, hides the custom
     * spinner and reports the something_went_wrong resource. A 2xx reply with a null body calls
     * neither hook.
     */
    public void getConfig(final int actionCode) {
        mNetworkInterface.getConfigResponseModel().enqueue(new Callback<ConfigResponseModel>() {
            @Override
            public void onResponse(Call<ConfigResponseModel> call, Response<ConfigResponseModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Example: HTTP 200 carrying status code 401 inside the body takes the
                        // else branch below, not onResponseListener.
                        if (response.body().getStatus().getCode() == 200) {
                            onResponseListener(actionCode, response.body());
                        } else {
                            hideCustomProgress();
                            onErrorListener(actionCode, getString(R.string.something_went_wrong));

                        }
                    }
                } else {
                    hideCustomProgress();
                    onErrorListener(actionCode, getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<ConfigResponseModel> call, Throwable t) {
                // JsonSyntaxException means a reply arrived but Gson could not map it onto the
                // model. That case only toasts, preferring the server-supplied text and falling
                // back to a bundled resource when the cached strings are missing or the text is
                // empty.
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    } else {
                        showToast(BaseActivity.this, getString(R.string.something_unexpected_json_error));
                    }
                } else {
                    // Network-level failures report the generic resource string rather than the
                    // throwable's own text.
                    onErrorListener(actionCode, getString(R.string.something_went_wrong));
                }
            }
        });
    }


    /**
     * Loads the city list for the token. Body status 200 goes to onResponseListener. Another
     * status forwards the server's own message to onErrorListener. A non-2xx HTTP reply only hides
     * the custom spinner.
     */
    public void getCityList(String token, final int actionCode) {
        mNetworkInterface.getCityResponseModel(token).enqueue(new Callback<CityListResponseModel>() {
            @Override
            public void onResponse(Call<CityListResponseModel> call, Response<CityListResponseModel> response) {
                // The try turns runtime errors while reading the body, such as a missing status
                // object, into a hidden spinner and a logged trace instead of an exception
                // escaping the callback.
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus().getCode() == 200) {
                                onResponseListener(actionCode, response.body());
                            } else {
                                // Example: HTTP 200 with body status 400 sends that body's message
                                // text, not a localized string, to onErrorListener.
                                onErrorListener(actionCode, response.body().getStatus().getMessage());
                            }
                        }
                    } else {
                        // An HTTP error such as 500 makes isSuccessful false, which holds for any
                        // code outside 200 to 299, and ends here with neither hook called.
                        hideCustomProgress();
                    }
                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CityListResponseModel> call, Throwable t) {
                hideCustomProgress();
                // The spinner is hidden before branching, so both failure kinds clear it. A parse
                // failure is reported only when a non-empty localized text exists; other failures
                // report the server-error text, or an empty string when no strings are cached.
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        onErrorListener(actionCode, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, mAppStringsAssets != null ? mAppStringsAssets.getServerError() : "");
                }
            }
        });
    }

    /**
     * Same outcome mapping as getCityList, for the state listing. Both methods report through the
     * same hooks, so a subclass tells their results apart only by actionCode.
     */
    public void getStateList(String token, final int actionCode) {
        mNetworkInterface.getStateResponseModel(token).enqueue(new Callback<StateListingResponseModel>() {
            @Override
            public void onResponse(Call<StateListingResponseModel> call, Response<StateListingResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus().getCode() == 200) {
                                onResponseListener(actionCode, response.body());
                            } else {
                                onErrorListener(actionCode, response.body().getStatus().getMessage());
                            }
                        }
                    } else {
                        hideCustomProgress();
                    }
                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<StateListingResponseModel> call, Throwable t) {
                hideCustomProgress();
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        onErrorListener(actionCode, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, mAppStringsAssets != null ? mAppStringsAssets.getServerError() : "");
                }
            }
        });
    }

    /**
     * Loads the notification hub list. Unlike the city and state loaders, a non-2xx reply here
     * also calls onErrorListener, with the server-error text or an empty string when no strings
     * are cached.
     */
    public void getNotificationHubList(String token, final int actionCode) {
        mNetworkInterface.getNotificationHubResponseModel(token).enqueue(new Callback<NotificationHubResponse>() {
            @Override
            public void onResponse(Call<NotificationHubResponse> call, Response<NotificationHubResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus().getCode() == 200) {
                                onResponseListener(actionCode, response.body());
                            } else {
                                onErrorListener(actionCode, response.body().getStatus().getMessage());
                            }
                        }
                    } else {
                        // The hub shows a plain ProgressBar, which only its error callback hides.
                        hideCustomProgress();
                        onErrorListener(actionCode, mAppStringsAssets != null ? mAppStringsAssets.getServerError() : "");
                    }
                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NotificationHubResponse> call, Throwable t) {
                hideCustomProgress();
                // Parse failures reach onErrorListener only when a non-empty localized text
                // exists; all other failures always call it.
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        onErrorListener(actionCode, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, mAppStringsAssets != null ? mAppStringsAssets.getServerError() : "");
                }
            }
        });
    }

    /**
     * Loads the post subjects. A non-200 body status is toasted directly from the server message
     * instead of going to onErrorListener, so the subclass only hears of successes and of failures
     * that are not parse errors.
     */
    public void getTopicsList(final String token, final int actionCode) {
        mNetworkInterface.getTopicsResponseModel(token).enqueue(new Callback<PostSubjectResponseModel>() {
            @Override
            public void onResponse(Call<PostSubjectResponseModel> call, Response<PostSubjectResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus().getCode() == 200) {
                                onResponseListener(actionCode, response.body());
                            } else {
                                hideCustomProgress();
                                showToast(BaseActivity.this, response.body().getStatus().getMessage());
                            }
                        }
                    } else {
                        // A non-2xx reply only hides the spinner; no toast and no hook.
                        hideCustomProgress();
                    }
                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<PostSubjectResponseModel> call, Throwable t) {
                hideCustomProgress();
                // A parse failure toasts the localized text when it is present and does not call
                // onErrorListener.
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    // Throwable.toString gives the class name, then a colon and the message when
                    // there is one, so this error string is diagnostic text rather than a
                    // localized message.
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Loads the popular searches. Non-200 body statuses toast the server message. The isSuccessful
     * check has no else branch, so a non-2xx reply calls no hook and leaves the spinner as it was.
     */
    public void getPopularSearchList(String token, final int actionCode) {
        mNetworkInterface.getPopularSearchResponseModel(token).enqueue(new Callback<PopularSearchResponseModel>() {
            @Override
            public void onResponse(Call<PopularSearchResponseModel> call, Response<PopularSearchResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus().getCode() == 200) {
                                onResponseListener(actionCode, response.body());
                            } else {
                                hideCustomProgress();
                                showToast(BaseActivity.this, response.body().getStatus().getMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<PopularSearchResponseModel> call, Throwable t) {
                hideCustomProgress();
                // On a parse failure this method both toasts the localized text, when present, and
                // calls onErrorListener with t.toString(), so onFailure always reaches the
                // subclass here.
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                    onErrorListener(actionCode, t.toString());
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Verifies the OTP for countryCode and mobile, with extra form fields taken from jsonObject.
     * Body status 200 goes to onResponseListener; another status hides the spinner and toasts the
     * server message.
     */
    public void verifyOtp(final String token, String countryCode, String mobile, String otp, HashMap<String, String> jsonObject, final int actionCode) {
        mNetworkInterface.verifyUserOtp(token, countryCode, mobile, otp, jsonObject).enqueue(new Callback<VerifyOTPResponseModel>() {
            @Override
            public void onResponse(Call<VerifyOTPResponseModel> call, Response<VerifyOTPResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus().getCode() == 200) {
                                onResponseListener(actionCode, response.body());
                            } else {
                                hideCustomProgress();
                                showToast(BaseActivity.this, response.body().getStatus().getMessage());
                            }
                        }
                    } else {
                        // For a non-2xx reply, onErrorListener is called only when the cached
                        // server-error text exists and is non-empty; otherwise the callback ends
                        // and the spinner keeps its state.
                        if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getServerError())) {
                            onErrorListener(actionCode, mAppStringsAssets.getServerError());
                        }
                    }
                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<VerifyOTPResponseModel> call, Throwable t) {
                hideCustomProgress();
                // A parse failure toasts the localized text when there is one.
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    // Other failures follow the same rule as a non-2xx reply: with no non-empty
                    // server-error text, onErrorListener is not called.
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getServerError())) {
                        onErrorListener(actionCode, mAppStringsAssets.getServerError());
                    }
                }
            }
        });
    }

    /**
     * Requests an OTP for the fields in jsonObject. Any 2xx reply with a body goes to
     * onResponseListener without its status being inspected, so onResponseListener also receives
     * bodies whose status is not 200.
     */
    public void sendOtp(String token, HashMap<String, String> jsonObject, final int actionCode) {
        mNetworkInterface.sendUserOtp(token, jsonObject).enqueue(new Callback<SendOTPResponseModel>() {
            @Override
            public void onResponse(Call<SendOTPResponseModel> call, Response<SendOTPResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Example: HTTP 200 with body status 500 still arrives here as a
                            // response, and the subclass must read the status itself.
                            onResponseListener(actionCode, response.body());
                        }
                    } else {
                        if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getServerError())) {
                            onErrorListener(actionCode, mAppStringsAssets.getServerError());
                        }
                    }
                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SendOTPResponseModel> call, Throwable t) {
                hideCustomProgress();
                // Both failure branches report only through onErrorListener, and each one only
                // when its localized text is non-empty.
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        onErrorListener(actionCode, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getServerError())) {
                        onErrorListener(actionCode, mAppStringsAssets.getServerError());
                    }
                }
            }
        });
    }

    /**
     * Fetches the profile form schema. A non-200 body status only hides the spinner, a non-2xx
     * reply hides it and toasts the server-error text, and failures other than parse errors reach
     * onErrorListener as t.toString().
     */
    public void getUserProfileSchema(String token, final int actionCode) {
        mNetworkInterface.getUserSchemaResponseModel(token).enqueue(new Callback<UserSchemaResponseModel>() {
            @Override
            public void onResponse(Call<UserSchemaResponseModel> call, Response<UserSchemaResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus().getCode() == 200) {
                                onResponseListener(actionCode, response.body());
                            } else {
                                hideCustomProgress();
                            }
                        }
                    } else {
                        hideCustomProgress();
                        showToast(BaseActivity.this, mAppStringsAssets.getServerError());
                    }
                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserSchemaResponseModel> call, Throwable t) {
                hideCustomProgress();
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Posts a follow change through updateFollow. The spinner is hidden as soon as a body arrives,
     * before the status is checked. A non-200 or missing status, a null body and a non-2xx reply
     * all toast please_try_later instead of reaching onErrorListener.
     */
    public void followUser(String token, HashMap<String, String> jsonObject, final int actionCode) {
        mNetworkInterface.updateFollow(token, jsonObject).enqueue(new Callback<UserProfileUpdateResponseModel>() {
            @Override
            public void onResponse(Call<UserProfileUpdateResponseModel> call, Response<UserProfileUpdateResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            hideCustomProgress();
                            // The status object is null-checked first, so a body without a status
                            // falls through to the toast instead of throwing.
                            if (response.body().getStatus() != null && response.body().getStatus().getCode() == 200) {
                                onResponseListener(actionCode, response.body());
                            } else {
                                showToast(BaseActivity.this, getString(R.string.please_try_later));
                            }
                        } else {
                            showToast(BaseActivity.this, getString(R.string.please_try_later));
                        }
                    } else {
                        // Example: a 401 reply is outside 200 to 299, so the user sees
                        // please_try_later and the spinner is not touched on this path.
                        showToast(BaseActivity.this, getString(R.string.please_try_later));
                    }
                } catch (Exception e) {
                    // Exceptions inside this callback are only logged; the spinner is not hidden
                    // here.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserProfileUpdateResponseModel> call, Throwable t) {
                hideCustomProgress();
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Loads the search schema. Non-200 body statuses toast the server message. As in
     * getPopularSearchList, a non-2xx reply has no branch and calls neither hook.
     */
    public void getSearchSchema(String token, final int actionCode) {
        mNetworkInterface.getSearchSchemaResponseModel(token).enqueue(new Callback<SearchResponseModel>() {
            @Override
            public void onResponse(Call<SearchResponseModel> call, Response<SearchResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus().getCode() == 200) {
                                onResponseListener(actionCode, response.body());
                            } else {
                                hideCustomProgress();
                                showToast(BaseActivity.this, response.body().getStatus().getMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SearchResponseModel> call, Throwable t) {
                hideCustomProgress();
                // A parse failure toasts the localized text when present; other failures go to
                // onErrorListener as t.toString().
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Calls the same updateFollow endpoint as followUser, so the two requests differ only in the
     * map the caller passes. Here the spinner is hidden for any 2xx reply, even one with a null
     * body, and the please_try_later toasts are built inline rather than through showToast.
     */
    public void updateUnfollow(final String token, HashMap<String, String> jsonObject, final int actionCode) {
        mNetworkInterface.updateFollow(token, jsonObject).enqueue(new Callback<UserProfileUpdateResponseModel>() {
            @Override
            public void onResponse(Call<UserProfileUpdateResponseModel> call, Response<UserProfileUpdateResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        hideCustomProgress();
                        if (response.body() != null) {
                            // As in followUser, a missing status object falls to the toast instead
                            // of throwing.
                            if (response.body().getStatus() != null && response.body().getStatus().getCode() == 200) {
                                onResponseListener(actionCode, response.body());
                            } else {

                                Toast.makeText(BaseActivity.this, getString(R.string.please_try_later), Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            Toast.makeText(BaseActivity.this, getString(R.string.please_try_later), Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        Toast.makeText(BaseActivity.this, getString(R.string.please_try_later), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // As in followUser, the catch only logs.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserProfileUpdateResponseModel> call, Throwable t) {
                hideCustomProgress();
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Sends the first name, full name and bio as plain fields. A body with status 200 goes to
     * onResponseListener. Other statuses and a null body toast the localized profile-update error.
     * A non-2xx reply only hides the spinner.
     */
    public void uploadUpdatedUserName(final String token, final int actionCode, final String firstName, final String fullName, final String bio) {
        mNetworkInterface.uploadUserInfo(token, firstName, fullName, bio).enqueue(new Callback<UserUpdateNameModel>() {
            @Override
            public void onResponse(Call<UserUpdateNameModel> call, Response<UserUpdateNameModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // The spinner is hidden before the status is tested, so the success
                            // path also reaches onResponseListener with it already hidden.
                            hideCustomProgress();
                            if (response.body().getStatus().getCode() == 200) {
                                onResponseListener(actionCode, response.body());
                            } else {
                                hideCustomProgress();
                                showToast(BaseActivity.this, mAppStringsAssets.getErrorProfileUpdate());
                            }
                        } else {
                            hideCustomProgress();
                            showToast(BaseActivity.this, mAppStringsAssets.getErrorProfileUpdate());
                        }
                    } else {
                        hideCustomProgress();
                    }
                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserUpdateNameModel> call, Throwable t) {
                hideCustomProgress();
                // A parse failure toasts the localized text when present; other failures reach
                // onErrorListener as t.toString().
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Same outcome mapping as uploadUpdatedUserName, but through uploadUserProfileWithoutMedia,
     * which answers with UserProfileUpdateResponseModel; the cast in onResponseListener must match
     * that type for this actionCode.
     */
    public void uploadUserProfileWithoutMediaWithBio(final String token, final int actionCode, final String firstName, final String fullName, final String bio) {
        mNetworkInterface.uploadUserProfileWithoutMedia(token, firstName, fullName, bio).enqueue(new Callback<UserProfileUpdateResponseModel>() {
            @Override
            public void onResponse(Call<UserProfileUpdateResponseModel> call, Response<UserProfileUpdateResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            hideCustomProgress();
                            if (response.body().getStatus().getCode() == 200) {
                                onResponseListener(actionCode, response.body());
                            } else {
                                hideCustomProgress();
                                showToast(BaseActivity.this, mAppStringsAssets.getErrorProfileUpdate());
                            }
                        } else {
                            hideCustomProgress();
                            showToast(BaseActivity.this, mAppStringsAssets.getErrorProfileUpdate());
                        }
                    } else {
                        hideCustomProgress();
                    }
                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserProfileUpdateResponseModel> call, Throwable t) {
                hideCustomProgress();
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Multipart variant: profileImage is the file part, and the text fields arrive already wrapped
     * as RequestBody, so the caller builds every part. The outcome mapping matches the text-only
     * upload.
     */
    public void uploadUserProfileWithMediaWithBio(final String token, final int actionCode, MultipartBody.Part profileImage, RequestBody firstName, RequestBody fullName, RequestBody bio) {
        mNetworkInterface.uploadUserProfileWithBio(token, profileImage, firstName, fullName, bio).enqueue(new Callback<UserProfileUpdateResponseModel>() {
            @Override
            public void onResponse(Call<UserProfileUpdateResponseModel> call, Response<UserProfileUpdateResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            hideCustomProgress();
                            if (response.body().getStatus().getCode() == 200) {
                                onResponseListener(actionCode, response.body());
                            } else {
                                hideCustomProgress();
                                showToast(BaseActivity.this, mAppStringsAssets.getErrorProfileUpdate());
                            }
                        } else {
                            hideCustomProgress();
                            showToast(BaseActivity.this, mAppStringsAssets.getErrorProfileUpdate());
                        }
                    } else {
                        hideCustomProgress();
                    }
                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserProfileUpdateResponseModel> call, Throwable t) {
                hideCustomProgress();
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Like uploadUserProfileWithMediaWithBio but without a bio part; the two endpoints differ only
     * in that field, and the result handling is the same.
     */
    public void uploadUserProfileWithMediaWithoutBio(final String token, final int actionCode, MultipartBody.Part profileImage, RequestBody firstName, RequestBody fullName) {
        mNetworkInterface.uploadUserProfileWithoutBio(token, profileImage, firstName, fullName).enqueue(new Callback<UserProfileUpdateResponseModel>() {
            @Override
            public void onResponse(Call<UserProfileUpdateResponseModel> call, Response<UserProfileUpdateResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            hideCustomProgress();
                            if (response.body().getStatus().getCode() == 200) {
                                onResponseListener(actionCode, response.body());
                            } else {
                                hideCustomProgress();
                                showToast(BaseActivity.this, mAppStringsAssets.getErrorProfileUpdate());
                            }
                        } else {
                            hideCustomProgress();
                            showToast(BaseActivity.this, mAppStringsAssets.getErrorProfileUpdate());
                        }
                    } else {
                        hideCustomProgress();
                    }
                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserProfileUpdateResponseModel> call, Throwable t) {
                hideCustomProgress();
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Sends the device token carried in updateToken. Only a 2xx reply with body status 200 reaches
     * onResponseListener; other statuses and non-2xx replies call no hook and touch no progress
     * view.
     */
    public void updateToken(final String token, UpdateToken updateToken, final int actionCode) {
        mNetworkInterface.fcmTokenUpdateData(token, updateToken).enqueue(new Callback<TokenUpdateResponseModel>() {
            @Override
            public void onResponse(Call<TokenUpdateResponseModel> call, Response<TokenUpdateResponseModel> response) {
                if (response.isSuccessful()) {
                    if (null != response.body()) {
                        if (response.body().getStatus().getCode() == 200) {
                            onResponseListener(actionCode, response.body());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TokenUpdateResponseModel> call, Throwable t) {
                // No parse-error branch here: every failure, including JsonSyntaxException, goes
                // to onErrorListener as t.toString().
                onErrorListener(actionCode, t.toString());
            }
        });
    }

    /**
     * Fetches HTML content. Non-200 statuses and non-2xx replies just hide the spinner. On
     * failure, only the parse-error branch hides it; other failures go to onErrorListener with the
     * spinner left to the subclass.
     */
    public void getHtmlData(String token, final int actionCode) {
        mNetworkInterface.getHtmlResponseModel(token).enqueue(new Callback<HtmlResponseModel>() {
            @Override
            public void onResponse(Call<HtmlResponseModel> call, Response<HtmlResponseModel> response) {
                if (response.isSuccessful()) {
                    if (null != response.body()) {
                        if (response.body().getStatus().getCode() == 200) {
                            onResponseListener(actionCode, response.body());
                        } else {
                            hideCustomProgress();
                        }
                    }
                } else {
                    hideCustomProgress();
                }
            }

            @Override
            public void onFailure(Call<HtmlResponseModel> call, Throwable t) {
                if (t instanceof JsonSyntaxException) {
                    hideCustomProgress();
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Fetches the display language list. Any 2xx body reaches onResponseListener without a status
     * check, and a non-2xx reply hides the spinner. onFailure leaves the spinner alone in both of
     * its branches.
     */
    public void getDisplayLanguageData(String token, final int actionCode) {
        mNetworkInterface.callDisplayLanguageResponseModel(token).enqueue(new Callback<DisplayLanguageResponseModel>() {
            @Override
            public void onResponse(Call<DisplayLanguageResponseModel> call, Response<DisplayLanguageResponseModel> response) {
                if (response.isSuccessful()) {
                    if (null != response.body()) {
                        onResponseListener(actionCode, response.body());
                    }
                } else {
                    hideCustomProgress();
                }
            }

            @Override
            public void onFailure(Call<DisplayLanguageResponseModel> call, Throwable t) {
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Fetches the localized strings and only hands the body to onResponseListener. This class
     * reads the app_strings_response key but never writes it, so storing a fresh copy for the next
     * onCreate falls to the subclass.
     */
    public void getAppStringsData(String token, final int actionCode) {
        mNetworkInterface.callAppStringsResponseModel(token).enqueue(new Callback<AppStringsResponseModel>() {
            @Override
            public void onResponse(Call<AppStringsResponseModel> call, Response<AppStringsResponseModel> response) {
                if (response.isSuccessful()) {
                    if (null != response.body()) {
                        onResponseListener(actionCode, response.body());
                    }
                } else {
                    hideCustomProgress();
                }
            }

            @Override
            public void onFailure(Call<AppStringsResponseModel> call, Throwable t) {
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Authenticates with the token, deviceType, deviceId and authModel. actionCode is not declared
     * final but is effectively final, which lets the anonymous callback capture it. Any 2xx body
     * reaches onResponseListener without a status check.
     */
    public void getAuthenticationData(String token, String deviceType, String deviceId, int actionCode, AuthModel authModel) {
        mNetworkInterface.getAuthenticationResponseModel(token, deviceType, deviceId, authModel).enqueue(new Callback<AuthenticationResponseModel>() {
            @Override
            public void onResponse(Call<AuthenticationResponseModel> call, Response<AuthenticationResponseModel> response) {
                if (response.isSuccessful()) {
                    if (null != response.body()) {
                        onResponseListener(actionCode, response.body());
                    }
                } else {
                    hideCustomProgress();
                }
            }

            @Override
            public void onFailure(Call<AuthenticationResponseModel> call, Throwable t) {
                if (t instanceof JsonSyntaxException) {
                        // Both nested conditions test the same thing, so the toast appears only
                        // when the cached JSON-error text is non-empty.
                        if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                            if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                                showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                            }
                        }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Loads one article by articleId, with no token argument. Body status 200 goes to
     * onResponseListener. Other statuses hide the spinner and toast the server message, and a
     * non-2xx reply only hides it.
     */
    public void getArticleDetail(final int actionCode, String articleId) {
        mNetworkInterface.getArticleDetail(articleId).enqueue(new Callback<NewsDetailResponseModel>() {
            @Override
            public void onResponse(Call<NewsDetailResponseModel> call, Response<NewsDetailResponseModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {
                            onResponseListener(actionCode, response.body());
                        } else {
                            hideCustomProgress();
                            showToast(BaseActivity.this,response.body().getStatus().getMessage());
                        }
                    }
                } else {
                    hideCustomProgress();
                }
            }

            @Override
            public void onFailure(Call<NewsDetailResponseModel> call, Throwable t) {
                hideCustomProgress();
                // Both failure kinds hide the spinner first; a parse error then toasts, and
                // anything else goes to onErrorListener.
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Posts an action on articleId with params. Non-200 statuses and non-2xx replies only hide the
     * spinner, so onResponseListener fires for success alone, and network failures other than
     * parse errors go to onErrorListener.
     */
    public void setArticleActionDetails(String token, String articleId, HashMap<String, String> params, final int actionCode) {
        mNetworkInterface.setArticleActionData(token, articleId, params).enqueue(new Callback<ArticleActionResponseModel>() {
            @Override
            public void onResponse(Call<ArticleActionResponseModel> call, Response<ArticleActionResponseModel> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {
                            onResponseListener(actionCode, response.body());
                        } else {
                            hideCustomProgress();

                        }
                    }
                } else {
                    hideCustomProgress();
                }
            }

            @Override
            public void onFailure(Call<ArticleActionResponseModel> call, Throwable t) {
                hideCustomProgress();
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Loads author details for params. The outcome mapping matches setArticleActionDetails: 200
     * goes to onResponseListener, and any other reply only hides the spinner.
     */
    public void getAuthorDetails(String token, HashMap<String, String> params, final int actionCode) {
        mNetworkInterface.getAuthorData(token, params).enqueue(new Callback<AuthorDetailsResponseModel>() {
            @Override
            public void onResponse(Call<AuthorDetailsResponseModel> call, Response<AuthorDetailsResponseModel> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {
                            onResponseListener(actionCode, response.body());
                        } else {
                            hideCustomProgress();
                        }
                    }
                } else {
                    hideCustomProgress();
                }
            }

            @Override
            public void onFailure(Call<AuthorDetailsResponseModel> call, Throwable t) {
                hideCustomProgress();
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Submits the chosen city. The status object is null-checked inline, so only a 2xx reply with
     * status code 200 reaches onResponseListener. Every other reply calls no hook, and this method
     * never touches a progress view.
     */
    public void submitCityApi(String token, HashMap<String, String> params, final int actionCode) {
        mNetworkInterface.submitCity(token, params).enqueue(new Callback<SubmitCityResponse>() {
            @Override
            public void onResponse(Call<SubmitCityResponse> call, Response<SubmitCityResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().getStatus() != null && response.body().getStatus().getCode() == 200) {
                            onResponseListener(actionCode, response.body());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SubmitCityResponse> call, Throwable t) {
                // Parse failures are only logged; other failures go to onErrorListener as
                // t.toString().
                if (t instanceof JsonSyntaxException) {
                    t.printStackTrace();
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // An exception thrown by the superclass teardown is logged instead of propagating. The
        // rate-app receiver needs no cleanup here, because onPause, which runs before onDestroy,
        // already unregistered it.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before the receiver is registered; onPause clears it after the
        // superclass has paused.
        MyApplication.setAppIsInForeground(true);
        // Each resume builds a new receiver object. The previous one was unregistered in the
        // matching onPause, so registrations do not pile up.
        registerRateAppDialogReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.setAppIsInForeground(false);
        // The guard covers an activity that never reached onResume, where no receiver exists yet.
        // After this the field still holds the unregistered receiver until the next onResume
        // replaces it.
        if (rateAppDialogReceiver != null) {
            unregisterReceiver(rateAppDialogReceiver);
        }
    }

    /**
     * Fetches referral data. Any 2xx body goes to onResponseListener without a status check, and a
     * non-2xx reply hides the spinner. Failures leave the spinner to the subclass.
     */
    public void callReferralApi(String token, final int actionCode) {
        mNetworkInterface.getReferralResponse(token).enqueue(new Callback<ReferralResponseModel>() {
            @Override
            public void onResponse(Call<ReferralResponseModel> call, Response<ReferralResponseModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        onResponseListener(actionCode, response.body());
                    }
                } else {
                    hideCustomProgress();
                }
            }

            @Override
            public void onFailure(Call<ReferralResponseModel> call, Throwable t) {
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }


    /**
     * Sign-in or sign-up using an apiKey rather than a user token, sending mobileNo, userType,
     * otpType and the JSON object libraryAuthData. A 2xx body reaches onResponseListener without a
     * status check, and no progress view is touched anywhere in this method.
     */
    public void getSignInOrSignUpResponse(String apiKey, final int actionCode, String mobileNo, String userType, String otpType, JsonObject libraryAuthData) {
        mNetworkInterface.getSignInOrUp(apiKey, mobileNo, userType, otpType, libraryAuthData).enqueue(new Callback<VerifyOTPResponseModel>() {
            @Override
            public void onResponse(Call<VerifyOTPResponseModel> call, Response<VerifyOTPResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(actionCode, response.body());
                        }
                    } else {
                        // A non-2xx reply reports an empty string, so an implementation cannot
                        // rely on message text for this actionCode.
                        onErrorListener(actionCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<VerifyOTPResponseModel> call, Throwable t) {
                // Parse errors are not singled out: every failure reports t.toString().
                onErrorListener(actionCode, t.toString());
            }
        });
    }

    /**
     * Loads the category listing. The spinner is hidden before a 200 body is handed on, so the
     * subclass need not hide it on success. Other statuses forward the server message to
     * onErrorListener, and a null body or a non-2xx reply toasts the server-error text.
     */
    public void getCategoriesListing(String token, final int actionCode) {
        mNetworkInterface.getCategoriesListingResponseModel(token).enqueue(new Callback<NewsResponseModel>() {
            @Override
            public void onResponse(Call<NewsResponseModel> call, Response<NewsResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus().getCode() == 200) {
                                hideCustomProgress();
                                onResponseListener(actionCode, response.body());
                            } else {
                                hideCustomProgress();
                                onErrorListener(actionCode, response.body().getStatus().getMessage());
                            }
                        } else {
                            hideCustomProgress();
                            showToast(BaseActivity.this, mAppStringsAssets.getServerError());
                        }
                    } else {
                        hideCustomProgress();
                        showToast(BaseActivity.this, mAppStringsAssets.getServerError());
                    }
                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NewsResponseModel> call, Throwable t) {
                hideCustomProgress();
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        // The inner test repeats the outer one; the toast shows only when the
                        // cached JSON-error text is non-empty.
                        if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                            showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                        }
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Reads the action state for articleId through an endpoint separate from
     * setArticleActionDetails, yet returns the same ArticleActionResponseModel type, so read and
     * write results are told apart only by the actionCode each caller passes.
     */
    public void getArticleActionDetails(String token, String articleId, HashMap<String, String> params, final int actionCode) {
        mNetworkInterface.getArticleActionData(token, articleId, params).enqueue(new Callback<ArticleActionResponseModel>() {
            @Override
            public void onResponse(Call<ArticleActionResponseModel> call, Response<ArticleActionResponseModel> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {
                            onResponseListener(actionCode, response.body());
                        } else {
                            hideCustomProgress();
                        }
                    }
                } else {
                    hideCustomProgress();
                }
            }

            @Override
            public void onFailure(Call<ArticleActionResponseModel> call, Throwable t) {
                hideCustomProgress();
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Reports an article described by params. Body status 200 goes to onResponseListener; other
     * statuses and non-2xx replies only hide the spinner.
     */
    public void gerReportArticle(String token, HashMap<String, String> params, final int actionCode) {
        mNetworkInterface.reportArticle(token, params).enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {
                            onResponseListener(actionCode, response.body());
                        } else {
                            hideCustomProgress();
                        }
                    }
                } else {
                    hideCustomProgress();
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                hideCustomProgress();
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Multipart profile edit that carries cityId and stateId as RequestBody parts next to the
     * image and the name and bio fields. The outcome handling matches the profile upload methods
     * above, including the localized profile-update toast on a non-200 status or a null body.
     */
    public void editProfileWithImage(final String token, final int actionCode, MultipartBody.Part image, RequestBody firstName, RequestBody fullName, RequestBody bio, RequestBody cityId, RequestBody stateId) {
        mNetworkInterface.editProfileWithImage(token, image, firstName, fullName, bio, cityId, stateId).enqueue(new Callback<UserProfileUpdateResponseModel>() {
            @Override
            public void onResponse(Call<UserProfileUpdateResponseModel> call, Response<UserProfileUpdateResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            hideCustomProgress();
                            if (response.body().getStatus().getCode() == 200) {
                                onResponseListener(actionCode, response.body());
                            } else {
                                hideCustomProgress();
                                showToast(BaseActivity.this, mAppStringsAssets.getErrorProfileUpdate());
                            }
                        } else {
                            hideCustomProgress();
                            showToast(BaseActivity.this, mAppStringsAssets.getErrorProfileUpdate());
                        }
                    } else {
                        hideCustomProgress();
                    }
                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserProfileUpdateResponseModel> call, Throwable t) {
                hideCustomProgress();
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Text-only counterpart of editProfileWithImage, taking plain Strings for the same fields,
     * with the same outcome handling.
     */
    public void editProfileProfileWithoutImage(final String token, final int actionCode, String firstName, String fullName, String bio, String cityId, String stateId) {
        mNetworkInterface.editProfileWithoutImage(token, firstName, fullName, bio, cityId, stateId).enqueue(new Callback<UserProfileUpdateResponseModel>() {
            @Override
            public void onResponse(Call<UserProfileUpdateResponseModel> call, Response<UserProfileUpdateResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            hideCustomProgress();
                            if (response.body().getStatus().getCode() == 200) {
                                onResponseListener(actionCode, response.body());
                            } else {
                                hideCustomProgress();
                                showToast(BaseActivity.this, mAppStringsAssets.getErrorProfileUpdate());
                            }
                        } else {
                            hideCustomProgress();
                            showToast(BaseActivity.this, mAppStringsAssets.getErrorProfileUpdate());
                        }
                    } else {
                        hideCustomProgress();
                    }
                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserProfileUpdateResponseModel> call, Throwable t) {
                hideCustomProgress();
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }

    /**
     * Posts params to getJoshFollowActionData. The spinner is hidden as soon as any body arrives.
     * Body status 200 goes to onResponseListener, other statuses call no hook, and failures other
     * than parse errors reach onErrorListener as t.toString().
     */
    public void getJoshFollowActionDetails(String token, HashMap<String, String> params, final int actionCode) {
        mNetworkInterface.getJoshFollowActionData(token, params).enqueue(new Callback<ArticleActionResponseModel>() {
            @Override
            public void onResponse(Call<ArticleActionResponseModel> call, Response<ArticleActionResponseModel> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        hideCustomProgress();
                        if (response.body().getStatus().getCode() == 200) {
                            onResponseListener(actionCode, response.body());
                        } else {
                            hideCustomProgress();
                        }
                    }
                } else {
                    hideCustomProgress();
                }
            }

            @Override
            public void onFailure(Call<ArticleActionResponseModel> call, Throwable t) {
                hideCustomProgress();
                if (t instanceof JsonSyntaxException) {
                    if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(BaseActivity.this, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(actionCode, t.toString());
                }
            }
        });
    }
}
