/*
 * Shows a campaign leaderboard as a fragment whose views are all built in code and styled by named
 * app resources through ResourceHelper. onCreate starts a LeaderBoardTask for the campaign ID in
 * the arguments and reads the heading from preferences, while onCreateView returns a vertical root
 * with a spinner. When the task answers, the callback removes the spinner and hands the JSON to
 * renderResponse. That method checks the status, fills the shared entries list via parseEntries
 * and rankEntries, and then builds either an empty-state card or a list card, with an optional
 * pinned row for the current user. rankEntries sets the current-user fields that the pinned row
 * later reads, so parsing must finish before any layout is built.
 */
package com.ixvora.ixvora.customui.leaderboard;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixvora.ixvora.R;
import com.ixvora.ixvora.customui.GlideHelper;
import com.ixvora.ixvora.customui.callbacks.OnLeaderBoardApiResponse;
import com.ixvora.ixvora.customui.tasks.LeaderBoardTask;
import com.ixvora.ixvora.helper.ResourceHelper;
import com.ixvora.ixvora.utils.BitmapUtils;
import com.ixvora.ixvora.utils.Logger;
import com.ixvora.ixvora.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderboardFragment extends Fragment {

    /**
     * Becomes true in rankEntries when an entry's name equals currentUserName; it picks between
     * the split layout with a pinned bottom row and the full-height list.
     */
    private boolean hasCurrentUser = false;
    /**
     * Comes from the "name" argument; rankEntries matches entry names against it with equals, so
     * the match is exact and case-sensitive.
     */
    private String currentUserName;
    /**
     * Copied from the matched entry in rankEntries and shown in the pinned row.
     */
    private String currentUserPicUrl;
    private int currentUserPoints;
    private int currentUserRank;
    /**
     * Popper fields are copied from the matched entry only when showPoppers is 0, so otherwise
     * they stay false and 0.
     */
    private boolean currentUserHasPopper;
    private int currentUserPopperCount;
    /**
     * Static, so one list is shared by every instance of this fragment. renderResponse replaces
     * it, parseEntries fills it, and addListSection gives it to the adapter.
     */
    private static ArrayList<LeaderboardEntry> entries;
    /**
     * Defaults to 1 and is overwritten from the integer resource ir_lb_show_popper_bottom_list.
     * Only the value 0 turns on poppers in the pinned row.
     */
    private int showPoppers = 1;
    /**
     * Height weight of the list card within the holder, whose weight sum is 2. It is set in
     * renderResponse before addListSection reads it.
     */
    private float listWeight;
    private ProgressBar progressBar;
    private LinearLayout rootLayout;
    private RelativeLayout loaderContainer;
    private Typeface customTypeface;
    private ResourceHelper configHelper;
    private String headingText;

    /**
     * The ResourceHelper must be created before loadLeaderboard, because the response callback and
     * every render method read styles through it.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.configHelper = new ResourceHelper(getActivity());
        // The request starts here, before any view exists. The callback's null checks cover the
        // case where the loader views have not been built yet.
        loadLeaderboard();
        loadHeadingText();
    }

    /**
     * Reads the list heading from the preference key leaderboard_heading_text, with an empty
     * string as the default. If this throws, headingText stays null and the heading TextView shows
     * nothing.
     */
    private void loadHeadingText() {
        try {
            final PreferenceStore preferenceStore = new PreferenceStore(getContext());
            headingText = preferenceStore.getPreferences().getString("leaderboard_heading_text", "");
        } catch (Exception e){
            Logger.log(Logger.LogLevel.ERROR,"IR-LB","Error1 = "+e, 0);
        }
    }

    /**
     * Builds only a vertical root that holds a centred indeterminate spinner. The leaderboard or
     * empty-state content is added to this root later, once the response arrives.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.rootLayout = new LinearLayout(getActivity());
        final LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        // The typeface is loaded here and reused by every TextView that the render methods create
        // later.
        customTypeface = configHelper.getTypeface("ir_custom_font_typeface");

        this.loaderContainer = new RelativeLayout(getActivity());
        final RelativeLayout.LayoutParams loaderConParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loaderConParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loaderContainer.setLayoutParams(loaderConParams);
        loaderContainer.setGravity(Gravity.CENTER);
        rootLayout.addView(loaderContainer);

        this.progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleInverse);
        progressBar.setIndeterminate(true);
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);
        loaderContainer.addView(progressBar);

        return this.rootLayout;
    }

    /**
     * Without arguments, no request is made and currentUserName stays null. A missing campaignID
     * reads as 0, the Bundle default for getInt.
     */
    private void loadLeaderboard() {
        try {
            if (getArguments() == null || (getArguments().isEmpty())) {
                return;
            }
            final Bundle bundle = getArguments();
            try {
                final int campaignId = bundle.getInt("campaignID");
                final LeaderBoardTask leaderBoardTask = new LeaderBoardTask(getContext(), campaignId, new OnLeaderBoardApiResponse() {
                    // Removes the spinner only when both loader views exist. It then renders the
                    // response, or shows the empty state for a null or key-less JSON object.
                    @Override
                    public void onGetResponse(JSONObject response) {
                        if (progressBar != null && loaderContainer != null) {
                            progressBar.setVisibility(View.GONE);
                            loaderContainer.setVisibility(View.GONE);
                            rootLayout.removeView(loaderContainer);
                        }

                        if (response != null && response.length() > 0) {
                            renderResponse(response);
                        } else {
                            showEmptyState();
                        }
                    }
                });
                // Uses the shared thread pool, so this task can run alongside other AsyncTasks
                // instead of waiting in the default serial queue.
                leaderBoardTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                Logger.log(Logger.LogLevel.ERROR,"IR-LB","Error2 = "+e, 0);
            }
            // Sets the name that rankEntries later uses to find the current user's row in the
            // parsed list.
            currentUserName = bundle.getString("name");

        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR,"IR-LB","Error3 = "+e, 0);
        }
    }

    /**
     * Handles API response and parses leaderboard entries
     *
     * @param response API response
     */
    private void renderResponse(final JSONObject response) {
        // Starts as invalid, so an exception while reading status or message leads to the empty
        // state. Because the || short-circuits, entries.isEmpty() below is never checked while
        // entries may still be null.
        boolean isResponseInvalid = true;
        try {
            int status = 0;
            String message = null;
            if (response.has("status")) {
                status = response.getInt("status");
            }
            if (response.has("message")) {
                message = response.getString("message");
            }
            // Valid only when status is 200 and message is exactly "Success" or "OK". For example,
            // 200 with "OK" is valid, while 200 with "ok", a missing message, or a missing status
            // (read as 0) is invalid. When message is null the first part is already true, so
            // equals is never called on null.
            isResponseInvalid = !(status == 200 && message != null) || (!(message.equals("Success") || message.equals("OK")));
            if (!isResponseInvalid) {
                // Emptied for every valid response; a missing or empty "list" shows the empty state.
                entries = new ArrayList<>();
                if (response.has("list")) {
                    final JSONArray list = response.getJSONArray("list");
                    // The popper setting is read before parseEntries, because rankEntries decides
                    // from showPoppers whether to copy popper data for the current user.
                    if (list.length() > 0) {

                        try {
                            final Resources res = getActivity().getResources();
                            final int boolId = res.getIdentifier("ir_lb_show_popper_bottom_list",
                                    "integer", getActivity().getPackageName());
                            if(boolId != 0) {
                                showPoppers = getActivity().getResources().getInteger(boolId);
                            }
                        } catch (Exception e) {
                            Logger.log(Logger.LogLevel.ERROR,"IR-LB","Error4 = "+e, 0);
                        }
                        parseEntries(list);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR,"IR-LB","Error5 = "+e, 0);
        }
        // A valid response with no usable rows, or a parse failure that leaves the list empty,
        // also shows the empty-state card.
        if (isResponseInvalid || entries.isEmpty()) {
            showEmptyState();
        } else {
            try {
                // The holder has a weight sum of 2, and its children get zero height and share it
                // by weight. With the defaults, 1.6 for the list, 0.1 for the gap and 0.3 for the
                // bottom row add up to exactly 2.
                final LinearLayout holder = new LinearLayout(getActivity());
                final LinearLayout.LayoutParams holderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                holderParams.topMargin = configHelper.dpToPx(configHelper.getIntegerOrDefault("ir_lb_top_margin",5));
                holderParams.bottomMargin = configHelper.dpToPx(configHelper.getIntegerOrDefault("ir_lb_bottom_margin",5));
                holder.setLayoutParams(holderParams);
                holder.setOrientation(LinearLayout.VERTICAL);
                rootLayout.addView(holder);
                holder.setWeightSum(2);

                if (hasCurrentUser) {
                    TypedValue resValue = new TypedValue();
                    // Reads a float from a dimen resource by name. If the resource does not exist,
                    // the default of 1.6 is used.
                    final int boolId = getResources().getIdentifier("ir_lb_screen_weightage_list_view", "dimen", getActivity().getPackageName());
                    if(boolId!=0){
                        getResources().getValue(boolId,resValue,true);
                        this.listWeight = resValue.getFloat();
                    }
                    else {
                        this.listWeight = 1.6f;
                    }

                    addListSection(holder);

                    float weightBetweenListAndBottom = 0.1f;
                    resValue = new TypedValue();
                    final int boolId1 = getResources().getIdentifier("ir_lb_screen_weightage_between_list_bottom_view", "dimen",getActivity().getPackageName());
                    if(boolId1!=0){
                        getResources().getValue(boolId1,resValue,true);
                        weightBetweenListAndBottom = resValue.getFloat();
                    }

                    final LinearLayout betweenLayout = new LinearLayout(getActivity());
                    betweenLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,weightBetweenListAndBottom));
                    holder.addView(betweenLayout);

                    float weightForBottom = 0.3f;
                    resValue = new TypedValue();
                    final int boolId2 = getResources().getIdentifier("ir_lb_screen_weightage_bottom_view", "dimen",getActivity().getPackageName());
                    if(boolId2!=0){
                        getResources().getValue(boolId2,resValue,true);
                        weightForBottom = resValue.getFloat();
                    }

                    // Pins the current user's row under the list. The row's weight sum is 5, and
                    // its children use 0.4 (rank), 0.8 (picture), 1.5 (name), 1.3 (poppers) and
                    // 1.0 (points), which add up to 5.
                    final LinearLayout bottomrowbackground = new LinearLayout(getActivity());
                    bottomrowbackground.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,weightForBottom));
                    holder.addView(bottomrowbackground);
                    bottomrowbackground.setWeightSum(5);
                    bottomrowbackground.setOrientation(LinearLayout.HORIZONTAL);
                    bottomrowbackground.setGravity(Gravity.CENTER_VERTICAL);
                    // The padding values are cast from the dimension lookups to whole pixels, so
                    // any fraction is dropped.
                    int lPad = (int) this.configHelper.getDimensionOrDefault("ir_lb_list_left_padding", 10);
                    int rPad = (int) this.configHelper.getDimensionOrDefault("ir_lb_list_right_padding", 10);
                    final int bPad = (int) this.configHelper.getDimensionOrDefault("ir_lb_list_bottom_padding", 10);
                    int tPad = (int)this.configHelper.getDimensionOrDefault("ir_lb_list_top_padding", 10);
                    bottomrowbackground.setPadding(lPad,tPad,rPad,bPad);

                    final GradientDrawable bgMain = new GradientDrawable();
                    bgMain.setCornerRadius(configHelper.dpToPx(configHelper.getPositiveIntegerOrDefault("ir_lb_corner_radius",8)));
                    bgMain.setStroke(configHelper.dpToPx(configHelper.getPositiveIntegerOrDefault("ir_lb_border_width",1)),
                            configHelper.getColorOrDefault("ir_lb_border_color","#EAEAEA"));
                    bgMain.setColor(configHelper.getColorOrDefault("ir_lb_background","#f9f9f9"));
                    // View.setBackground exists only from API 16, so older devices keep the row
                    // without the rounded card background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        bottomrowbackground.setBackground(bgMain);
                    }

                    final TextView serialNo = new TextView(getActivity());
                    serialNo.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,0.4f));
                    serialNo.setTextColor(configHelper.getColorOrDefault("ir_lb_list_sno_text_color","#000000"));
                    serialNo.setTextSize(configHelper.getPositiveIntegerOrDefault("ir_lb_list_sno_text_size",17));
                    serialNo.setTypeface(this.customTypeface,configHelper.getFontStyle("ir_lb_list_sno_text_style",Typeface.NORMAL));
                    bottomrowbackground.addView(serialNo);
                    serialNo.setText(String.valueOf(currentUserRank));

                    final LinearLayout llPicNameWrapper = new LinearLayout(getActivity());
                    llPicNameWrapper.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,0.8f));
                    bottomrowbackground.addView(llPicNameWrapper);

                    final ImageView profileImage = new ImageView(getActivity());
                    int profileimgWidth = configHelper.getIntegerOrDefault("ir_lb_list_profile_img_width", 45);
                    int profileimgHeight = configHelper.getIntegerOrDefault("ir_lb_list_profile_img_height",45);
                    profileImage.setLayoutParams(new LinearLayout.LayoutParams(configHelper.dpToPx(profileimgWidth),
                            configHelper.dpToPx(profileimgHeight)));
                    llPicNameWrapper.addView(profileImage);
                    try {
                        // Loads the picture as a bitmap with submit() rather than into the view.
                        // The listener then sets the image itself, and both callbacks return false
                        // so Glide carries on with its own handling.
                        GlideHelper.with(getActivity()).asBitmap().placeholder(getActivity().getResources().getDrawable(
                                R.drawable.profile))
                                .load(currentUserPicUrl)
                                .addListener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        Logger.log(Logger.LogLevel.ERROR,"IR-LB","Error6 = "+e, 0);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        // onResourceReady is not assumed to run on the main
                                        // thread, so the scale and setImageBitmap are posted to
                                        // the main looper.
                                        final Handler mainHandler = new Handler(Looper.getMainLooper());
                                        final Bitmap bitmap = resource;
                                        Runnable myRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                // Set on UI Thread
                                                Bitmap bm = BitmapUtils.scale(bitmap, 55);
                                                profileImage.setImageBitmap(bm);
                                            }
                                        };
                                        mainHandler.post(myRunnable);
                                        return false;
                                    }
                                })
                                .submit();

                    } catch (Exception e) {
                        Logger.log(Logger.LogLevel.ERROR,"IR-LB","Error7 = "+e, 0);
                    }
                    // The name is added to the row directly, not to the picture wrapper, so it
                    // takes its own 1.5 share of the row width.
                    final TextView name = new TextView(getActivity());
                    name.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1.5f));
                    bottomrowbackground.addView(name);
                    name.setTextSize(configHelper.getPositiveIntegerOrDefault("ir_lb_list_name_text_size",17));
                    name.setTextColor(configHelper.getColorOrDefault("ir_lb_list_name_text_color","#000000"));
                    name.setTypeface(this.customTypeface,configHelper.getFontStyle("ir_lb_list_name_text_style",Typeface.NORMAL));
                    name.setText(currentUserName);

                    final LinearLayout llPoppers = new LinearLayout(getActivity());
                    llPoppers.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1.3f));
                    bottomrowbackground.addView(llPoppers);

                    // Three fixed slots are built, and the user's popper count fills them. A count
                    // of 1 hides two slots, 2 hides one, and 3 fills all of them. Without poppers
                    // the three empty slots still take up space.
                    if (showPoppers==0){
                        final int popperImgHeight = configHelper.dpToPx(configHelper.getIntegerOrDefault("ir_lb_list_party_popper_img_height",22));
                        final int popperImgWidth = configHelper.dpToPx(configHelper.getIntegerOrDefault("ir_lb_list_party_popper_img_width",22));
                        final int spaceBetweenPoppers = configHelper.dpToPx(configHelper.getIntegerOrDefault("ir_lb_list_gap_between_poppers",5));

                        final ImageView one = new ImageView(getActivity());
                        final LinearLayout.LayoutParams oneParams = new LinearLayout.LayoutParams(popperImgWidth,popperImgHeight);
                        oneParams.rightMargin = spaceBetweenPoppers;
                        one.setLayoutParams(oneParams);
                        llPoppers.addView(one);

                        final ImageView two = new ImageView(getActivity());
                        final LinearLayout.LayoutParams twoParams = new LinearLayout.LayoutParams(popperImgWidth,popperImgHeight);
                        twoParams.rightMargin = spaceBetweenPoppers;
                        two.setLayoutParams(twoParams);
                        llPoppers.addView(two);

                        final ImageView three = new ImageView(getActivity());
                        three.setLayoutParams(new LinearLayout.LayoutParams(popperImgWidth,popperImgHeight));
                        llPoppers.addView(three);

                        if (currentUserHasPopper){
                            one.setImageResource(R.drawable.popper);
                            if (currentUserPopperCount==1){
                                two.setVisibility(View.GONE);
                                three.setVisibility(View.GONE);
                            }
                            if (currentUserPopperCount==2){
                                two.setImageResource(R.drawable.popper);
                                three.setVisibility(View.GONE);
                            }
                            if (currentUserPopperCount==3){
                                two.setImageResource(R.drawable.popper);
                                three.setImageResource(R.drawable.popper);
                            }
                        }
                    }

                    final TextView points = new TextView(getActivity());
                    points.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1f));
                    bottomrowbackground.addView(points);
                    points.setTextSize(configHelper.getPositiveIntegerOrDefault("ir_lb_list_points_text_size",17));
                    points.setTypeface(this.customTypeface,configHelper.getFontStyle("ir_lb_list_points_text_style",Typeface.NORMAL));
                    points.setTextColor(configHelper.getColorOrDefault("ir_lb_list_points_text_color","#000000"));
                    // Shows the points followed by a space and the configured suffix. For example,
                    // 40 with the suffix "pts" displays "40 pts", and with the default empty
                    // suffix it displays "40 ".
                    points.setText(String.valueOf(currentUserPoints).concat(" ").concat(configHelper.getStringOrDefault("ir_lb_points_append_text","")));
                } else{
                    // Without a matching current user, the list card alone fills the holder's full
                    // weight sum of 2.
                    this.listWeight = 2f;
                    addListSection(holder);
                }
            } catch (Exception e) {
                Logger.log(Logger.LogLevel.ERROR,"IR-LB","Error8 = "+e, 0);
            }
        }
    }

    /**
     * Parses entries from a JSON array
     *
     * @param list a JSON array
     */
    private void parseEntries(final JSONArray list) {
        try {
            // Each referral is multiplied by this value, which defaults to 10 and can be replaced
            // by the integer resource ir_lb_conversion_points_multiply. For example, 4 referrals
            // become 40 points.
            int conversionPoints =10;
            try {
                final Resources res = getActivity().getResources();
                final int boolId = res.getIdentifier("ir_lb_conversion_points_multiply",
                        "integer", getActivity().getPackageName());
                if(boolId != 0) {
                    conversionPoints = getActivity().getResources().getInteger(boolId);
                }
            } catch (Exception e) {
                Logger.log(Logger.LogLevel.ERROR,"IR-LB","Error9 = "+e, 0);
            }
            for (int i = 0; i < list.length(); i++) {
                final LeaderboardEntry entry = new LeaderboardEntry();
                final JSONObject object = list.getJSONObject(i);
                if (object.has("referrer")) {
                    final String name = object.getString("referrer");
                    // getString turns a JSON null into the text "null", so that case is stored as
                    // an empty name instead.
                    if (!name.equals("null")) {
                        entry.name = name;
                    } else {
                        entry.name = "";
                    }
                }
                if (object.has("referrer_pic")) {
                    entry.profileUrl = object.getString("referrer_pic");
                }
                if (object.has("friends_referred")) {
                    // A row without friends_referred keeps the points value that LeaderboardEntry
                    // starts with.
                    entry.points = object.getInt("friends_referred") * conversionPoints;
                }
                entries.add(entry);
            }
            Collections.sort(entries, Collections.reverseOrder());
            rankEntries(entries);
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR,"IR-LB","Error10 = "+e, 0);
        }
    }

    /**
     * Handles empty state of leaderboard
     */
    private void showEmptyState() {
        try {
            final LinearLayout ll = new LinearLayout(getActivity());
            final LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            llParams.topMargin = configHelper.dpToPx(configHelper.getIntegerOrDefault("ir_lb_top_margin",5));
            llParams.bottomMargin = configHelper.dpToPx(configHelper.getIntegerOrDefault("ir_lb_bottom_margin",5));
            ll.setLayoutParams(llParams);
            ll.setGravity(Gravity.CENTER);
            ll.setOrientation(LinearLayout.VERTICAL);
            rootLayout.addView(ll);

            final GradientDrawable bgMain = new GradientDrawable();
            bgMain.setCornerRadius(configHelper.dpToPx(configHelper.getPositiveIntegerOrDefault("ir_lb_corner_radius",8)));
            bgMain.setStroke(configHelper.dpToPx(configHelper.getPositiveIntegerOrDefault("ir_lb_border_width",1)),
                    configHelper.getColorOrDefault("ir_lb_border_color","#EAEAEA"));
            bgMain.setColor(configHelper.getColorOrDefault("ir_lb_background","#f9f9f9"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ll.setBackground(bgMain);
            }

            // The drawable is looked up by name at runtime. If it is missing, the lookup returns 0
            // and only the message is shown.
            final int resId = getActivity().getResources().getIdentifier("ir_empty", "drawable", getActivity().getPackageName());
            if(resId != 0) {
                final ImageView image = new ImageView(getActivity());
                final LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                        configHelper.dpToPx(configHelper.getPositiveIntegerOrDefault("ir_lb_list_empty_image_width", 140)),
                        configHelper.dpToPx(configHelper.getPositiveIntegerOrDefault("ir_lb_list_empty_image_height", 140)));
                imgParams.bottomMargin = configHelper.dpToPx(configHelper.getIntegerOrDefault("ir_lb_list_empty_image_bottom_margin",3));
                image.setLayoutParams(imgParams);
                ll.addView(image);
                image.setImageResource(resId);
            } else {
                Logger.log(Logger.LogLevel.INFO,"IR-LB","No EMPTY Image found..!", 0);
            }

            final TextView message = new TextView(getActivity());
            message.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll.addView(message);
            message.setText(configHelper.getStringOrDefault("ir_lb_list_empty_text",""));
            message.setTextSize(configHelper.getPositiveIntegerOrDefault("ir_lb_list_empty_text_size",15));
            message.setTextColor(configHelper.getColorOrDefault("ir_lb_list_empty_text_color","#000000"));
            message.setGravity(Gravity.CENTER);
            message.setTypeface(customTypeface,configHelper.getFontStyle("ir_lb_list_empty_text_style",Typeface.NORMAL));
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR,"IR-LB","Error11 = "+e, 0);
        }
    }

    /**
     * Gives ranks 1, 2, 3 and so on in list order, so it must run after the sort. Positions one to
     * three get 3, 2 and 1 poppers, but only when their points are above 0; a third-place entry
     * with 0 points gets none.
     */
    private void rankEntries(final ArrayList<LeaderboardEntry> entries) {
        try {
            for (int index = 0; index < entries.size(); index++) {
                entries.get(index).serialNo = (index + 1);
                if ((index == 0) && entries.get(0).points > 0) {
                    entries.get(index).hasPoppers = true;
                    entries.get(index).popperCount = 3;
                }
                if ((index == 1) && entries.get(1).points > 0) {
                    entries.get(index).hasPoppers = true;
                    entries.get(index).popperCount = 2;
                }

                if ((index == 2) && entries.get(2).points > 0) {
                    entries.get(index).hasPoppers = true;
                    entries.get(index).popperCount = 1;
                }
                // This has its own try block, so an entry with a null name only logs and the loop
                // moves on. If several entries share the user's name, the last one wins.
                try {
                    if (entries.get(index).name.equals(currentUserName)) {
                        hasCurrentUser = true;
                        currentUserPoints = entries.get(index).points;
                        currentUserRank = entries.get(index).serialNo;
                        currentUserPicUrl = entries.get(index).profileUrl;
                        // Popper data is copied only when poppers are enabled for the bottom row,
                        // which keeps the pinned row from showing them otherwise.
                        if(showPoppers==0) {
                            currentUserPopperCount = entries.get(index).popperCount;
                            currentUserHasPopper = entries.get(index).hasPoppers;
                        }
                    }
                } catch (Exception e) {
                    Logger.log(Logger.LogLevel.ERROR,"IR-LB","Error12 = "+e, 0);
                }
            }
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR,"IR-LB","Error13 = "+e, 0);
        }
    }

    /**
     * Adds the heading and the RecyclerView inside a rounded card whose height weight is
     * listWeight, so renderResponse must set that field first. The adapter is given the shared
     * entries list directly.
     */
    private void addListSection(final LinearLayout holder) {
        final LinearLayout listsectionlayout = new LinearLayout(getActivity());
        listsectionlayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, listWeight));
        listsectionlayout.setOrientation(LinearLayout.VERTICAL);
        holder.addView(listsectionlayout);
        // 6 dp of bottom padding keeps the last row off the card's rounded border.
        listsectionlayout.setPadding(0,0,0,configHelper.dpToPx(6));

        final GradientDrawable bgMain = new GradientDrawable();
        bgMain.setCornerRadius(configHelper.dpToPx(configHelper.getPositiveIntegerOrDefault("ir_lb_corner_radius",8)));
        bgMain.setStroke(configHelper.dpToPx(configHelper.getPositiveIntegerOrDefault("ir_lb_border_width",1)),
                configHelper.getColorOrDefault("ir_lb_border_color","#EAEAEA"));
        bgMain.setColor(configHelper.getColorOrDefault("ir_lb_background","#f9f9f9"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            listsectionlayout.setBackground(bgMain);
        }
        final TextView listHeading = new TextView(getActivity());
        listHeading.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Shows the heading read from preferences in onCreate. An empty value still leaves a
        // padded, bordered heading bar.
        listHeading.setText(headingText);
        listHeading.setGravity(Gravity.CENTER);
        listHeading.setBackground(getResources().getDrawable(R.drawable.bottom_border));
        listsectionlayout.addView(listHeading);
        listHeading.setTextColor(configHelper.getColorOrDefault("ir_lb_list_header_text_color","#000000"));
        listHeading.setTextSize(configHelper.getPositiveIntegerOrDefault("ir_lb_list_header_text_size",20));
        listHeading.setTypeface(customTypeface,configHelper.getFontStyle("ir_lb_list_header_text_style",Typeface.NORMAL));
        listHeading.setPadding(configHelper.dpToPx(configHelper.getIntegerOrDefault("ir_lb_list_header_text_left_padding",0)),
                configHelper.dpToPx(configHelper.getIntegerOrDefault("ir_lb_list_header_text_top_padding",16)),
                configHelper.dpToPx(configHelper.getIntegerOrDefault("ir_lb_list_header_text_right_padding",0)),
                configHelper.dpToPx(configHelper.getIntegerOrDefault("ir_lb_list_header_text_bottom_padding",16)));
        final RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final LeaderboardAdapter adapter = new LeaderboardAdapter(getActivity(),entries);
        // Keeps up to five off-screen row views ready for reuse, and setHasFixedSize declares that
        // adapter changes do not alter the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(5);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        listsectionlayout.addView(recyclerView);
    }
}
