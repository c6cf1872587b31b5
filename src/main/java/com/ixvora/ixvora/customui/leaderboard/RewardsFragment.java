/*
 * Builds a rewards screen in code from the fragment's arguments. onCreate calls readArguments to
 * copy the stats counts, referral link, share settings and codes into fields, so it must run
 * before onCreateView reads them. onCreateView gives 76% of the height to a rounded panel where a
 * WebView renders the stats HTML behind a spinner, and 24% to a bottom panel. What the bottom
 * panel shows depends on the three counts: a share bar, a banner, or a banner plus a code button,
 * with banner text read from preferences.
 */
package com.ixvora.ixvora.customui.leaderboard;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import com.ixvora.ixvora.customui.ReferralViewBuilder;
import com.ixvora.ixvora.helper.ResourceHelper;
import com.ixvora.ixvora.utils.Logger;
import com.ixvora.ixvora.utils.Logger.LogLevel;
import com.ixvora.ixvora.utils.PreferenceStore;

public class RewardsFragment extends Fragment
{
	private String statsView;
	private int convertsStats = 0, clicksStats = 0, invitesStats =0;
	private String referralLink;
	private String whatsapp;
	private String shareText;
	private String shareSubject;
	private int userId;
	private int campaignId;
	private ResourceHelper resources;
	private String referCode;
	private String uniqueCode;
	/**
	 * Rebuilt from shareBtnArray on every onCreateView, and cleared first so that recreating the
	 * view does not duplicate entries.
	 */
	private ArrayList<String> shareButtons=new ArrayList<>();
	/**
	 * Filled by readArguments from the "shareBtnArray" argument string; it stays null when the
	 * arguments are missing or empty.
	 */
	private JSONArray shareBtnArray;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		readArguments();
		resources = new ResourceHelper(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// If shareBtnArray is null, length() throws; the outer catch logs it and the list stays
		// empty, so the share bar gets no entries.
		try
		{
			shareButtons.clear();
			for(int i=0; i<shareBtnArray.length(); i++)
			{
				try
				{
					shareButtons.add(shareBtnArray.getString(i));
					// After the last array entry the extra value "1600" is appended, so ["1","9"]
					// becomes ["1","9","1600"]; an empty array adds nothing.
					if(i==shareBtnArray.length()-1)
						shareButtons.add("1600");
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (Exception e)
		{
			Logger.log(LogLevel.ERROR, "IR-Rewards", "Error1 = "+e, 0);
		}
		boolean showWithShareBar = false, showMessage_One = false, showMessage_Two = false;

		// Exactly one flag is set. All three counts at 0 picks the share bar; converts 0 with
		// clicks 3 picks message one; converts 150 picks message two. A negative converts count
		// also falls under 100.
		if(convertsStats == 0 && clicksStats == 0 && invitesStats == 0) {
			showWithShareBar = true; // Share bar with link
		}else if(convertsStats < 100)
			showMessage_One = true;
		else
			showMessage_Two = true;

		LinearLayout mainlayout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams mainparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mainlayout.setLayoutParams(mainparam);
		mainlayout.setBackgroundColor(Color.TRANSPARENT);
		mainlayout.setOrientation(LinearLayout.VERTICAL);
		// The two children use height 0 with weights 0.76 and 0.24, so together they fill the
		// height in that ratio.
		mainlayout.setWeightSum(1.0F);
		
		final LinearLayout statsswipeview = new LinearLayout(getActivity());
		LinearLayout.LayoutParams svparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,0.76F);
		svparam.topMargin = resources.dpToPx(resources.getIntegerOrDefault("ir_reward_top_margin", 5));
        statsswipeview.setLayoutParams(svparam);
		statsswipeview.setOrientation(LinearLayout.VERTICAL);
		mainlayout.addView(statsswipeview);

		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(resources.dpToPx(resources.getIntegerOrDefault("ir_reward_wv_corner_radius", 8)));
		gd.setStroke(resources.dpToPx(resources.getIntegerOrDefault("ir_reward_wv_border_width", 1)),resources.getColorOrDefault("ir_reward_wv_border_color", "#EAEAEA"));
		gd.setColor(resources.getColorOrDefault("ir_reward_wv_background", "#f9f9f9"));
        // setBackground needs API 16; on older devices the panel keeps no rounded background.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        statsswipeview.setBackground(gd);
		
		final RelativeLayout mRlprogress = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams pparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		pparam.addRule(RelativeLayout.CENTER_IN_PARENT);
		mRlprogress.setLayoutParams(pparam);
		mRlprogress.setGravity(Gravity.CENTER);
		// The spinner container is added before the ScrollView, so it sits above the content until
		// it is removed.
		statsswipeview.addView(mRlprogress);
		
		final ProgressBar progressBar = new ProgressBar(getActivity(),null,android.R.attr.progressBarStyleInverse);
		progressBar.setIndeterminate(true);
		progressBar.setMax(100);
		progressBar.setVisibility(View.VISIBLE);
		mRlprogress.addView(progressBar);

		ScrollView scrollView = new ScrollView(getActivity());
		// Fill-viewport lets the inner layout stretch to the panel height even when the page is
		// short.
		scrollView.setFillViewport(true);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);

		statsswipeview.addView(scrollView);

		LinearLayout mlayout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mlayout.setLayoutParams(mParam);
		scrollView.addView(mlayout);

		mlayout.setOrientation(LinearLayout.VERTICAL);
		int topPadding = resources.dpToPx(resources.getIntegerOrDefault("ir_reward_wv_top_padding", 5));
		int bottomPadding = resources.dpToPx(resources.getIntegerOrDefault("ir_reward_wv_bottom_padding", 0));
		int leftPadding = resources.dpToPx(resources.getIntegerOrDefault("ir_reward_wv_left_padding", 10));
		int rightPadding = resources.dpToPx(resources.getIntegerOrDefault("ir_reward_wv_right_padding", 10));

		mlayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
		
		final WebView wv = new WebView(getActivity());
		wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		wv.setWebViewClient(new WebViewClient());
		WebSettings ws = wv.getSettings();
		ws.setJavaScriptEnabled(true);
		wv.setBackgroundColor(Color.TRANSPARENT);
		// The null base URL loads statsView as inline HTML, and JavaScript is enabled for it; if
		// statsView is null the page is empty.
		wv.loadDataWithBaseURL(null, statsView,"text/html", "UTF-8", null);
		mlayout.addView(wv);
		
		// This client replaces the one set earlier, so this onPageFinished is the one that hides
		// the spinner.
		wv.setWebViewClient(new WebViewClient()
		{

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
				// Removing the spinner container gives its space back, so the ScrollView takes the
				// whole stats panel.
				statsswipeview.removeView(mRlprogress);
			}
		});


		LinearLayout mRewardlayout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.24F);
		mRewardlayout.setLayoutParams(mLayoutParams);
		mRewardlayout.setBackgroundColor(resources.getColorOrDefault("ir_sv_background", "#ffffff"));
		mRewardlayout.setOrientation(LinearLayout.VERTICAL);
		mRewardlayout.setGravity(Gravity.CENTER);
		mainlayout.addView(mRewardlayout);

