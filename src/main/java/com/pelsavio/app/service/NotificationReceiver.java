/*
 * Resends one failed post when a broadcast arrives: onReceive loads the localized strings and, if
 * the network is up, hands off to loadData. loadData parses the JSON retry list from shared
 * preferences, picks one entry by a stored 1-based position, and rebuilds that entry's media as
 * parallel URI and file lists. It then calls uploadJoshFile for an entry with a slug and
 * uploadFile for any other entry. Both upload methods read the uriList, fileList and mPostPosition
 * fields that loadData filled, so they must run after loading; each packs the entry into extras
 * and starts FileUploadSampleService, or shows a toast when the network or upload URL is missing.
 */
package com.pelsavio.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.utils.AppConstants;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Localized messages read in onReceive before any toast can be shown; every toast in this
     * class takes its text from here.
     */
    private AppStringsAssets mAppStringsAssets;
    /**
     * Holds the parsed retry list. It keeps its empty initial value when the preference is blank,
     * and loadData sets it to a fresh empty list when the parsed list is null or empty.
     */
    private ArrayList<ContentData> mfailedPostList = new ArrayList<>();
    /**
     * Zero-based index into mfailedPostList of the entry being resent; it is also sent to the
     * service as the "post_position" extra.
     */
    private int mPostPosition;
    /**
     * Media URIs of the chosen entry, in the order stored in its path list; entry i here pairs
     * with entry i of fileList when each path resolves.
     */
    private ArrayList<Uri> uriList = new ArrayList<>();
    private ArrayList<File> fileList = new ArrayList<>();
    private SharedPreferenceManager mSharedPreferenceManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run first: loadData reads the retry list through this manager, and the strings come
        // from the JSON object saved under "app_strings_response".
        mSharedPreferenceManager      =   SharedPreferenceManager.getInstance(context);
        mAppStringsAssets             =  mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);

        if (NetworkUtility.getInstance().isNetworkAvailable(context)) {
            loadData(context);
        } else Toast.makeText(context, ""+mAppStringsAssets.getNoInternetConnection(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends a news entry. The URL registered as "postNews" wins over the entry's own upload URL.
     * The TYPE extra is WITH_MEDIA when uriList has items and WITHOUT_MEDIA otherwise; the
     * WITHOUT_MEDIA request carries only the text fields.
     */
    private void uploadFile(String title, String desc, String place, String date, String categoryId,
                            String cityId, String userId, String uploadUrl, Context context) {

        // Network state is checked again at send time, separately from the check in onReceive.
        if (NetworkUtility.getInstance().isNetworkAvailable(context)) {
            String api = "";
            if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("postNews")))
                api = AppObjects.getInstance().getRequestedApi("postNews");
            else
                api = uploadUrl;

            if (!TextUtils.isEmpty(api)) {
                if (uriList != null && uriList.size() > 0) {
                    ArrayList<String> uriArrayPathList = new ArrayList<>();
                    ArrayList<String> fileArrayPathList = new ArrayList<>();

                    Intent service = new Intent(context,
                            FileUploadSampleService.class);

                    service.putExtra("title", title);
                    service.putExtra("desc", desc);
                    service.putExtra("place", place);
                    service.putExtra("date", date);
                    service.putExtra("categoryId", categoryId);
                    service.putExtra("cityId", cityId);
                    service.putExtra("userId", userId);

                    // These extras mark the request as carrying media and as coming from this
                    // receiver, and they carry the index of the retry-list entry being resent.
                    service.putExtra("TYPE", "WITH_MEDIA");
                    service.putExtra("UploadUrl", api);
                    service.putExtra("FROM", "receiver");
                    service.putExtra("post_position", mPostPosition);

                    // Only indices 0 to 2 become the numbered Uri1..Uri3 and fileName1..fileName3
                    // extras and enter the path arrays, so with four URIs the fourth is not sent.
                    // Each step reads fileList at the same index as uriList.
                    for (int i = 0; i < uriList.size(); i++) {
                        if (i == 0) {
                            service.putExtra("Uri1", uriList.get(i) + "");
                            service.putExtra("fileName1", fileList.get(i).getAbsolutePath());
                            uriArrayPathList.add(uriList.get(i) + "");
                            fileArrayPathList.add(fileList.get(i).getAbsolutePath());
                        }

                        if (i == 1) {
                            service.putExtra("Uri2", uriList.get(i) + "");
                            service.putExtra("fileName2", fileList.get(i).getAbsolutePath());
                            uriArrayPathList.add(uriList.get(i) + "");
                            fileArrayPathList.add(fileList.get(i).getAbsolutePath());
                        }

                        if (i == 2) {
                            service.putExtra("Uri3", uriList.get(i) + "");
                            service.putExtra("fileName3", fileList.get(i).getAbsolutePath());
                            uriArrayPathList.add(uriList.get(i) + "");
                            fileArrayPathList.add(fileList.get(i).getAbsolutePath());
                        }
                    }

                    // The same values, at most three, also travel as ordered lists with index 0
                    // first.
                    service.putStringArrayListExtra("UriPathArray", uriArrayPathList);
                    service.putStringArrayListExtra("FilePathArray", fileArrayPathList);

                    context.startService(service);
                } else {
                    // Any exception while building or starting the service is printed and
                    // swallowed, so the caller sees no error.
                    try {
                        Intent service = new Intent(context,
                                FileUploadSampleService.class);
                        service.putExtra("cityId", cityId);
                        service.putExtra("place", place);
                        service.putExtra("UploadUrl", api);
                        service.putExtra("title", title);
                        service.putExtra("desc", desc);
                        service.putExtra("categoryId", categoryId);
                        service.putExtra("userId", userId);
                        service.putExtra("date", date);

                        service.putExtra("TYPE", "WITHOUT_MEDIA");
                        service.putExtra("FROM", "receiver");
                        service.putExtra("post_position", mPostPosition);
                        context.startService(service);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Reached when neither the "postNews" URL nor the entry's stored URL is set.
                Toast.makeText(context, ""+mAppStringsAssets.getPleaseTryAgainLater(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, ""+mAppStringsAssets.getNoInternetConnection(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the saved retry list and resends the entry of the failed upload. An absent or empty preference
     * leaves the list empty, and nothing is sent.
     */
    private void loadData(Context context) {
        Gson gson = new Gson();
        // The preference is read twice, once to test it and once to parse it. A missing key yields
        // "" and leaves mfailedPostList unchanged.
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("retry list", ""))) {
            mfailedPostList = gson.fromJson(mSharedPreferenceManager.getString("retry list", ""), new TypeToken<ArrayList<ContentData>>() {
            }.getType());
        }
        // Example: with 4 saved entries and "2" stored, the index is min(2, 4) - 1 = 1. With
        // nothing stored it is 4 - 1 = 3, and a stored "9" is capped to 3.
        if (mfailedPostList != null && mfailedPostList.size() > 0) {
            // The draft of the failed upload is chosen: the service stored its 1-based place as
            // "failed_list_position" (the last entry when none is stored).
            mPostPosition = Math.min(Integer.parseInt(mSharedPreferenceManager.getString("failed_list_position",
                    String.valueOf(mfailedPostList.size()))), mfailedPostList.size()) - 1;

            // A blank title or description becomes ""; place, date, city, author and URL are
            // passed exactly as stored.
            String title = "";
            if (!TextUtils.isEmpty(mfailedPostList.get(mPostPosition).getNewsNameHindi()))
                title = mfailedPostList.get(mPostPosition).getNewsNameHindi();
            String description = "";
            if (!TextUtils.isEmpty(mfailedPostList.get(mPostPosition).getDescription()))
                description = mfailedPostList.get(mPostPosition).getDescription();
            String place = mfailedPostList.get(mPostPosition).getMplace();
            String date = mfailedPostList.get(mPostPosition).getMdate();
            String categoryId = "";
            String cityId = mfailedPostList.get(mPostPosition).getMcityId();
            String userId = mfailedPostList.get(mPostPosition).getAuthorId();
            String uploadUrl = mfailedPostList.get(mPostPosition).getUpload_url();
            // A non-empty slug routes the entry to uploadJoshFile and leaves categoryId as "";
            // without a slug, the entry's category id is used instead.
            String joshSlug = "";
            if (mfailedPostList.get(mPostPosition).getSlug() != null && !TextUtils.isEmpty(mfailedPostList.get(mPostPosition).getSlug())) {
                joshSlug = mfailedPostList.get(mPostPosition).getSlug();
            } else {
                categoryId = mfailedPostList.get(mPostPosition).getMcategoryId();
            }

            // The null check comes first because getIsVideo returns a reference type, and
            // comparing a null Integer with 1 would throw on unboxing. For a video, only the first
            // stored path is used.
            if (mfailedPostList.get(mPostPosition).getIsVideo() != null && mfailedPostList.get(mPostPosition).getIsVideo() == 1) {
                if (mfailedPostList.get(mPostPosition).getUriPathList() != null && mfailedPostList.get(mPostPosition).getUriPathList().size()>0){
                    // A video post carries a single media file
                    uriList.add(Uri.parse(mfailedPostList.get(mPostPosition).getUriPathList().get(0)));
                    // FileUtils.getPath turns the URI into a file path; when it gives nothing, no
                    // File is added for that URI.
                    String cameraVideoPath = FileUtils.getPath(context, uriList.get(0));
                    if (ValidationUtility.isNotEmptyOrNull(cameraVideoPath)) {
                        File file = new File(cameraVideoPath);
                        fileList.add(file);
                    }
                }
            } else {
                if (mfailedPostList.get(mPostPosition).getUriPathList() != null && mfailedPostList.get(mPostPosition).getUriPathList().size()>0) {
                    ArrayList<String> uriPathArrayList = mfailedPostList.get(mPostPosition).getUriPathList();

                    // uriList.get(h) returns the URI added in this pass only while uriList held
                    // nothing before the loop.
                    for (int h = 0; h < uriPathArrayList.size(); h++) {
                        uriList.add(Uri.parse(mfailedPostList.get(mPostPosition).getUriPathList().get(h)));
                        String cameraVideoPath = FileUtils.getPath(context, uriList.get(h));
                        if (ValidationUtility.isNotEmptyOrNull(cameraVideoPath)) {
                            File file = new File(cameraVideoPath);
                            fileList.add(file);
                        }
                    }
                }
            }

            // The slug branch always leaves categoryId empty, so this test holds exactly when the
            // entry has a slug. The josh path gets an empty title and description.
            if (!TextUtils.isEmpty(joshSlug) && TextUtils.isEmpty(categoryId)) {
                uploadJoshFile("", "", place
                        , date, joshSlug, cityId, userId, uploadUrl, context);

            } else {
                uploadFile(title, description, place, date, categoryId,
                        cityId, userId, uploadUrl, context);
            }
        } else {
            // An empty or null parsed list is replaced by a fresh empty list, and nothing is sent.
            mfailedPostList = new ArrayList<>();
        }
    }

    /**
     * Sends a slug entry: the "postJosh" URL overrides the entry's stored URL, and the slug goes
     * in place of a category id.
     */
    private void uploadJoshFile(String title, String desc, String place, String date, String slug,
                                String cityId, String userId, String uploadUrl, Context context) {

        if (NetworkUtility.getInstance().isNetworkAvailable(context)) {

            String api = uploadUrl;

            if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("postJosh")))
                api = AppObjects.getInstance().getRequestedApi("postJosh");

            if (!TextUtils.isEmpty(api)) {
                // A slug entry starts the service only with media; when uriList is empty this
                // branch does nothing and shows no message.
                if (uriList != null && uriList.size() > 0) {
                    ArrayList<String> uriArrayPathList = new ArrayList<>();
                    ArrayList<String> fileArrayPathList = new ArrayList<>();

                    Intent service = new Intent(context,
                            FileUploadSampleService.class);

                    service.putExtra("title", title);
                    service.putExtra("desc", desc);
                    service.putExtra("place", place);
                    service.putExtra("date", date);
                    service.putExtra("slug", slug);
                    service.putExtra("cityId", cityId);
                    service.putExtra("userId", userId);
                    service.putExtra("TYPE", "WITH_MEDIA");
                    service.putExtra("UploadUrl", api);
                    service.putExtra("FROM", "receiver");
                    service.putExtra("post_position", mPostPosition);

                    // Same three-slot mapping as in uploadFile: only indices 0 to 2 are sent.
                    for (int i = 0; i < uriList.size(); i++) {
                        if (i == 0) {
                            service.putExtra("Uri1", uriList.get(i) + "");
                            service.putExtra("fileName1", fileList.get(i).getAbsolutePath());
                            uriArrayPathList.add(uriList.get(i) + "");
                            fileArrayPathList.add(fileList.get(i).getAbsolutePath());
                        }

                        if (i == 1) {
                            service.putExtra("Uri2", uriList.get(i) + "");
                            service.putExtra("fileName2", fileList.get(i).getAbsolutePath());
                            uriArrayPathList.add(uriList.get(i) + "");
                            fileArrayPathList.add(fileList.get(i).getAbsolutePath());
                        }

                        if (i == 2) {
                            service.putExtra("Uri3", uriList.get(i) + "");
                            service.putExtra("fileName3", fileList.get(i).getAbsolutePath());
                            uriArrayPathList.add(uriList.get(i) + "");
                            fileArrayPathList.add(fileList.get(i).getAbsolutePath());
                        }
                    }

                    service.putStringArrayListExtra("UriPathArray", uriArrayPathList);
                    service.putStringArrayListExtra("FilePathArray", fileArrayPathList);

                    // This "josh" NewsType extra is set only on this path, which sets these
                    // requests apart from the news uploads built in uploadFile.
                    service.putExtra(AppConstants.NEWSTYPE, AppConstants.JOSH);

                    context.startService(service);
                }
            } else {
                // Shown when neither the "postJosh" URL nor the entry's stored URL is set.
                Toast.makeText(context, ""+mAppStringsAssets.getPleaseTryAgainLater(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, ""+mAppStringsAssets.getNoInternetConnection(), Toast.LENGTH_SHORT).show();
        }
    }
}
