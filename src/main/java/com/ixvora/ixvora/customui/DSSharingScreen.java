/*
 * Shows a referral sharing screen built entirely in code: a toolbar, an optional banner image, a
 * three-tab pager and an optional terms-and-conditions strip. onCreate builds the shell and a
 * progress spinner. loadCampaignData then fetches the campaign, and only on success does
 * loadUserData fetch the user. applyUserData merges the user's fields into the campaign texts
 * before setContentLayout is posted to the main thread. An empty or unparsable response reports
 * failure through the resource helper and finishes the activity. The banner, tab and terms rows
 * share the content layout's weight sum of 5, so the weight fields must change together whenever a
 * row is left out.
 */
package com.ixvora.ixvora.customui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvora.ixvora.R;
import com.ixvora.ixvora.customui.callbacks.OnCampaignInfoListener;
import com.ixvora.ixvora.customui.callbacks.OnUserInfoListener;
import com.ixvora.ixvora.customui.model.CampaignData;
import com.ixvora.ixvora.customui.model.UserData2;
import com.ixvora.ixvora.helper.ResourceHelper;
import com.ixvora.ixvora.utils.AppMetaData;
import com.ixvora.ixvora.utils.BitmapUtils;
import com.ixvora.ixvora.utils.Logger;
import com.ixvora.ixvora.utils.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every campaign and user value lives in instance fields, filled by the two network callbacks and
 * read later by buildFragmentBundle and the layout methods. Those methods therefore only have data
 * once both callbacks have succeeded.
 */
@SuppressWarnings("deprecation")
public class DSSharingScreen extends FragmentActivity {

	/**
	 * popupDescription reaches the fragments only when formType is not 1. An empty termsHtml drops
	 * the terms strip and its weight.
	 */
	private String popupDescription;
	private String termsHtml;

	private String shareSubject;
	private String referrerCode;
	private String referralLink;
	private int userId;
	private int campaignId;
	private int businessId;
	/**
	 * A value of 1 selects the HTML banner form in buildFragmentBundle and the banner title and
	 * description substitutions in applyUserData. Any other value uses popupDescription instead.
	 */
	private int formType;
	private String customerEmail;
	private String customerName;
	private String uniqueCode;
	/**
	 * Server totals are kept as the strings received. They are parsed to ints only for the badge
	 * check in setTabLayout, and are then written to preferences as the new cache.
	 */
	private String convertsStats;
	private String clicksStats;
	private String invitesStats;
	private String statsView;
	private String shareText;
	private String whatsappText;
	private String bannerTitle;
	private String bannerDescription;
	private String bannerImageUrl;
	private JSONArray shareButtons;
	/**
	 * This field is static, so its value is shared by every instance of the screen.
	 * loadBannerImage resets it on each run, unless reading preferences throws first, in which
	 * case the previous value is kept.
	 */
	private static boolean hasBannerImage = true;
	/**
	 * These are row weights inside the content layout, whose weight sum is 5. With both banner and
	 * terms they give 1.1 + 3.7 + 0.2 = 5.0.
	 */
	private float bannerWeight = 1.1f;
	private float tabWeight = 3.7f;
	private float tncWeight = 0.2f;

	/**
	 * Set by loadBannerImage from the stored banner_img preference string. When it is null, no
	 * image view is added to the banner row.
	 */
	private Bitmap bannerBitmap = null;
	private PreferenceStore prefStore;
	ResourceHelper uiConfig;
	/**
	 * Created by setProgressBar and handed to the pager adapter in setTabLayout.
	 */
	RelativeLayout progressLayout;
	ProgressBar progressBar;
	private Typeface customFont = Typeface.DEFAULT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		uiConfig = new ResourceHelper(this);
		prefStore = new PreferenceStore(this);
		// The business id is read once here and later sent to the fragments as bid.
		businessId = new AppMetaData(this).getBusinessId();
		// This must run before setMainLayout, because loadCampaignData requests the campaign with
		// the id read here. Without extras the id stays 0.
		fetchIntentExtras();
		try {
			// On failure customFont keeps Typeface.DEFAULT, which the terms text then uses.
			customFont = uiConfig.getTypeface("ir_custom_font_typeface");
		} catch (Exception e) {
			Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error1 = "+ e,0);
		}
		//Setting Status bar color
		setStatusBarColor();
		//ActionBar
		hideActionBar();

