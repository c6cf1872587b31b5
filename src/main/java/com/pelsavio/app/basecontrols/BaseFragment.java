/*
 * Abstract base for the app's fragments that sends Retrofit requests and hands each reply back
 * through two abstract callbacks, keyed by an integer request code chosen by the caller. onAttach
 * stores the context, and onCreate then builds the network interface from NetworkClient and loads
 * localized strings from shared preferences. Every request method relies on onCreate having run.
 * Each request method enqueues one call, then passes a parsed body whose status code is 200 to
 * onResponseListener, or reports the problem through onErrorListener, a toast, or only by hiding
 * the custom progress view. Subclasses assign the two public progress views and implement the
 * navigation hooks.
 */
package com.pelsavio.app.basecontrols;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonSyntaxException;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.articleactions.ArticleActionResponseModel;
import com.pelsavio.app.model.author.AuthorDetailsResponseModel;
import com.pelsavio.app.model.explore.ExploreResponseModel;
import com.pelsavio.app.model.homecategory.CategoryResponseModel;
import com.pelsavio.app.model.homefeed.HomeFeed;
import com.pelsavio.app.model.homenewscontent.NewsResponseModel;
import com.pelsavio.app.model.homepollresult.PollResponseData;
import com.pelsavio.app.model.homeschema.HomeSchemaResponseModel;
import com.pelsavio.app.model.newsdetails.NewsDetailResponseModel;
import com.pelsavio.app.model.report.ReportResponse;
import com.pelsavio.app.model.trending.TrendingSearchResponseModel;
import com.pelsavio.app.model.userprofile.FollowerResponseModel;
import com.pelsavio.app.network.NetworkClient;
import com.pelsavio.app.network.NetworkInterface;

import java.util.HashMap;

import net.bohush.geometricprogressview.GeometricProgressView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * Subclasses that override onAttach or onCreate have to call through to these versions, because
 * the request helpers read the context, interface and strings fields that are set there.
 */
public abstract class BaseFragment extends Fragment {

    public static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Assigned only in onAttach and never cleared in this class, so after a detach it still refers
     * to the last host. onCreate reads preferences with it, and the conversion-error toasts in
     * gerReportArticle and getJoshFollowActionDetails are shown with it.
     */
    private Context context;

    /**
     * Stays null until onCreate runs. Every request method dereferences it, so calling one earlier
     * throws a NullPointerException before anything is sent.
     */
    private NetworkInterface mNetworkInterface;