		ReferralViewBuilder viewBuilder = ReferralViewBuilder.create(getActivity());

		if (showWithShareBar) {
			// The link row is shown only when button id "9" is in the list, and is placed above
			// the share bar.
			if(shareButtons.contains("9"))
				mRewardlayout.addView(viewBuilder.buildLinkRow(referralLink));
			mRewardlayout.addView(viewBuilder.buildShareBar(shareButtons, referralLink, whatsapp, shareText, shareSubject, userId, campaignId));
		}
		else
		{
			if(showMessage_Two)
			{
				PreferenceStore prefStore = new PreferenceStore(getActivity());
				// The empty default makes a missing preference go to the log branch, and no banner
				// is added.
				String reward_text = prefStore.getPreferences().getString("rewards_msg_two", "");
				if (reward_text != null && !reward_text.isEmpty())
				{
					mRewardlayout.addView(viewBuilder.buildRewardBox(resources.getColorOrDefault("ir_reward_textB_border_color_2", "#EAEAEA"),
																	  resources.getColorOrDefault("ir_reward_textB_background_2", "#f9f9f9"),
																	  resources.getColorOrDefault("ir_reward_textB_text_color_2", "#000000"), reward_text));
				}
				else
					Logger.log(LogLevel.ERROR, "IR-Rewards", "Error2 = No Rewards Banner Text found!!", 0);

				// Starts from referCode; resource type 2 switches to uniqueCode only when that is
				// non-empty and not the literal text "null", otherwise referCode is kept.
				String code = referCode;
				try {
					int codeType = resources.getIntegerOrDefault("ir_reward_textB_code_type", 1);
					if(codeType == 2) {
						if (uniqueCode != null && !uniqueCode.isEmpty() && !uniqueCode.equals("null")) {
							code = uniqueCode;
						}else {
							Logger.log(LogLevel.ERROR, "IR-Rewards", "Error3 = No Unique Code found to display.", 0);
						}
					}
				}catch (Exception e){
					Logger.log(LogLevel.ERROR, "IR-Rewards", "Error4 = "+e, 0);
				}
				// The button is added only for a usable code, so with both codes missing message
				// two shows only the banner.
				if (code != null && !code.isEmpty() && !code.equals("null")) {
					mRewardlayout.addView(viewBuilder.buildRewardButton(code));
				}
			}
			else if (showMessage_One)
			{
				PreferenceStore prefStore = new PreferenceStore(getActivity());
				String reward_text = prefStore.getPreferences().getString("rewards_msg_one", "");
				if (reward_text != null && !reward_text.isEmpty())
				{
					mRewardlayout.addView(viewBuilder.buildRewardBox(resources.getColorOrDefault("ir_reward_textB_border_color_1", "#00a5ff"),
																	  resources.getColorOrDefault("ir_reward_textB_background_1", "#0651f2"),
																	  resources.getColorOrDefault("ir_reward_textB_text_color_1", "#ffffff"), reward_text));
				}
				else
					Logger.log(LogLevel.ERROR, "IR-Rewards", "Error5 = No Rewards Banner Text found!", 0);
			}
		}
		// The same root is returned whichever branch ran, and the bottom panel may be left empty.
		return mainlayout;
	}
	
	/**
	 * Copies the fragment arguments into fields, and does nothing when the bundle is null or
	 * empty.
	 */
	private void readArguments()
	{
		try 
		{
			if(getArguments() != null)
			{
				Bundle mArgBudle = getArguments();
				if (!mArgBudle.isEmpty())
				{
					// The three counts arrive as strings. Non-numeric text makes parseInt throw;
					// the catch then skips every later assignment, such as the link, codes and
					// button array, while the earlier fields keep their values.
					statsView =mArgBudle.getString("stats_view");
					if (mArgBudle.containsKey("converts_stats"))
					{
						String temp = mArgBudle.getString("converts_stats");
						if(temp!=null && !temp.isEmpty())
							convertsStats = Integer.parseInt(temp);
					}


					if (mArgBudle.containsKey("clicks_stats"))
					{
						String temp = mArgBudle.getString("clicks_stats");
						if(temp!=null && !temp.isEmpty())
							clicksStats = Integer.parseInt(temp);
					}

					if (mArgBudle.containsKey("invites_stats"))
					{
						String temp = mArgBudle.getString("invites_stats");
						if(temp!=null && !temp.isEmpty())
							invitesStats = Integer.parseInt(temp);
					}

					referralLink = mArgBudle.getString("referral_link");
					whatsapp = mArgBudle.getString("whatsapp");
					shareText = mArgBudle.getString("shareText");
					shareSubject = mArgBudle.getString("shareSubject");
					// The IDs are read as ints, and 0 is used when a key is absent.
					userId = mArgBudle.getInt("userID", 0);
					campaignId = mArgBudle.getInt("campaignID", 0);
					referCode = mArgBudle.getString("referCode");
					uniqueCode = mArgBudle.getString("uniqueCode");
					String shareBtn = mArgBudle.getString("shareBtnArray");
					// The button list arrives as JSON array text, for example ["1","9"]; a parse
					// failure is logged, and all fields above are already set.
					shareBtnArray = new JSONArray(shareBtn);
				}
			}
		} 
		catch (Exception e)
		{
			Logger.log(LogLevel.ERROR, "IR-Rewards", "Error6 = "+e, 0);
		}
	}
}