		//Setting main layout
		setMainLayout();
	}

	/**
	 * Reads user_passed_campaign from the launching intent's extras. A missing intent, an empty
	 * bundle or a missing key leaves campaignId at 0.
	 */
	private void fetchIntentExtras() {
		Logger.log(Logger.LogLevel.DEBUG,"IR-DS-SS","Fetching data from Intent..",0);
		try {
			if(getIntent() != null) {
				Bundle bundle = getIntent().getExtras();
				if(bundle != null && !bundle.isEmpty()) {
					campaignId = bundle.getInt("user_passed_campaign",0);
				}
			}
		} catch (Exception e) {
			Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error2 = "+ e,0);
		}
	}

	/**
	 * Builds a vertical base with the toolbar on top and a content layout below, whose weight sum
	 * of 5 is shared by the rows added later. The spinner is added first so it shows while both
	 * requests run; the data-driven rows are added only after the callbacks succeed.
	 */
	private void setMainLayout() {
		Logger.log(Logger.LogLevel.DEBUG,"IR-DS-SS","Setting main layout..",0);
		try {
			LinearLayout.LayoutParams params;
			LinearLayout baseLayout = new LinearLayout(this);
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			baseLayout.setLayoutParams(params);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				baseLayout.setBackgroundColor(uiConfig.getColor("ir_ss_background","#ffffff"));
			}
			baseLayout.setPadding(0,uiConfig.dpToPx(uiConfig.getInteger("ir_ss_main_top_padding", 0)),0,uiConfig.dpToPx(uiConfig.getInteger("ir_ss_main_bottom_padding", 0)));
			setContentView(baseLayout);
			baseLayout.setOrientation(LinearLayout.VERTICAL);
			addActionBar(baseLayout);
			LinearLayout contentLayout = new LinearLayout(this);
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			contentLayout.setLayoutParams(params);
			// This must match the weight fields. The rows built later add up to 5 in each case
			// that loadBannerImage and setTermsLayout handle.
			contentLayout.setWeightSum(5);
			baseLayout.addView(contentLayout);
			contentLayout.setPadding(uiConfig.dpToPx(uiConfig.getInteger("ir_ss_main_left_padding", 0)),0,uiConfig.dpToPx(uiConfig.getInteger("ir_ss_main_right_padding", 0)),0);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			setProgressBar(contentLayout);
			loadCampaignData(contentLayout);
		} catch (Exception e) {
			Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error3 = "+ e,0);
		}

	}

	/**
	 * Starts the campaign request. The callback copies the parsed campaign into fields and only
	 * then chains to loadUserData, because applyUserData rewrites shareText and the banner texts
	 * stored here. A null or empty object and a failed parse both report a load failure and close
	 * the screen.
	 */
	private void loadCampaignData(final LinearLayout contentLayout) {
		Logger.log(Logger.LogLevel.INFO,"IR-DS-SS","Checking for Campaign Data!!",0);
		try {
			CampaignInfoTask.create(DSSharingScreen.this,campaignId, new OnCampaignInfoListener() {
				@Override
				public void onResponse(JSONObject jObject) {
					if(jObject != null && jObject.length() > 0) {
						CampaignData mCampaignData = CampaignData.create();
						if (mCampaignData.parse(jObject)) {
							// The campaign id is replaced by the server's value, so the user
							// request below uses it rather than the id from the intent.
							campaignId = mCampaignData.getCampaignId();
							shareText = mCampaignData.getShareText();
							whatsappText = mCampaignData.getWhatsapp();
							formType = mCampaignData.getHomeFormType();
							bannerTitle = mCampaignData.getHomeHeadText();
							bannerDescription = mCampaignData.getHomeDescText();
							popupDescription = mCampaignData.getDescription();
							bannerImageUrl = mCampaignData.getHomeSimpleBanner();
							shareButtons = mCampaignData.getShareBtns();
							termsHtml = mCampaignData.getTnc();
							shareSubject = mCampaignData.getInviteMailSubject();
							loadUserData(contentLayout);
						} else {
							Logger.log(Logger.LogLevel.DEBUG, "IR-DS-SS","Campaign Data parsing failed!!",0);
							uiConfig.onDataLoadFailed(true);
							finish();
						}
					} else {
						Logger.log(Logger.LogLevel.DEBUG,"IR-DS-SS","No Campaign Data found!!",0);
						uiConfig.onDataLoadFailed(true);
						finish();
					}

				}
			}).execute();
		} catch (Exception e) {
			Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error4 = "+ e,0);
			// An exception while creating or starting the task also closes the screen, but without
			// the onDataLoadFailed report.
			finish();
		}

	}

	/**
	 * This is the second request, made with the campaign id returned by the campaign response.
	 * Only when the user data applies does layout building start.
	 */
	private void loadUserData(final LinearLayout contentLayout) {
		Logger.log(Logger.LogLevel.INFO,"IR-DS-SS","Check for User Data!!",0);
		try {
			UserInfoTask.create(DSSharingScreen.this,campaignId, new OnUserInfoListener() {
				@Override
				public void onResponse(JSONObject jObject) {
					if(jObject != null && jObject.length() > 0) {
						if (applyUserData(jObject)) {
							Logger.log(Logger.LogLevel.INFO,"IR-DS-SS","Going to set Layout!!",0);
							// Layout work is posted to the main looper because setContentLayout
							// adds views to contentLayout, and view changes belong on the UI
							// thread.
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post(new Runnable() {
								public void run() {
									//Setting content layout
									setContentLayout(contentLayout);
								}
							});
						} else {
							Logger.log(Logger.LogLevel.INFO,"IR-DS-SS","User Data parsing failed!!",0);
							uiConfig.onDataLoadFailed(true);
							finish();
						}
					} else {
						Logger.log(Logger.LogLevel.INFO,"IR-DS-SS","No User Data found!!",0);
						uiConfig.onDataLoadFailed(true);
						finish();
					}
				}
			}).execute();
		} catch (Exception e) {
			Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error5 = "+ e,0);
			finish();
		}

	}

	/**
	 * Adds the rows in the order banner, tabs, terms. When termsHtml is empty the tabs are not
	 * built here; setTermsLayout instead clears the content and rebuilds the banner and tabs with
	 * weights that leave out the terms strip.
	 */
	final void setContentLayout(LinearLayout contentLayout) {
		Logger.log(Logger.LogLevel.DEBUG,"IR-DS-SS","Preparing for setting content layout..",0);
		try {
			loadBannerImage(contentLayout);
			//Setting tab content layout
			if (termsHtml != null && !termsHtml.isEmpty()) {
				setTabLayout(contentLayout);
			}
			//Setting terms & conditions layout
			setTermsLayout(contentLayout);
		} catch (Exception e) {
			Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error6 = "+ e,0);
		}
	}

	/**
	 * Adds the view from ToolbarBuilder above the content layout. If building it throws, the
	 * screen continues without a toolbar.
	 */
	private void addActionBar(LinearLayout baseLayout) {
		Logger.log(Logger.LogLevel.DEBUG,"IR-DS-SS","Setting actionbar..",0);
		try {
			ToolbarBuilder barbuilder = ToolbarBuilder.create(DSSharingScreen.this);
			baseLayout.addView(barbuilder.build());
		} catch (Exception e) {
			Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error7 = "+ e,0);
		}
	}

	/**
	 * Hides the platform action bar, because the toolbar added by addActionBar takes its place.
	 */
	private void hideActionBar() {
		try {
			if (getActionBar() != null) {
				getActionBar().hide();
			}
		} catch (Exception e) {
			Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error8 = "+ e,0);
		}
	}

	private void setStatusBarColor() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Setting the status bar colour is only possible from Lollipop on. The colour
				// defaults to black.
				getWindow().setStatusBarColor(uiConfig.getColor("ir_ss_statusbar","#000000"));
			}
		} catch (Exception e) {
			Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error9 = "+ e,0);
		}
	}

	/**
	 * Adds the banner row with weight bannerWeight. The image view is added only when a bitmap
	 * exists, so otherwise an empty row of that weight remains.
	 */
	private void setBannerLayout(LinearLayout contentLayout) {
		Logger.log(Logger.LogLevel.DEBUG,"IR-DS-SS","Setting banner image layout..",0);
		try {
			LinearLayout.LayoutParams params;
			LinearLayout bannerLayout = new LinearLayout(this);
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, bannerWeight);
			bannerLayout.setLayoutParams(params);
			contentLayout.addView(bannerLayout);
			bannerLayout.setBackgroundColor(Color.TRANSPARENT);
			int sidePadding = uiConfig.dpToPx(uiConfig.getInteger("ir_ss_banner_left_right_padding", 0));
			int topBottomPadding = uiConfig.dpToPx(uiConfig.getInteger("ir_ss_banner_top_bottom_padding", 0));
			bannerLayout.setPadding(sidePadding,topBottomPadding,sidePadding,topBottomPadding);
			bannerLayout.setGravity(Gravity.CENTER);

			ImageView imageView = new ImageView(this);
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			// FIT_XY stretches the bitmap to fill the row, ignoring its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			if(bannerBitmap != null) {
				imageView.setImageBitmap(bannerBitmap);
				bannerLayout.addView(imageView);
			}
		} catch (Exception e) {
			Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error10 = "+ e,0);
			// If building the banner throws, the banner is dropped and the caller lays out the rest.
			// The tabs take 5.0 alone, or 4.8 when a 0.2 terms strip is kept.
			bannerWeight = 0.0f;
			contentLayout.removeAllViews();
			if(termsHtml == null || termsHtml.isEmpty()) {
				tabWeight = 5.0f;
			} else {
				tabWeight = 4.8f;
			}
		}
	}

	/**
	 * Decides from the banner_img preference whether the banner row exists. With a bitmap, the row
	 * is added using the current weights. Without one, the weights become 0 + 4.8 + 0.2 = 5, so
	 * the tabs absorb the banner's share.
	 */
	private void loadBannerImage(LinearLayout contentLayout) {
		Logger.log(Logger.LogLevel.DEBUG,"IR-DS-SS","Checking for banner image..",0);
		try {
			SharedPreferences pref = prefStore.getPreferences();
			String bannerImage = pref.getString("banner_img",null);
			if(bannerImage != null && !bannerImage.isEmpty()) {
				bannerBitmap = BitmapUtils.decodeBitmap(bannerImage);
				// Any non-empty string counts as an image here. If decoding yields null,
				// setBannerLayout still adds an empty row.
				hasBannerImage = true;
			} else {
				bannerBitmap = null;
				hasBannerImage = false;
			}
		} catch (Exception e) {
			Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error11 = "+ e,0);
		}

		// This runs even if the try block threw, using whatever hasBannerImage held before.
		if(hasBannerImage) {
			setBannerLayout(contentLayout);
		} else {
			bannerWeight = 0.0f;
			tabWeight = 4.8f;
			tncWeight = 0.2f;
		}
	}

	/**
	 * Builds the tab header and the pager. The second tab gets a badged view when any server total
	 * exceeds the cached one, and the cache is then overwritten. The header and pager are linked
	 * both ways: swipes select tabs, and selecting a tab moves the pager and swaps each tab's
	 * custom view between its selected and unselected forms.
	 */
	private void setTabLayout(LinearLayout contentLayout) {
		Logger.log(Logger.LogLevel.DEBUG,"IR-DS-SS","Setting tab layout..",0);
		
		String tabTxt1 = "Refer & Win";
		String tabTxt2 = "Rewards";
		String tabTxt3 = "Leaderboard";

		try {
			tabTxt1 = uiConfig.getString("ir_tab_title_1", "Refer & Win");
			tabTxt2 = uiConfig.getString("ir_tab_title_2", "Rewards");
			tabTxt3 = uiConfig.getString("ir_tab_title_3", "Leaderboard");
		} catch (Exception e) {
			Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error12 = "+ e,0);
		}
		// Final copies, so the anonymous tab listener can capture them.
		final String referTitle = tabTxt1;
		final String rewardTitle = tabTxt2;
		final String leaderBoardTitle = tabTxt3;

		final ReferralViewBuilder viewBuilder = ReferralViewBuilder.create(DSSharingScreen.this);
		// Built before any views, from the fields filled by both callbacks.
		final Bundle bundle = buildFragmentBundle();
		try {
			LinearLayout.LayoutParams params;
			LinearLayout tabLayout = new LinearLayout(this);
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, tabWeight);
			tabLayout.setLayoutParams(params);
			tabLayout.setBackgroundColor(Color.TRANSPARENT);
			tabLayout.setOrientation(LinearLayout.VERTICAL);

			contentLayout.addView(tabLayout);
			final TabLayout tabLayoutHeader = new TabLayout(this);
			ViewGroup.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, uiConfig.dpToPx(40));
			tabLayoutHeader.setLayoutParams(params2);
			tabLayoutHeader.setTabMode(TabLayout.MODE_FIXED);
			// The first tab is added already selected, so it starts with the selected view.
			tabLayoutHeader.addTab(tabLayoutHeader.newTab().setCustomView(viewBuilder.buildSelectedTab(tabTxt1)),true);
			
			boolean hasConverts = false;
			boolean hasInvites = false;
			boolean hasClicks = false;
			String totalInvites = "0";
			String totalConverts = "0";
			String totalClicks = "0";

			// Each cached total is read as a string. A missing or empty entry counts as "0".
			try {
				hasConverts = prefStore.getPreferences().contains("ir_ds_total_converts");
				if(hasConverts) {
					totalConverts = prefStore.getPreferences().getString("ir_ds_total_converts","0");
					if(totalConverts.isEmpty()) {
						totalConverts = "0";
						hasConverts = false;
					}
				} else {
					totalConverts = "0";
				}

				hasInvites = prefStore.getPreferences().contains("ir_ds_total_invites");
				if(hasInvites) {
					totalInvites = prefStore.getPreferences().getString("ir_ds_total_invites","0");
					if(totalInvites.isEmpty()) {
						totalInvites = "0";
						hasInvites = false;
					}
				}

				hasClicks = prefStore.getPreferences().contains("ir_ds_total_clicks");
				if(hasClicks) {
					totalClicks = prefStore.getPreferences().getString("ir_ds_total_clicks","0");
					if(totalClicks.isEmpty()) {
						totalClicks = "0";
						hasClicks = false;
					}
				}

				// Each value is parsed on its own, so one null or non-numeric string falls back to
				// 0 without affecting the others. For example, server converts "5" against cached
				// "3" gives 5 > 3, so the badge is shown; "abc" would parse as 0.
				int serverConverts = 0;
				try {
					serverConverts = Integer.parseInt(convertsStats);
				}catch (Exception e) {
					Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error = "+ e,0);
				}
				int cacheConverts = 0;
				try {
					cacheConverts = Integer.parseInt(totalConverts);
				}catch (Exception e) {
					Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error = "+ e,0);
				}

				int serverClicks = 0;
				try {
					serverClicks = Integer.parseInt(clicksStats);
				}catch (Exception e) {
					Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error = "+ e,0);
				}
				int cacheClicks = 0;
				try {
					cacheClicks = Integer.parseInt(totalClicks);
				}catch (Exception e) {
					Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error = "+ e,0);
				}

				int serverInvites = 0;
				try {
					serverInvites = Integer.parseInt(invitesStats);
				}catch (Exception e) {
					Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error = "+ e,0);
				}
				int cacheInvites = 0;
				try {
					cacheInvites = Integer.parseInt(totalInvites);
				}catch (Exception e) {
					Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error = "+ e,0);
				}

				// Highlight the rewards tab when the server stats are ahead of the cached ones
				if(serverConverts > cacheConverts || serverClicks > cacheClicks || serverInvites > cacheInvites) {
					tabLayoutHeader.addTab(tabLayoutHeader.newTab().setCustomView(viewBuilder.buildBadgedTab(rewardTitle)));
				} else {
					tabLayoutHeader.addTab(tabLayoutHeader.newTab().setCustomView(viewBuilder.buildUnselectedTab(rewardTitle)));
				}
				// The server totals become the cached ones only after the comparison above.
				prefStore.putString("ir_ds_total_converts",convertsStats);
				prefStore.putString("ir_ds_total_invites",invitesStats);
				prefStore.putString("ir_ds_total_clicks",clicksStats);
			} catch (Exception e) {
				Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error13 = "+ e,0);
				// If the cache block throws before a rewards tab was added, this adds an unbadged
				// one so the header keeps its second tab.
				tabLayoutHeader.addTab(tabLayoutHeader.newTab().setCustomView(viewBuilder.buildUnselectedTab(rewardTitle)));
			}

			tabLayoutHeader.addTab(tabLayoutHeader.newTab().setCustomView(viewBuilder.buildUnselectedTab(tabTxt3)));
			
			tabLayoutHeader.setSelectedTabIndicatorColor(uiConfig.getColor("ir_tab_selected_indicator_color","#0651f2"));
			tabLayoutHeader.setBackgroundColor(uiConfig.getColor("ir_tab_background","#ffffff"));
			// setElevation takes pixels, so this integer resource is used as raw pixels, not
			// converted from dp.
			tabLayoutHeader.setElevation(uiConfig.getInteger("ir_tab_elevation",10));
			tabLayout.addView(tabLayoutHeader);
			final RelativeLayout progressLayout = this.progressLayout;
			final ProgressBar progressBar = this.progressBar;
			final ViewPager viewPager = new ViewPager(this);
			params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			viewPager.setLayoutParams(params2);
			// A view created in code has no id, so this assigns one from resources.
			viewPager.setId(R.id.ir_frame_container);
			tabLayout.addView(viewPager);
			// The page count is taken from the header, so the adapter gets one page per tab added
			// above.
			CampaignPagerAdapter adapter = new CampaignPagerAdapter(getSupportFragmentManager(), tabLayoutHeader.getTabCount(), bundle, progressBar, progressLayout);
			// Keeps all other pages in memory: three tabs give a limit of 2, and a single page
			// still gives 1.
			int limit = (adapter.getCount() > 1 ? adapter.getCount() - 1 : 1);
			viewPager.setAdapter(adapter);
			viewPager.setOffscreenPageLimit(limit);
			// Swiping the pager updates the selected tab in the header.
			viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutHeader));
			tabLayoutHeader.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					// The tab's custom view is cleared and rebuilt rather than restyled. Positions
					// above 2 get no new view.
					viewPager.setCurrentItem(tab.getPosition());
					if(tab.getPosition()==0) {
						tab.setCustomView(null);
						tab.setCustomView(viewBuilder.buildSelectedTab(referTitle));
					}
					if(tab.getPosition()==1) {
						tab.setCustomView(null);
						tab.setCustomView(viewBuilder.buildSelectedTab(rewardTitle));
					}
					if(tab.getPosition()==2) {
						tab.setCustomView(null);
						tab.setCustomView(viewBuilder.buildSelectedTab(leaderBoardTitle));
					}					
				}
				
				// Mirrors onTabSelected with the unselected views, so the tab being left loses its
				// highlight.
				@Override
				public void onTabUnselected(TabLayout.Tab tab) {
					if(tab.getPosition()==0) {
						tab.setCustomView(null);
						tab.setCustomView(viewBuilder.buildUnselectedTab(referTitle));
					}
					if(tab.getPosition()==1) {
						tab.setCustomView(null);
						tab.setCustomView(viewBuilder.buildUnselectedTab(rewardTitle));
					}
					if(tab.getPosition()==2) {
						tab.setCustomView(null);
						tab.setCustomView(viewBuilder.buildUnselectedTab(leaderBoardTitle));
					}
				}
				
				// Rebuilds the same selected view for the tab already in front.
				@Override
				public void onTabReselected(TabLayout.Tab tab) {
					if(tab.getPosition()==0) {
						tab.setCustomView(null);
						tab.setCustomView(viewBuilder.buildSelectedTab(referTitle));
					}
					if(tab.getPosition()==1) {
						tab.setCustomView(null);
						tab.setCustomView(viewBuilder.buildSelectedTab(rewardTitle));
					}
					if(tab.getPosition()==2) {
						tab.setCustomView(null);
						tab.setCustomView(viewBuilder.buildSelectedTab(leaderBoardTitle));
					}	
				}
			});
		} catch (Exception e) {
			Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error14 = "+ e,0);
		}
	}

	/**
	 * Packs the values from both callbacks into the arguments each pager fragment receives. Form
	 * type 1 gets an HTML block; other types get the plain popup description.
	 */
	private Bundle buildFragmentBundle() {
		Logger.log(Logger.LogLevel.DEBUG,"IR-DS-SS","Preparing & setting bundle for fragments..",0);
		Bundle bundle = new Bundle();
		if(formType==1) {
			String embeddedHTML = "<link rel=\"stylesheet\" href=\"https://maxcdn.bootstrapcdn.com/bootstrap/3.3.5/css/bootstrap.min.css\">"+
					"<style>body{background: transparent;}</style>"+"<div class=\"text-center\">";			
			// Only a bundled drawable banner clears this flag
			boolean isImageFromLink = true;
			// The image source is chosen by suffix. A name ending in .jpg, .png, jpeg or gif is
			// used as given. Otherwise the name is looked up as a drawable in this package; for
			// example, "promo" matching a drawable becomes an android_res drawable path and leaves
			// isLinkUrl unset. A name matching neither case adds no image.
			if (bannerImageUrl != null && !bannerImageUrl.isEmpty()) {
				if (bannerImageUrl.endsWith(".jpg")
					|| bannerImageUrl.endsWith(".png")		
					|| bannerImageUrl.endsWith("jpeg")
					|| bannerImageUrl.endsWith("gif")) {
					embeddedHTML += "\n<img src=\"" + bannerImageUrl +"\" style=\"width: 100%; border-radius: 4px 4px 0px 0px;\"/>";			
				} else if(getResources().getIdentifier(bannerImageUrl,"drawable", getPackageName()) != 0) {
					embeddedHTML += "\n<img src= \"file:///android_res/drawable/" + bannerImageUrl + "\" style=\"width: 100%; border-radius: 4px 4px 0px 0px;\"/>";										
					isImageFromLink = false;
				}
			}
			if (bannerTitle != null && !bannerTitle.isEmpty()) {
				embeddedHTML += "\n<h3><br />" + bannerTitle +"</h3>";										
			}
			if (bannerDescription != null && !bannerDescription.isEmpty()) {
				embeddedHTML += "\n<p class=\"lead\">" + bannerDescription + "</p>";			
			}
			embeddedHTML += "\n</div>";
			bundle.putString("embeddedHTML",embeddedHTML);			
			// isLinkUrl is only ever put as true, so fragments see the key absent for a bundled
			// drawable. It is also true when no image was added at all.
			if(isImageFromLink) {
				bundle.putBoolean("isLinkUrl",true);
			}
		} else {
			bundle.putString("popup_description",popupDescription);
		}

		bundle.putInt("home_form_type",formType);		
		// String.valueOf turns a null array into the text "null" rather than a null extra.
		bundle.putString("shareBtnArray",String.valueOf(shareButtons));
		bundle.putString("shareText",shareText);
		bundle.putString("whatsapp",whatsappText);
		bundle.putString("referral_link",referralLink);
		bundle.putInt("bid",businessId);
		bundle.putInt("userID",userId);
		bundle.putInt("campaignID",campaignId);
		bundle.putString("email",customerEmail);
		bundle.putString("name",customerName);
		bundle.putString("stats_view",statsView);
		bundle.putString("converts_stats",convertsStats);
		bundle.putString("clicks_stats",clicksStats);
		bundle.putString("invites_stats", invitesStats);
		bundle.putString("shareSubject",shareSubject);
		bundle.putString("referCode",referrerCode);
		bundle.putString("uniqueCode",uniqueCode);
		return bundle;
	}

	/**
	 * When terms exist, this adds a strip of weight tncWeight holding a clickable text that opens
	 * the terms dialog. When they don't, this is where the banner and tabs get built, because
	 * setContentLayout skipped the tabs.
	 */
	private void setTermsLayout(LinearLayout contentLayout) {
		Logger.log(Logger.LogLevel.DEBUG,"IR-DS-SS","Setting terms & conditions layout..",0);
		//Setting terms & conditions layout
		if (termsHtml != null && !termsHtml.isEmpty()) {
			try {
				LinearLayout.LayoutParams params;
				LinearLayout tncLayout = new LinearLayout(this);
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, tncWeight);
				tncLayout.setLayoutParams(params);
				tncLayout.setBackgroundColor(uiConfig.getColor("ir_tnc_background", "#ffffff"));
				tncLayout.setOrientation(LinearLayout.HORIZONTAL);
				tncLayout.setGravity(Gravity.CENTER_VERTICAL);
				contentLayout.addView(tncLayout);

				TextView textView = new TextView(this);
				textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				textView.setText(uiConfig.getString("ir_tnc_click_text", "Read Terms & Conditions"));
				textView.setTypeface(customFont, uiConfig.getTextStyle("ir_tnc_click_text_style", 0));
				textView.setTextColor(uiConfig.getColor("ir_tnc_link_text_color", "#0651f2"));
				// The size resource is treated as dp and converted to pixels before being passed
				// with COMPLEX_UNIT_PX. The default is 6 dp.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiConfig.dpToPx(uiConfig.getInteger("ir_tnc_click_text_size", 6)));
				tncLayout.addView(textView);

				// ir_tnc_align is an optional integer resource: 2 centres the text and 3 aligns it
				// to the end. A value of 1, any other value, or a missing resource aligns it to
				// the start.
				int align = 1;
				int resId = getResources().getIdentifier("ir_tnc_align", "integer", getPackageName());
				if (resId != 0) {
					align = getResources().getInteger(resId);
				}

				if (align == 2) {
					textView.setGravity(Gravity.CENTER);
				} else if (align == 3) {
					textView.setGravity(Gravity.END);
				} else {
					textView.setGravity(Gravity.START);
				}

				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//Setting terms & conditions click
						showTermsDialog();
					}
				});
			} catch (Exception e) {
				Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error15 = "+ e,0);
			}

		} else {
			// Resets the weights to the banner-plus-tabs split 1.1 + 3.9 = 5, since there is no
			// 0.2 terms strip.
			bannerWeight = 1.1f;
			tabWeight = 3.9f;
			// Discards the banner row added by setContentLayout, and also the progress layout
			// added by setProgressBar.
			contentLayout.removeAllViews();
			loadBannerImage(contentLayout);
			if(!hasBannerImage) {
				// Without a banner, loadBannerImage has just set tabWeight to 4.8 for a terms
				// strip that is absent. This raises it to the full 5.0.
				tabWeight = 5.0f;
			}
			setTabLayout(contentLayout);
		}
	}

	/**
	 * Shows termsHtml in a WebView inside an alert dialog, loaded with no base URL. The Close
	 * button needs no action because AlertDialog buttons dismiss the dialog.
	 */
	private void showTermsDialog() {
		Logger.log(Logger.LogLevel.DEBUG,"IR-DS-SS","Setting terms & condition clicks...",0);
		try {
			RelativeLayout paddingLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams params;
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			WebView textView = new WebView(this);
			textView.loadDataWithBaseURL(null,termsHtml,"text/html", "UTF-8", null);
			textView.setVerticalScrollBarEnabled(false);
			textView.setHorizontalScrollBarEnabled(false);
			paddingLayout.addView(textView, params);

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setView(paddingLayout);
			dialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					//Do nothing
				}
			});
			AlertDialog dialog = dialogBuilder.create();
			dialog.show();
		} catch (Exception e) {
			Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error16 = "+ e,0);
		}
	}

	/**
	 * Copies the parsed user fields, then fills the placeholders {unique code}, {referral link},
	 * {referrer code}, {customer name} and {customer email}. These are replaced in shareText,
	 * whatsappText and, depending on formType, the banner texts or popupDescription. A null value
	 * or the literal string "null" removes the placeholder instead. For example, "Use {referrer
	 * code}" with code "AB12" becomes "Use AB12", and with a null code becomes "Use ".
	 */
	public boolean applyUserData(JSONObject jObject) {
		Logger.log(Logger.LogLevel.DEBUG,"IR-DS-SS","Re-framing campaign data..",0);
		try {
			UserData2 mUserData = UserData2.create();
			if(mUserData.parse(jObject,campaignId)) {
				userId = mUserData.getUserId();
				customerEmail = mUserData.getEmail();
				customerName = mUserData.getFirstName();
				referrerCode = mUserData.getReferralCode();
				referralLink = mUserData.getReferralLink();
				uniqueCode = mUserData.getUniqueCode();
				statsView = mUserData.getReferralStats();
				convertsStats = mUserData.getTotalConverts();
				clicksStats = mUserData.getTotalClicks();
				invitesStats = mUserData.getTotalInvites();
			} else {
				Logger.log(Logger.LogLevel.INFO,"IR-DS-SS","Parameter missing in response from user details..",1);
				// Passes false here, unlike the campaign path, which passes true.
				uiConfig.onDataLoadFailed(false);
				finish();
			}

			if(uniqueCode != null && !uniqueCode.equals("null")) {
				// shareText, whatsappText and, for form type 1, the banner title and description
				// are not null-checked. A null in any of them throws, and the catch turns that
				// into finish and a false result.
				shareText = shareText.replace("{unique code}",uniqueCode);
				whatsappText = whatsappText.replace("{unique code}",uniqueCode);
				if(formType==1) {
					bannerTitle = bannerTitle.replace("{unique code}",uniqueCode);
					bannerDescription = bannerDescription.replace("{unique code}",uniqueCode);
				} else {
					if(popupDescription != null) {
						popupDescription = popupDescription.replace("{unique code}", uniqueCode);
					}
				}
			} else {
				shareText = shareText.replace("{unique code}","");
				whatsappText = whatsappText.replace("{unique code}","");
				if(formType==1) {
					bannerTitle = bannerTitle.replace("{unique code}","");
					bannerDescription = bannerDescription.replace("{unique code}","");
				} else {
					if(popupDescription != null) {
						popupDescription = popupDescription.replace("{unique code}", "");
					}
				}
			}

			if(referralLink != null && !referralLink.equals("null")) {
				shareText = shareText.replace("{referral link}",referralLink);
				whatsappText = whatsappText.replace("{referral link}",referralLink);
				if(formType==1) {
					bannerTitle = bannerTitle.replace("{referral link}",referralLink);
					bannerDescription = bannerDescription.replace("{referral link}",referralLink);
				} else {
					if(popupDescription != null) {
						popupDescription = popupDescription.replace("{referral link}", referralLink);
					}
				}
			} else {
				shareText = shareText.replace("{referral link}","");
				whatsappText = whatsappText.replace("{referral link}","");
				if(formType==1) {
					bannerTitle = bannerTitle.replace("{referral link}","");
					bannerDescription = bannerDescription.replace("{referral link}","");
				} else {
					if(popupDescription != null) {
						popupDescription = popupDescription.replace("{referral link}", "");
					}
				}
			}

			if(referrerCode != null && !referrerCode.equals("null")) {
				shareText = shareText.replace("{referrer code}",referrerCode);
				whatsappText = whatsappText.replace("{referrer code}",referrerCode);
				if(formType==1) {
					bannerTitle = bannerTitle.replace("{referrer code}",referrerCode);
					bannerDescription = bannerDescription.replace("{referrer code}",referrerCode);
				} else {
					if(popupDescription != null) {
						popupDescription = popupDescription.replace("{referrer code}", referrerCode);
					}
				}
			} else {
				shareText = shareText.replace("{referrer code}","");
				whatsappText = whatsappText.replace("{referrer code}","");
				if(formType==1) {
					bannerTitle = bannerTitle.replace("{referrer code}","");
					bannerDescription = bannerDescription.replace("{referrer code}","");
				} else {
					if(popupDescription != null) {
						popupDescription = popupDescription.replace("{referrer code}", "");
					}
				}
			}

			if(customerName != null && !customerName.equals("null")) {
				shareText = shareText.replace("{customer name}",customerName);
				whatsappText = whatsappText.replace("{customer name}",customerName);
				if(formType==1) {
					bannerTitle = bannerTitle.replace("{customer name}",customerName);
					bannerDescription = bannerDescription.replace("{customer name}",customerName);
				} else {
					if(popupDescription != null) {
						popupDescription = popupDescription.replace("{customer name}", customerName);
					}
				}
			} else {
				shareText = shareText.replace("{customer name}","");
				whatsappText = whatsappText.replace("{customer name}","");
				if(formType==1) {
					bannerTitle = bannerTitle.replace("{customer name}","");
					bannerDescription = bannerDescription.replace("{customer name}","");
				} else {
					if(popupDescription != null) {
						popupDescription = popupDescription.replace("{customer name}", "");
					}
				}
			}


			if(customerEmail != null && !customerEmail.equals("null")) {
				shareText = shareText.replace("{customer email}",customerEmail);
				whatsappText = whatsappText.replace("{customer email}",customerEmail);
				if(formType==1) {
					bannerTitle = bannerTitle.replace("{customer email}",customerEmail);
					bannerDescription = bannerDescription.replace("{customer email}",customerEmail);
				} else {
					if(popupDescription != null) {
						popupDescription = popupDescription.replace("{customer email}", customerEmail);
					}
				}
			} else {
				shareText = shareText.replace("{customer email}","");
				whatsappText = whatsappText.replace("{customer email}","");
				if(formType==1) {
					bannerTitle = bannerTitle.replace("{customer email}","");
					bannerDescription = bannerDescription.replace("{customer email}","");
				} else {
					if(popupDescription != null) {
						popupDescription = popupDescription.replace("{customer email}", "");
					}
				}
			}
			return true;
		} catch (Exception e) {
			Logger.log(Logger.LogLevel.ERROR, "IR-DS-SS" , "Error17 = "+ e,0);
			finish();
		}
		// Reached only through the catch.
		return false;
	}

	/**
	 * Adds a full-size transparent layout with a centred indeterminate spinner to the content
	 * layout. Both views are kept in fields so setTabLayout can hand them to the pager adapter.
	 */
	private void setProgressBar(LinearLayout baseLayout) {
		Logger.log(Logger.LogLevel.DEBUG,"IR-DS-SS","Setting progressbar..",0);
		progressLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressLayout.setLayoutParams(params);
		progressLayout.setGravity(Gravity.CENTER);
		progressLayout.setBackgroundColor(Color.TRANSPARENT);
		baseLayout.addView(progressLayout);
		progressBar = new ProgressBar(this,null,android.R.attr.progressBarStyleInverse);
		progressBar.setIndeterminate(true);
		// setMax has no visible effect while the bar is indeterminate.
		progressBar.setMax(100);
		progressBar.setVisibility(View.VISIBLE);
		progressLayout.addView(progressBar);
	}
}