    /**
     * Optional, and assigned by subclasses. showProgress and hideProgress do nothing while it is
     * null, and none of the network callbacks in this class touch it.
     */
    public ProgressBar progressBar = null;
    /**
     * Optional view that the network callbacks hide on their error paths. While it is null,
     * showCustomProgress and hideCustomProgress do nothing.
     */
    public GeometricProgressView customProgressBar = null;
    /**
     * Localized strings read in onCreate. It is null when the preference read yields nothing,
     * which is why most failure handlers check it before reading the JSON syntax error text.
     */
    public AppStringsAssets mAppStringsAssets;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Fragment lifecycle calls onAttach before onCreate, so this field is set by the time
        // onCreate uses it to open preferences.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new interface proxy is created for each fragment instance from whatever Retrofit
        // instance NetworkClient.getClient returns.
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        // Deserializes the object stored under "app_strings_response". If this yields null, the
        // JSON-syntax toasts are skipped, and getCategoriesListing cannot read its server-error
        // text.
        mAppStringsAssets = SharedPreferenceManager.getInstance(context).getObject("app_strings_response", AppStringsAssets.class);
    }


    public abstract boolean onBackPress();

    public abstract void updateFragment();

    public abstract void setScrollToZero();

    /**
     * Receives the caller's requestCode and a text whose form depends on the path taken: an HTTP
     * status code as digits, a Throwable's toString, a body status message or code, or the
     * localized server-error string.
     */
    public abstract void onErrorListener(int requestCode, String errorMsg);

    /**
     * Receives the requestCode unchanged and the parsed body typed as Object, so implementations
     * have to switch on requestCode and cast to the model of the request they started. In most
     * request methods the custom progress view is still visible when this runs.
     */
    public abstract void onResponseListener(int requestCode, Object obj);

    /**
     * fromActivity only serves as the Intent's context. The new activity is started through this
     * fragment, which Fragment.startActivity requires to be attached to a host.
     */
    public void launchActivity(Activity fromActivity, Class clsTo) {
        Intent intent = new Intent(fromActivity, clsTo);
        startActivity(intent);
    }

    public void launchActivityWithFinish(Activity fromActivity, Class clsTo) {
        Intent intent = new Intent(fromActivity, clsTo);
        startActivity(intent);
        // Runs after startActivity, so the new screen is already requested when fromActivity
        // closes.
        fromActivity.finish();

    }

    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the context the caller passes rather than the stored field. Callers here pass either
     * getContext(), which becomes null once the fragment detaches, or the stored context.
     */
    public void showToast(Context mContext, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }


    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showCustomProgress() {
        if (customProgressBar != null) {
            customProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideCustomProgress() {
        if (customProgressBar != null) {
            customProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * url is passed whole to the interface method, so the caller supplies the full path or query.
     * requestCode is any int the caller will recognise later in either listener.
     */
    public void getHomeSchema(String url, final int requestCode) {

        // enqueue returns at once. The reply arrives later through onResponse or onFailure, and
        // requestCode is carried into them unchanged.
        mNetworkInterface.getHomeSchemaResponseModel(url).enqueue(new Callback<HomeSchemaResponseModel>() {
            @Override
            public void onResponse(Call<HomeSchemaResponseModel> call, Response<HomeSchemaResponseModel> response) {

                try {


                    if (response.isSuccessful() && response.body() != null) {
                        // Success needs both an HTTP 2xx and a status code of 200 inside the body.
                        // The progress view stays visible on success, so onResponseListener has to
                        // hide it. An unsuccessful HTTP response or an empty body hides the
                        // progress view and passes the HTTP status code to onErrorListener.
                        if (response.body().getStatus().getCode() == 200) {
                            onResponseListener(requestCode, response.body());
                        } else {
                            hideCustomProgress();
                            showToast(getContext(), response.body().getStatus().getMessage());
                        }
                    } else {
                        hideCustomProgress();
                        // String.valueOf turns an HTTP status such as 404 into the text "404" for
                        // the listener.
                        onErrorListener(requestCode, String.valueOf(response.code()));
                    }

                } catch (Exception e) {
                    // Catches exceptions from the status read, for example a body whose status is
                    // null, and any exception thrown inside onResponseListener. The view is hidden
                    // and the stack trace printed, but neither listener hears about it.
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            // Both transport errors and body conversion errors arrive here. A JsonSyntaxException
            // shows the localized text as a toast and never calls onErrorListener. If the fragment
            // is detached or the text is missing, nothing is shown at all.
            @Override
            public void onFailure(Call<HomeSchemaResponseModel> call, Throwable t) {
                hideCustomProgress();

                if (t instanceof JsonSyntaxException) {
                    if (getContext() != null && mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(getContext(), mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    // Throwable.toString gives the exception's class name, followed by ": " and
                    // its message when it has one.
                    onErrorListener(requestCode, t.toString());
                }
            }
        });
    }


    /**
     * Differs from getHomeSchema on its non-success paths. An HTTP error only hides the progress
     * view and calls no listener. A 2xx reply with no body does nothing at all, which leaves the
     * progress view visible.
     */
    public void getCityVideoList(String url, final int requestCode) {

        mNetworkInterface.getCityVideoList(url).enqueue(new Callback<NewsResponseModel>() {
            @Override
            public void onResponse(Call<NewsResponseModel> call, Response<NewsResponseModel> response) {

                try {


                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body() != null) {
                            if (response.body().getStatus().getCode() == 200) {
                                onResponseListener(requestCode, response.body());
                            } else {
                                hideCustomProgress();
                                showToast(getContext(), response.body().getStatus().getMessage());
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
            public void onFailure(Call<NewsResponseModel> call, Throwable t) {
                hideCustomProgress();

                if (t instanceof JsonSyntaxException) {
                    if (getContext() != null && mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(getContext(), mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(requestCode, t.toString());
                }
            }
        });
    }


    /**
     * Same reply handling as getHomeSchema, for a CategoryResponseModel. A body status of 200 goes
     * to onResponseListener, another status shows the body's message as a toast, and an HTTP 500
     * reaches onErrorListener as the string "500".
     */
    public void getHomeCategories(String url, final int requestCode) {

        mNetworkInterface.getHomeCategoriesResponseModel(url).enqueue(new Callback<CategoryResponseModel>() {
            @Override
            public void onResponse(Call<CategoryResponseModel> call, Response<CategoryResponseModel> response) {

                try {


                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {
                            onResponseListener(requestCode, response.body());
                        } else {
                            hideCustomProgress();
                            showToast(getContext(), response.body().getStatus().getMessage());
                        }
                    } else {
                        hideCustomProgress();
                        onErrorListener(requestCode, String.valueOf(response.code()));
                    }

                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryResponseModel> call, Throwable t) {
                hideCustomProgress();

                if (t instanceof JsonSyntaxException) {
                    if (getContext() != null && mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(getContext(), mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(requestCode, t.toString());
                }
            }
        });
    }

    /**
     * Same handling as getHomeCategories, for a NewsResponseModel. requestCode is effectively
     * final, which lets the anonymous callback capture it without the keyword.
     */
    public void getHomeNews(String url, int requestCode) {
        mNetworkInterface.getHomeNewsResponseModel(url).enqueue(new Callback<NewsResponseModel>() {
            @Override
            public void onResponse(Call<NewsResponseModel> call, Response<NewsResponseModel> response) {

                try {


                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {
                            onResponseListener(requestCode, response.body());
                        } else {
                            hideCustomProgress();
                            showToast(getContext(), response.body().getStatus().getMessage());
                        }
                    } else {
                        hideCustomProgress();
                        onErrorListener(requestCode, String.valueOf(response.code()));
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
                    if (getContext() != null && mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(getContext(), mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(requestCode, t.toString());
                }
            }
        });
    }

    /**
     * Unlike the url-based requests, this one has no try block, so an exception from
     * onResponseListener or from a body without a status propagates out of the callback. A 2xx
     * reply with no body calls nothing and leaves the progress view shown. An HTTP error hides the
     * view without telling either listener.
     */
    public void getArticleDetail(final int requestCode, String articleId) {
        mNetworkInterface.getArticleDetail(articleId).enqueue(new Callback<NewsDetailResponseModel>() {
            @Override
            public void onResponse(Call<NewsDetailResponseModel> call, Response<NewsDetailResponseModel> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {

                            onResponseListener(requestCode, response.body());
                        } else {
                            hideCustomProgress();
                            // The status message is shown only while the fragment is attached,
                            // since getContext() returns null after a detach.
                            if (getContext() != null) {
                                showToast(getContext(), response.body().getStatus().getMessage());
                            }
                        }
                    }

                } else {
                    hideCustomProgress();
                }
            }

            @Override
            public void onFailure(Call<NewsDetailResponseModel> call, Throwable t) {

                hideCustomProgress();

                if (t instanceof JsonSyntaxException) {
                    if (getContext() != null && mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(getContext(), mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(requestCode, t.toString());
                }

            }
        });
    }

    /**
     * The header map is handed to the interface method as it is. A body status other than 200 and
     * an HTTP error both just hide the progress view, so the caller gets no callback in those
     * cases. Only a transport or non-JSON failure reaches onErrorListener.
     */
    public void getArticleActionDetails(String articleId, String type, HashMap<String, String> header, final int requestCode) {
        mNetworkInterface.getArticleActionData(articleId, type, header).enqueue(new Callback<ArticleActionResponseModel>() {
            @Override
            public void onResponse(Call<ArticleActionResponseModel> call, Response<ArticleActionResponseModel> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {

                            onResponseListener(requestCode, response.body());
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
                    if (getContext() != null && mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(getContext(), mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(requestCode, t.toString());
                }


            }
        });
    }

    /**
     * Follows the same pattern as getArticleActionDetails, for author data requested with authorId
     * and the given headers. A rejected request is visible only as the progress view disappearing.
     */
    public void getAuthorDetails(String authorId, HashMap<String, String> header, final int requestCode) {
        mNetworkInterface.getAuthorData(authorId, header).enqueue(new Callback<AuthorDetailsResponseModel>() {
            @Override
            public void onResponse(Call<AuthorDetailsResponseModel> call, Response<AuthorDetailsResponseModel> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {

                            onResponseListener(requestCode, response.body());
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
                    if (getContext() != null && mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(getContext(), mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(requestCode, t.toString());
                }


            }
        });
    }

    /**
     * Sends through setArticleActionData instead of the get variant, with identical reply
     * handling. A rejected action therefore only hides the progress view, and the subclass learns
     * of a problem only through onFailure.
     */
    public void setArticleActionDetails(String articleId, String type, HashMap<String, String> header, final int requestCode) {
        mNetworkInterface.setArticleActionData(articleId, type, header).enqueue(new Callback<ArticleActionResponseModel>() {
            @Override
            public void onResponse(Call<ArticleActionResponseModel> call, Response<ArticleActionResponseModel> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {

                            onResponseListener(requestCode, response.body());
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
                    if (getContext() != null && mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(getContext(), mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(requestCode, t.toString());
                }
            }
        });
    }

    /**
     * This is the only request in the class that hides the progress view before calling
     * onResponseListener on success. It also turns a body status other than 200 into an
     * onErrorListener call carrying the body's message, rather than a toast.
     */
    public void getCategoriesListing(String url, int requestCode) {

        mNetworkInterface.getCategoriesListingResponseModel(url).enqueue(new Callback<NewsResponseModel>() {
            @Override
            public void onResponse(Call<NewsResponseModel> call, Response<NewsResponseModel> response) {

                try {


                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus().getCode() == 200) {
                                // Hidden first, so the subclass already sees the view gone while
                                // it handles the listing.
                                hideCustomProgress();
                                onResponseListener(requestCode, response.body());
                            } else {
                                hideCustomProgress();
                                onErrorListener(requestCode, response.body().getStatus().getMessage());
                            }
                        } else {
                            // An empty body and an HTTP error both pass the generic server-error
                            // string to onErrorListener. mAppStringsAssets is not checked here; if
                            // it is null, the NullPointerException lands in the catch below after
                            // the progress view is already hidden.
                            hideCustomProgress();
                            onErrorListener(requestCode, mAppStringsAssets.getServerError());
                        }
                    } else {
                        hideCustomProgress();
                        // An HTTP error such as 404 does not pass its code on. The subclass
                        // receives the same server-error text it gets for an empty body.
                        onErrorListener(requestCode, mAppStringsAssets.getServerError());
                    }

                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NewsResponseModel> call, Throwable t) {
                hideCustomProgress();

                // A JsonSyntaxException gives a toast only when the fragment is attached and the
                // text exists; onErrorListener is not called in that case.
                if (t instanceof JsonSyntaxException) {
                    if (getContext() != null && mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError()) && mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(getContext(), mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(requestCode, t.toString());
                }
            }
        });
    }

    /**
     * Sends the url through getFollowResponse, the same interface method getFollowListing uses,
     * and parses the reply into a FollowerResponseModel.
     */
    public void getFollowingListing(String url, int requestCode) {

        mNetworkInterface.getFollowResponse(url).enqueue(new Callback<FollowerResponseModel>() {
            @Override
            public void onResponse(Call<FollowerResponseModel> call, Response<FollowerResponseModel> response) {

                try {

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {
                            onResponseListener(requestCode, response.body());
                        } else {
                            // onErrorListener runs while the progress view is still shown. It
                            // receives the body's status code as text, for example "401", rather
                            // than the body's message.
                            onErrorListener(requestCode, String.valueOf(response.body().getStatus().getCode()));
                            hideCustomProgress();
                        }
                    } else {
                        hideCustomProgress();
                        onErrorListener(requestCode, String.valueOf(response.code()));
                    }

                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FollowerResponseModel> call, Throwable t) {
                hideCustomProgress();

                if (t instanceof JsonSyntaxException) {
                    if (getContext() != null && mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(getContext(), mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(requestCode, t.toString());
                }
            }
        });
    }

    /**
     * Identical in both request and reply handling to getFollowingListing. Callers distinguish the
     * replies only by the requestCode they pass.
     */
    public void getFollowListing(String url, int requestCode) {

        mNetworkInterface.getFollowResponse(url).enqueue(new Callback<FollowerResponseModel>() {
            @Override
            public void onResponse(Call<FollowerResponseModel> call, Response<FollowerResponseModel> response) {

                try {

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {

                            onResponseListener(requestCode, response.body());
                        } else {
                            onErrorListener(requestCode, String.valueOf(response.body().getStatus().getCode()));
                            hideCustomProgress();
                        }
                    } else {
                        hideCustomProgress();
                        onErrorListener(requestCode, String.valueOf(response.code()));
                    }

                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FollowerResponseModel> call, Throwable t) {
                hideCustomProgress();

                if (t instanceof JsonSyntaxException) {
                    if (getContext() != null && mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(getContext(), mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(requestCode, t.toString());
                }
            }
        });
    }

    /**
     * Same pattern as getHomeSchema, for an ExploreResponseModel. Only a body status of 200
     * reaches onResponseListener, which leaves the progress view for the subclass to hide.
     */
    public void getExploreSchema(String url, int requestCode) {

        mNetworkInterface.getExploreSchemaResponseModel(url).enqueue(new Callback<ExploreResponseModel>() {
            @Override
            public void onResponse(Call<ExploreResponseModel> call, Response<ExploreResponseModel> response) {

                try {


                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {
                            onResponseListener(requestCode, response.body());
                        } else {
                            hideCustomProgress();
                            showToast(getContext(), response.body().getStatus().getMessage());
                        }
                    } else {
                        hideCustomProgress();
                        onErrorListener(requestCode, String.valueOf(response.code()));
                    }

                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ExploreResponseModel> call, Throwable t) {
                hideCustomProgress();

                if (t instanceof JsonSyntaxException) {
                    if (getContext() != null && mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(getContext(), mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(requestCode, t.toString());
                }
            }
        });
    }

    /**
     * Same pattern as getHomeSchema, for a TrendingSearchResponseModel. An HTTP error reaches
     * onErrorListener as its numeric code, and a body status other than 200 becomes a toast.
     */
    public void getTrendingData(String url, int requestCode) {

        mNetworkInterface.getTrendingResponseModel(url).enqueue(new Callback<TrendingSearchResponseModel>() {
            @Override
            public void onResponse(Call<TrendingSearchResponseModel> call, Response<TrendingSearchResponseModel> response) {

                try {

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {
                            onResponseListener(requestCode, response.body());
                        } else {
                            hideCustomProgress();
                            showToast(getContext(), response.body().getStatus().getMessage());
                        }
                    } else {
                        hideCustomProgress();
                        onErrorListener(requestCode, String.valueOf(response.code()));
                    }

                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TrendingSearchResponseModel> call, Throwable t) {
                hideCustomProgress();
                if (t instanceof JsonSyntaxException) {
                    if (getContext() != null && mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(getContext(), mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(requestCode, t.toString());
                }
            }
        });
    }

    /**
     * Requests poll results by pollId and type with the given headers. Reply handling follows
     * getArticleActionDetails, so a status other than 200 or an HTTP error only hides the progress
     * view.
     */
    public void getPollResult(String pollId, String type, HashMap<String, String> header, final int requestCode) {
        mNetworkInterface.getPollResultData(pollId, type, header).enqueue(new Callback<PollResponseData>() {
            @Override
            public void onResponse(Call<PollResponseData> call, Response<PollResponseData> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {

                            onResponseListener(requestCode, response.body());
                        } else {
                            hideCustomProgress();
                        }
                    }
                } else {
                    hideCustomProgress();
                }
            }

            @Override
            public void onFailure(Call<PollResponseData> call, Throwable t) {

                hideCustomProgress();

                if (t instanceof JsonSyntaxException) {
                    if (getContext() != null && mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(getContext(), mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(requestCode, t.toString());
                }
            }
        });
    }

    /**
     * Uses getQuizResultData but parses into the same PollResponseData type as getPollResult.
     * onResponseListener implementations therefore have to tell the two apart by requestCode, not
     * by the object's class.
     */
    public void getQuizResult(String quizId, String type, HashMap<String, String> header, final int requestCode) {
        mNetworkInterface.getQuizResultData(quizId, type, header).enqueue(new Callback<PollResponseData>() {
            @Override
            public void onResponse(Call<PollResponseData> call, Response<PollResponseData> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {

                            onResponseListener(requestCode, response.body());
                        } else {
                            hideCustomProgress();
                        }
                    }
                } else {
                    hideCustomProgress();
                }
            }

            @Override
            public void onFailure(Call<PollResponseData> call, Throwable t) {

                hideCustomProgress();

                if (t instanceof JsonSyntaxException) {
                    if (getContext() != null && mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(getContext(), mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(requestCode, t.toString());
                }
            }
        });
    }


    /**
     * Same handling as getHomeSchema, for a HomeFeed body. A reply with HTTP 2xx but a body status
     * of 500 shows the body's message as a toast and calls no listener.
     */
    public void getHomeFeed(String url, final int requestCode) {

        mNetworkInterface.getHomeFeed(url).enqueue(new Callback<HomeFeed>() {
            @Override
            public void onResponse(Call<HomeFeed> call, Response<HomeFeed> response) {

                try {

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {
                            onResponseListener(requestCode, response.body());
                        } else {
                            hideCustomProgress();
                            showToast(getContext(), response.body().getStatus().getMessage());
                        }
                    } else {
                        hideCustomProgress();
                        onErrorListener(requestCode, String.valueOf(response.code()));
                    }

                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<HomeFeed> call, Throwable t) {
                hideCustomProgress();

                if (t instanceof JsonSyntaxException) {
                    if (getContext() != null && mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(getContext(), mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(requestCode, t.toString());
                }
            }
        });
    }

    /**
     * Takes no article id, so the type string and headers are all the interface call receives. The
     * JsonSyntaxException toast uses the stored context rather than getContext(). That field is
     * set by then, because a request needs onCreate to have run and onCreate follows onAttach.
     */
    public void gerReportArticle(String type, HashMap<String, String> header, final int requestCode) {
        mNetworkInterface.reportArticle(type, header).enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().getCode() == 200) {

                            onResponseListener(requestCode, response.body());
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
                    if (mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(context, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    onErrorListener(requestCode, t.toString());
                }
            }
        });
    }

    /**
     * Hides the progress view as soon as a 2xx reply carries a body, before the status check, so
     * on success onResponseListener finds it already hidden. A status other than 200 hides it
     * again with no further effect. Like gerReportArticle, the conversion-error toast uses the
     * stored context.
     */
    public void getJoshFollowActionDetails(String userId, HashMap<String, String> header, final int requestCode) {
        mNetworkInterface.getJoshFollowActionData(userId, header).enqueue(new Callback<ArticleActionResponseModel>() {
            @Override
            public void onResponse(Call<ArticleActionResponseModel> call, Response<ArticleActionResponseModel> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        hideCustomProgress();
                        if (response.body().getStatus().getCode() == 200) {

                            onResponseListener(requestCode, response.body());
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
                    if (mAppStringsAssets != null &&
                            !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(context, mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    // Unlike the JsonSyntaxException branch, every other failure is reported to
                    // the subclass, together with this request's requestCode.
                    onErrorListener(requestCode, t.toString());
                }
            }
        });
    }

}
