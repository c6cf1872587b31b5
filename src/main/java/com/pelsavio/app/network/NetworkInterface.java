/*
 * Declares the app's HTTP endpoints for Retrofit, which generates an implementation whose methods
 * each return an unexecuted Call for the caller to enqueue or execute. Every method except the
 * site-config call takes its target through @Url, so callers assemble the addresses themselves.
 * Requests use one of three shapes: JSON bodies built from string maps or objects, form-encoded
 * fields, or multipart uploads. Auth, device and agent values travel as per-call headers.
 * Responses are decoded into the model classes, such as the poll, trending and user-profile types,
 * by the converter the Retrofit instance is built with.
 */
package com.pelsavio.app.network;

import com.google.gson.JsonObject;
import com.pelsavio.app.model.Submit_city.SubmitCityResponse;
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
import com.pelsavio.app.model.deletearticle.DeleteArticleResponse;
import com.pelsavio.app.model.explore.ExploreResponseModel;
import com.pelsavio.app.model.formpost.FormPostResponseModel;
import com.pelsavio.app.model.homecategory.CategoryResponseModel;
import com.pelsavio.app.model.homefeed.HomeFeed;
import com.pelsavio.app.model.homenewscontent.NewsResponseModel;
import com.pelsavio.app.model.homepollresult.PollResponseData;
import com.pelsavio.app.model.homeschema.HomeSchemaResponseModel;
import com.pelsavio.app.model.html.HtmlResponseModel;
import com.pelsavio.app.model.newsdetails.NewsDetailResponseModel;
import com.pelsavio.app.model.notificationhub.NotificationHubResponse;
import com.pelsavio.app.model.otp.SendOTPResponseModel;
import com.pelsavio.app.model.otp.VerifyOTPResponseModel;
import com.pelsavio.app.model.popularsearch.PopularSearchResponseModel;
import com.pelsavio.app.model.referral.ReferralResponseModel;
import com.pelsavio.app.model.report.ReportResponse;
import com.pelsavio.app.model.search.SearchResponseModel;
import com.pelsavio.app.model.static_text.StaticTextResponseModel;
import com.pelsavio.app.model.submitpoll.SubmitPollResponse;
import com.pelsavio.app.model.trending.TrendingSearchResponseModel;
import com.pelsavio.app.model.userprofile.FollowerResponseModel;
import com.pelsavio.app.model.userprofile.UserProfileUpdateResponseModel;
import com.pelsavio.app.model.userprofile.UserSchemaResponseModel;
import com.pelsavio.app.model.userprofile.UserUpdateNameModel;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface NetworkInterface {
    /**
     * Only endpoint with a fixed relative path. Retrofit resolves it against the base URL of the
     * Retrofit builder, so the version query parameter is sent on every call.
     */
    @GET("v1/site/siteconfig?ver=1.1")
    Call<ConfigResponseModel> getConfigResponseModel();

    @GET
    Call<CategoryResponseModel> getHomeCategoriesResponseModel(@Url String url);

    /**
     * The Authorization value is passed per call, and Retrofit omits a header whose value is null
     * instead of sending it empty.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<ArticleActionResponseModel> getArticleActionData(
            @Header("Authorization") String authToken,
            @Url String url,
            @Body HashMap<String, String> actionRequestModal);

    /**
     * Same signature as getArticleActionData, so only the URL the caller supplies decides which
     * action runs.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<ArticleActionResponseModel> setArticleActionData(
            @Header("Authorization") String authToken,
            @Url String url,
            @Body HashMap<String, String> actionRequestModal);

    /**
     * Poll and quiz results share PollResponseData and an identical request shape; only the
     * caller's URL and map contents set them apart.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<PollResponseData> getPollResultData(
            @Header("Authorization") String authToken,
            @Url String url,
            @Body HashMap<String, String> actionRequestModal);

    @Headers("Content-Type: application/json")
    @POST
    Call<PollResponseData> getQuizResultData(
            @Header("Authorization") String authToken,
            @Url String url,
            @Body HashMap<String, String> actionRequestModal);

    /**
     * Poll and quiz submissions both decode into SubmitPollResponse, whose assets hold poll_id and
     * quiz_id. Either one may be null when the server omits it.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<SubmitPollResponse> submitPollResult(
            @Header("Authorization") String authToken,
            @Url String url,
            @Body HashMap<String, String> actionRequestModal);

    @Headers("Content-Type: application/json")
    @POST
    Call<SubmitPollResponse> submitquizResult(
            @Header("Authorization") String authToken,
            @Url String url,
            @Body HashMap<String, String> actionRequestModal);

    /**
     * Unlike the other action calls, this one declares no Authorization header.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<ArticleActionResponseModel> getJoshFollowActionData(
            @Url String url,
            @Body HashMap<String, String> actionRequestModal);

    /**
     * The parameter named cityName is used as the whole request URL, as in several GET methods
     * below.
     */
    @GET
    Call<NewsResponseModel> getCityVideoList(@Url String cityName);

    @GET
    Call<HomeSchemaResponseModel> getHomeSchemaResponseModel(@Url String cityName);

    /**
     * Sends user_agent and device_id as headers with the AuthModel object as the body. No
     * Authorization header is declared.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<AuthenticationResponseModel> getAuthenticationResponseModel(
            @Header("user_agent") String userAgent,
            @Header("device_id") String deviceId,
            @Url String url,
            @Body AuthModel authModal);

    @GET
    Call<NewsResponseModel> getHomeNewsResponseModel(@Url String cityName);

    @GET
    Call<NewsDetailResponseModel> getArticleDetail(@Url String cityName);

    @Multipart
    @Streaming
    @POST
    Call<FormPostResponseModel> uploadUserPostWithMedia(
            @Url String url,
            @Part MultipartBody.Part Image1,
            @Part MultipartBody.Part Image2,
            @Part MultipartBody.Part Image3,
            @Part("title") RequestBody title,
            @Part("description") RequestBody description,
            @Part("category_id") RequestBody categoryId,
            @Part("location") RequestBody location,
            @Part("city_id") RequestBody cityId,
            @Part("author_id") RequestBody authorId,
            @Part("date") RequestBody date);


    /**
     * Two-image variant with the same seven text parts, so the caller picks a method by how many
     * images it holds.
     */
    @Multipart
    @Streaming
    @POST
    Call<FormPostResponseModel> uploadUserPostWithDoubleMedia(
            @Url String url,
            @Part MultipartBody.Part Image1,
            @Part MultipartBody.Part Image2,
            @Part("title") RequestBody title,
            @Part("description") RequestBody description,
            @Part("category_id") RequestBody categoryId,
            @Part("location") RequestBody location,
            @Part("city_id") RequestBody cityId,
            @Part("author_id") RequestBody authorId,
            @Part("date") RequestBody date);

    /**
     * One-image variant; the text parts and their names match the multi-image uploads.
     */
    @Multipart
    @Streaming
    @POST
    Call<FormPostResponseModel> uploadUserPostWithSingleMedia(
            @Url String url,
            @Part MultipartBody.Part Image1,
            @Part("title") RequestBody title,
            @Part("description") RequestBody description,
            @Part("category_id") RequestBody categoryId,
            @Part("location") RequestBody location,
            @Part("city_id") RequestBody cityId,
            @Part("author_id") RequestBody authorId,
            @Part("date") RequestBody date);

    @GET
    Call<HtmlResponseModel> getHtmlResponseModel(@Url String cityName);

    /**
     * Declares no Authorization header; the token payload travels only as the UpdateToken body.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<TokenUpdateResponseModel> fcmTokenUpdateData(
            @Url String url, @Body UpdateToken updateTokenRequestModel);

    @GET
    Call<CityListResponseModel> getCityResponseModel(@Url String cityName);

    @GET
    Call<StateListingResponseModel> getStateResponseModel(@Url String cityName);

    /**
     * Takes only a URL and a body, while verifyUserOtp also sends authorization, device and agent
     * headers.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<SendOTPResponseModel> sendUserOtp(
            @Url String url,
            @Body HashMap<String, String> requestModel);

    /**
     * All three headers are Strings in the order token, device id, user agent. A swapped argument
     * still compiles but sends the wrong header.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<VerifyOTPResponseModel> verifyUserOtp(
            @Header("Authorization") String authToken,
            @Header("device_id") String deviceId,
            @Header("user_agent") String userAgent,
            @Url String url,
            @Body HashMap<String, String> requestModel);

    /**
     * Report and delete each post a string map with no Authorization header.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<ReportResponse> reportArticle(@Url String url,
                                       @Body HashMap<String, String> reportArticleObject);

    @Headers("Content-Type: application/json")
    @POST
    Call<DeleteArticleResponse> deleteArticle(@Url String url,
                                              @Body HashMap<String, String> deleteArticleObject);

    /**
     * Form-encoded: Retrofit drops a field whose value is null, so a null bio is left out of the
     * request rather than sent empty.
     */
    @FormUrlEncoded
    @POST
    Call<UserUpdateNameModel> uploadUserInfo(@Url String url,
                                             @Field("id") String id,
                                             @Field("user_name") String user_name,
                                             @Field("bio") String bio);

    /**
     * Same three form fields as uploadUserInfo but decoded into UserProfileUpdateResponseModel.
     * The parameter named about is sent under the key bio.
     */
    @FormUrlEncoded
    @POST
    Call<UserProfileUpdateResponseModel> uploadUserProfileWithoutMedia(
            @Url String url,
            @Field("id") String id,
            @Field("user_name") String user_name,
            @Field("bio") String about);

    /**
     * Multipart profile update with an image. The id, user_name and bio parts are RequestBody
     * values that the caller builds with a media type.
     */
    @Multipart
    @POST
    Call<UserProfileUpdateResponseModel> uploadUserProfileWithBio(
            @Url String url,
            @Part MultipartBody.Part Image1,
            @Part("id") RequestBody userId,
            @Part("user_name") RequestBody UserName,
            @Part("bio") RequestBody UserAbout);

    /**
     * Identical to uploadUserProfileWithBio except that it has no bio part.
     */
    @Multipart
    @POST
    Call<UserProfileUpdateResponseModel> uploadUserProfileWithoutBio(
            @Url String url,
            @Part MultipartBody.Part Image1,
            @Part("id") RequestBody userId,
            @Part("user_name") RequestBody UserName);
    /**
     * Text-only post sent as form fields named like the multipart parts, so the server gets the
     * same keys with or without images.
     */
    @FormUrlEncoded
    @POST
    Call<FormPostResponseModel> uploadUserPostWithoutMedia(
            @Url String url,
            @Field("title") String title,
            @Field("description") String description,
            @Field("category_id") String categoryId,
            @Field("location") String location,
            @Field("city_id") String cityId,
            @Field("author_id") String authorId,
            @Field("date") String date);


    /**
     * Edit-profile variant with an image part plus gender, dob and address.
     * editProfileWithoutImage sends the same keys as form fields.
     */
    @Multipart
    @POST
    Call<UserProfileUpdateResponseModel> editProfileWithImage(
            @Url String url,
            @Part MultipartBody.Part Image1,
            @Part("id") RequestBody userId,
            @Part("user_name") RequestBody UserName,
            @Part("gender") RequestBody Gender,
            @Part("dob") RequestBody dob,
            @Part("address") RequestBody address);

    @FormUrlEncoded
    @POST
    Call<UserProfileUpdateResponseModel> editProfileWithoutImage(
            @Url String url,
            @Field("id") String id,
            @Field("user_name") String user_name,
            @Field("gender") String gender,
            @Field("dob") String dob,
            @Field("address") String address
    );

    /**
     * The parameter named cityName is the full request URL.
     */
    @GET
    Call<FollowerResponseModel> getFollowResponse(@Url String cityName);

    /**
     * Follow updates reuse UserProfileUpdateResponseModel, whose Assets carries following_id and
     * message.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<UserProfileUpdateResponseModel> updateFollow(
            @Url String url,
            @Body HashMap<String, String> params
    );

    @GET
    Call<NewsResponseModel> getCategoriesListingResponseModel(@Url String url);

    @GET
    Call<ExploreResponseModel> getExploreSchemaResponseModel(@Url String url);

    @GET
    Call<PopularSearchResponseModel> getPopularSearchResponseModel(@Url String url);

    /**
     * Decodes into TrendingSearchResponseModel, where assets and its trendingNews list may each be
     * null if their keys are absent.
     */
    @GET
    Call<TrendingSearchResponseModel> getTrendingResponseModel(@Url String url );

    @GET
    Call<SearchResponseModel> getSearchSchemaResponseModel(@Url String url );

    @GET
    Call<HomeFeed> getHomeFeed(@Url String url);

    @GET
    Call<StaticTextResponseModel> getStaticTextResponseModel(@Url String cityName);

    /**
     * Returns a list of UserAsset sections, each with a key, a data list and a tab_count.
     */
    @GET
    Call<UserSchemaResponseModel> getUserSchemaResponseModel(@Url String url);

    @GET
    Call<ReferralResponseModel> getReferralResponse(@Url String cityName);

    @GET
    Call<NotificationHubResponse> getNotificationHubResponseModel(@Url String url);

    /**
     * The slug part is filled from the parameter named videoUri. Unlike the user post uploads,
     * this method has no category_id part.
     */
    @Multipart
    @Streaming
    @POST
    Call<FormPostResponseModel> uploadJoshPost(@Url String url,
                                               @Part MultipartBody.Part image,
                                               @Part("title") RequestBody title,
                                               @Part("description") RequestBody description,
                                               @Part("slug") RequestBody videoUri,
                                               @Part("location") RequestBody location,
                                               @Part("city_id") RequestBody city_id,
                                               @Part("author_id") RequestBody author_id,
                                               @Part("date") RequestBody date);

    @GET
    Call<PostSubjectResponseModel> getTopicsResponseModel(@Url String url);

    @GET
    Call<AppStringsResponseModel> callAppStringsResponseModel(@Url String url);

    @GET
    Call<DisplayLanguageResponseModel> callDisplayLanguageResponseModel(@Url String url);

    /**
     * Posts a string map as the body with no auth header.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<AuthorDetailsResponseModel> getAuthorData(
            @Url String url,
            @Body HashMap<String, String> submitCityModel);

    /**
     * Declares no auth header; the reply decodes into SubmitCityResponse.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<SubmitCityResponse> submitCity(@Url String url,
                                        @Body HashMap<String, String> submitCityModel);

    @Headers("Content-Type: application/json")
    @POST
    Call<VerifyOTPResponseModel> getSignInOrUp(@Url String url,
                                               @Header("Authorization") String authToken,
                                               @Header("device_id") String deviceId,
                                               @Header("user_agent") String userAgent,
                                               @Body JsonObject signInOrUpRequest);

}
