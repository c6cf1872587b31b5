/*
 * Builds the Android views for a referral screen in code: a row of share icons, a copyable link
 * row, a bordered reward message box, a reward button, and three tab label variants. Every builder
 * reads its sizes, colors, padding, fonts and styles from a shared ResourceHelper by key, passing
 * a fallback value with each key. The static context and helper are set by create(), so create()
 * must run before any build method is called. Share and copy clicks either start an ACTION_SEND
 * chooser or copy text to the clipboard. Each share click then passes a channel name, user ID and
 * campaign ID to InviteCountUpdater through trackInvite.
 */
package com.ixvora.ixvora.customui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvora.ixvora.R;
import com.ixvora.ixvora.helper.AppHelper;
import com.ixvora.ixvora.helper.ResourceHelper;
import com.ixvora.ixvora.tracking.InviteCountUpdater;
import com.ixvora.ixvora.utils.Logger;
import com.ixvora.ixvora.utils.PreferenceStore;

import java.util.ArrayList;

/**
 * Holds no per-instance state; every builder method works through the two static fields, so all
 * instances share whatever the last create() call stored.
 */
public class ReferralViewBuilder {
    /**
     * Set only by create(); it is used to construct every view, start share activities, load
     * drawables and build the helpers. If the public constructor is used without create(), it
     * stays null.
     */
    private static Context context;
    /**
     * Lookup helper for layout values, built over the same context in create(). Each call passes a
     * key and a fallback, for example getInt("ir_sv_sb_top_margin", 2).
     */
    private static ResourceHelper configStore;

    public ReferralViewBuilder() {
    }

    /**
     * Replaces both static fields before returning a fresh builder. A second call with another
     * context therefore changes the context used by builders created earlier as well.
     */
    public static ReferralViewBuilder create(Context contexte) {
        context = contexte;
        configStore = new ResourceHelper(context);
        return new ReferralViewBuilder();
    }

    /**
     * Returns a horizontal, centered bar holding up to four icons in this order: WhatsApp,
     * Facebook, default SMS app, and a "more" icon. The first three are added only when their app
     * is found and the options list contains that icon's code. The "more" icon is always added.
     * Each click builds a text/plain ACTION_SEND intent and records the invite through trackInvite
     * with a channel name.
     */
    public LinearLayout buildShareBar(ArrayList<String> options, final String url, final String msgCaption1,
                                      final String msgCaption2, final String emailSubject, final int userID, final int campaignID) {


        //creating a linear Layout object and setting its properties
        final LinearLayout shareLinear = new LinearLayout(context);
        LinearLayout.LayoutParams shareLinearParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The configured value goes through configStore.dpToPx before it is used as a margin. The
        // top margin, padding and icon sizes below are all converted the same way.
        shareLinearParam.topMargin = configStore.dpToPx(configStore.getInt("ir_sv_sb_top_margin", 2));
        shareLinear.setLayoutParams(shareLinearParam);
        shareLinear.setBackgroundColor(configStore.getColor("ir_sv_sb_background", "#ffffff"));
        shareLinear.setOrientation(LinearLayout.HORIZONTAL);
        shareLinear.setGravity(Gravity.CENTER);
        // Each side's padding has its own key, all with a fallback of 5. setPadding below takes
        // them in the order left, top, right, bottom, not in the order they are read here.
        int sharePaddingTop = configStore.dpToPx(configStore.getInt("ir_sv_sb_top_padding", 5));
        int sharePaddingBottom = configStore.dpToPx(configStore.getInt("ir_sv_sb_bottom_padding", 5));
        int sharePaddingLeft = configStore.dpToPx(configStore.getInt("ir_sv_sb_left_padding", 5));
        int sharePaddingRight = configStore.dpToPx(configStore.getInt("ir_sv_sb_right_padding", 5));

        shareLinear.setPadding(sharePaddingLeft, sharePaddingTop, sharePaddingRight, sharePaddingBottom);

        //creating layout for whatsapp icon
        final ImageView whatsappIcon = new ImageView(context);
        // Every share icon repeats this block with the same width, height and left/right margin
        // keys, so all icons come out the same size. Changing one key resizes all of them.
        final LinearLayout.LayoutParams whatsappIconParam = new LinearLayout.LayoutParams(
                configStore.dpToPx(configStore.getDimen("ir_sv_sb_icon_width", 35)),
                configStore.dpToPx(configStore.getDimen("ir_sv_sb_icon_height", 35)));
        whatsappIconParam.rightMargin = configStore.dpToPx(configStore.getDimen("ir_sv_sb_icon_right_margin", 8));
        whatsappIconParam.leftMargin = configStore.dpToPx(configStore.getDimen("ir_sv_sb_icon_left_margin", 8));
        whatsappIcon.setLayoutParams(whatsappIconParam);
        whatsappIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        //using whatsapp icon
        AppHelper appHelper = new AppHelper(context);
        // The lookup result decides whether the icon is shown. A null result leaves the WhatsApp
        // icon out of the bar.
        final ApplicationInfo WhatsappPackage = appHelper.getApplicationInfo("com.whatsapp");
        // Both conditions must hold: the package lookup is non-null and the options list contains
        // the string "13". If either fails, the listener below is still set, but the view is never
        // added to the bar.
        if (WhatsappPackage != null && options.contains("13")) { //whatsapp is installed
            Log.i("IR-CVC", "PackageName = " + WhatsappPackage.packageName);
            int whatsappIconRes = configStore.getDrawableId("ir_whatsapp");

            // A drawable ID other than zero for "ir_whatsapp" takes priority. When the ID is zero,
            // the icon installed with the app is loaded through the PackageManager instead.
            Drawable icon = whatsappIconRes != 0 ? context.getResources().getDrawable(whatsappIconRes) : WhatsappPackage.loadIcon(context.getPackageManager());
            whatsappIcon.setImageDrawable(icon);
            shareLinear.addView(whatsappIcon);
        }

        //share click listener
        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPackage limits the send intent to WhatsApp. createChooser below still wraps
                // it in a "Share via" dialog.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");
                // The message is caption, newline, then the URL with "?r=wa" appended. For
                // example, url "u" and caption "Hi" give "Hi\nu?r=wa". The Facebook and SMS
                // handlers append "?r=fb" and "?r=sms " instead.
                sendIntent.putExtra(Intent.EXTRA_TEXT, msgCaption1 + "\n" + url + "?r=wa");

                context.startActivity(Intent.createChooser(sendIntent, "Share via"));

                // Runs right after startActivity returns, so the invite is counted when the
                // chooser opens, whether or not the user completes the share.
                trackInvite("watsapp", userID, campaignID);
            }
        });


        //creating layout for fb icon
        ImageView fbIcon = new ImageView(context);
        final LinearLayout.LayoutParams fbIconParam = new LinearLayout.LayoutParams(
                configStore.dpToPx(configStore.getDimen("ir_sv_sb_icon_width", 35)),
                configStore.dpToPx(configStore.getDimen("ir_sv_sb_icon_height", 35)));
        fbIconParam.rightMargin = configStore.dpToPx(configStore.getDimen("ir_sv_sb_icon_right_margin", 8));
        fbIconParam.leftMargin = configStore.dpToPx(configStore.getDimen("ir_sv_sb_icon_left_margin", 8));
        fbIcon.setLayoutParams(fbIconParam);
        fbIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        //using fb icon
        final ApplicationInfo fbPackage = appHelper.getApplicationInfo("com.facebook.katana");

        // Shown only when the Facebook package lookup returns non-null and the options contain
        // "3". Its icon falls back the same way as WhatsApp's: the "ir_facebook" drawable first,
        // then the installed app icon.
        if (fbPackage != null && options.contains("3")) { //fb is installed
            Log.i("IR-CVC", "PackageName = " + fbPackage.packageName);
            int facebookIconRes = configStore.getDrawableId("ir_facebook");

            Drawable icon = facebookIconRes != 0 ? context.getResources().getDrawable(facebookIconRes) : fbPackage.loadIcon(context.getPackageManager());
            fbIcon.setImageDrawable(icon);
            shareLinear.addView(fbIcon);
        }

        //share click listener
        fbIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.facebook.katana");
                // Uses msgCaption2, not msgCaption1; only the WhatsApp message uses the first
                // caption.
                sendIntent.putExtra(Intent.EXTRA_TEXT, msgCaption2 + "\n" + url + "?r=fb");

                context.startActivity(Intent.createChooser(sendIntent, "Share via"));

                // Reported with the channel name "fbShare".
                trackInvite("fbShare", userID, campaignID);
            }
        });

        //creating layout for sms icon
        ImageView smsIcon = new ImageView(context);
        final LinearLayout.LayoutParams smsIconParam = new LinearLayout.LayoutParams(
                configStore.dpToPx(configStore.getDimen("ir_sv_sb_icon_width", 35)),
                configStore.dpToPx(configStore.getDimen("ir_sv_sb_icon_height", 35)));
        smsIconParam.rightMargin = configStore.dpToPx(configStore.getDimen("ir_sv_sb_icon_right_margin", 8));
        smsIconParam.leftMargin = configStore.dpToPx(configStore.getDimen("ir_sv_sb_icon_left_margin", 8));
        smsIcon.setLayoutParams(smsIconParam);
        smsIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        //using sms icon
        String defaultSmsPackage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? Telephony.Sms.getDefaultSmsPackage(context.getApplicationContext())
                : null;
        // On API levels below KitKat, defaultSmsPackage is null here, because
        // Telephony.Sms.getDefaultSmsPackage was only added in KitKat.
        ApplicationInfo smsPackage = appHelper.getApplicationInfo(defaultSmsPackage);
        // Shown only when a default SMS app is found and the options contain "14". The icon comes
        // from "ir_sms" when that ID is not zero, and otherwise from the SMS app itself.
        if (smsPackage != null && options.contains("14")) { //sms is installed
            final ApplicationInfo finalSmsPackage = smsPackage;

            Log.i("IR-CVC", "PackageName = " + finalSmsPackage.packageName);
            int smsIconRes = configStore.getDrawableId("ir_sms");

            Drawable icon = smsIconRes != 0 ? context.getResources().getDrawable(smsIconRes) : finalSmsPackage.loadIcon(context.getPackageManager());
            smsIcon.setImageDrawable(icon);
            shareLinear.addView(smsIcon);
        }

        //share click listener
        smsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API levels below KitKat, the click does nothing: no intent is sent and no
                // invite is tracked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The default SMS app is read again at click time rather than reusing the
                    // package found while building. A default changed after the bar was built is
                    // therefore the one used.
                    String defaultApplication = Telephony.Sms.getDefaultSmsPackage(context.getApplicationContext());
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage(defaultApplication);
                    // The trailing space after "sms" is part of the shared text.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, msgCaption2 + "\n" + url + "?r=sms ");
                    context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                    trackInvite("sms", userID, campaignID);
                }
            }
        });

        //creating layout for more icon
        ImageView moreIcon = new ImageView(context);
        final LinearLayout.LayoutParams moreIconParam = new LinearLayout.LayoutParams(
                configStore.dpToPx(configStore.getDimen("ir_sv_sb_icon_width", 35)),
                configStore.dpToPx(configStore.getDimen("ir_sv_sb_icon_height", 35)));
        moreIconParam.rightMargin = configStore.dpToPx(configStore.getDimen("ir_sv_sb_icon_right_margin", 8));
        moreIconParam.leftMargin = configStore.dpToPx(configStore.getDimen("ir_sv_sb_icon_left_margin", 8));
        moreIcon.setLayoutParams(moreIconParam);
        moreIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        //using more icon
        int moreIconRes = configStore.getDrawableId("more_icon");
        Drawable icon;
        // Unlike the app icons, this drawable has no fallback. The ID for "more_icon" is passed
        // straight to getDrawable.
        icon = context.getResources().getDrawable(moreIconRes);
        moreIcon.setImageDrawable(icon);
        // SRC_ATOP tints the icon's opaque pixels with the configured color, with a fallback of
        // "#0651f2".
        moreIcon.setColorFilter(configStore.getColor("ir_sv_sb_more_icon_filter", "#0651f2"), PorterDuff.Mode.SRC_ATOP);
        // Added with no package or options check, so the bar always holds at least this icon.
        shareLinear.addView(moreIcon);

        //share click listener
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setPackage call, so the chooser lists every app that accepts text/plain. This
                // is the only share intent that also carries a subject.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String to = "";
                // The order here is reversed from the other channels: URL first, a space, then
                // msgCaption2. No "?r=" suffix is added. For example, url "u" and caption "Join"
                // give "u Join".
                String linkAndMessage = url + " " + msgCaption2;
                to += linkAndMessage;
                // EXTRA_SUBJECT is set from emailSubject, which no other channel uses.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                sendIntent.putExtra(Intent.EXTRA_TEXT, to);
                context.startActivity(Intent.createChooser(sendIntent, "Share via"));

                // Reported with the channel name "referral_link_invites_app".
                trackInvite("referral_link_invites_app", userID, campaignID);

            }
        });

        // The caller owns the returned bar and must add it to a parent. Its layout params are set
        // for a LinearLayout parent.
        return shareLinear;
    }

    /**
     * Returns a white vertical frame wrapping one horizontal bar. The bar holds the URL as
     * selectable text on the left and a copy button on the right. The button copies the same URL
     * string.
     */
    public LinearLayout buildLinkRow(final String url) {
        LinearLayout outerFrame = new LinearLayout(context);
        LinearLayout.LayoutParams outerFrameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        outerFrame.setLayoutParams(outerFrameParam);
        outerFrame.setGravity(Gravity.CENTER);
        outerFrame.setOrientation(LinearLayout.VERTICAL);
        outerFrame.setBackgroundColor(Color.WHITE);

        LinearLayout addressBar = new LinearLayout(context);
        int addressBarShareMargin = configStore.dpToPx(configStore.getDimen("ir_sv_rl_left_right_padding", 12));
        // The configured side padding is doubled and used as the bar's left and right margin. For
        // example, if dpToPx returns 36 for the key, each side gets 72 px.
        addressBarShareMargin = 2 * addressBarShareMargin;
        addressBar.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams addressBarParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int addressBarShareTopPadding = configStore.dpToPx(configStore.getDimen("ir_sv_rl_top_padding", 9));
        int addressBarShareBottomPadding = configStore.dpToPx(configStore.getDimen("ir_sv_rl_bottom_margin", 3));
        // The bottom margin is read from "ir_sv_rl_bottom_margin", while the top uses
        // "ir_sv_rl_top_padding", with fallbacks of 3 and 9.
        addressBarParam.setMargins(addressBarShareMargin, addressBarShareTopPadding, addressBarShareMargin, addressBarShareBottomPadding);
        addressBar.setLayoutParams(addressBarParam);
        addressBar.setGravity(Gravity.CENTER_VERTICAL);
        // With a weight sum of 1.0 and zero widths, the children below split the bar by weight.
        // For example, a 1000 px wide bar gives the text 860 px (0.86) and the button 140 px
        // (0.14).
        addressBar.setWeightSum(1.0f);
        addressBar.setBackgroundColor(configStore.getColor("ir_sv_rl_background", "#ffffff"));
        // setElevation exists only from Lollipop onward, so older devices get a flat bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int elevationLevel = configStore.dpToPx(configStore.getInt("ir_sv_rl_elevation", 1));
            addressBar.setElevation(elevationLevel);
        }

        final TextView linkText = new TextView(context);
        linkText.setTextIsSelectable(true);
        // Width 0 plus weight 0.86 makes the layout assign the text's width from the weight. The
        // height comes from "ir_sv_rl_text_view_height" through dpToPx.
        LinearLayout.LayoutParams linkTextParam = new LinearLayout.LayoutParams(0, configStore.dpToPx(configStore.getInt("ir_sv_rl_text_view_height", 30)), 0.86f);
        linkText.setLayoutParams(linkTextParam);
        linkText.setTextColor((configStore.getColor("ir_sv_rl_text_color", "#000000")));
        linkText.setTextIsSelectable(true);
        try {
            int singleLineLp = configStore.getInt("ir_sv_rl_text_single_line", 1);
            // Only the value 2 gives multi-line, fully centered text. Any other value, including
            // the fallback 1, gives one line, vertically centered.
            if (singleLineLp != 2) {
                linkText.setSingleLine(true);
                linkText.setGravity(Gravity.CENTER_VERTICAL );
            } else {
                linkText.setSingleLine(false);
                linkText.setGravity(Gravity.CENTER);
            }
        } catch (Exception e) {
            // If reading the setting throws, the error is logged and the text falls back to the
            // single-line, vertically centered form.
            Logger.log(Logger.LogLevel.ERROR, "IR-CVC", "Error1 = " + e, 0);
            linkText.setSingleLine(true);
            linkText.setGravity(Gravity.CENTER_VERTICAL);
        }
        linkText.setBackgroundColor(configStore.getColor("ir_sv_rl_background", "#ffffff"));
        linkText.setText(url);
        final int aPadding = configStore.dpToPx(configStore.getInt("ir_sv_rl_tv_top_padding", 0));
        final int aPaddingBottom = configStore.dpToPx(configStore.getInt("ir_sv_rl_tv_bottom_padding", 0));
        final int aPaddingLeft = configStore.dpToPx(configStore.getInt("ir_sv_rl_tv_left_padding", 10));
        final int aPaddingRight = configStore.dpToPx(configStore.getInt("ir_sv_rl_tv_right_padding", 10));
        linkText.setPadding(aPaddingLeft, aPadding, aPaddingRight, aPaddingBottom);
        // The number is passed as a float with no unit, which TextView reads as scaled pixels. The
        // fallback 7 therefore means 7 sp.
        linkText.setTextSize(configStore.getInt("ir_sv_rl_text_size", 7));
        // Both the link text and the reward box read the same "ir_custom_font_typeface" key. The
        // style key differs, with a fallback of Typeface.NORMAL.
        linkText.setTypeface(configStore.getTypeface("ir_custom_font_typeface"), configStore.getTextStyle("ir_sv_rl_text_style", Typeface.NORMAL));
        addressBar.addView(linkText);

        ImageView copyButton = new ImageView(context);
        // Takes the remaining 0.14 of the bar's weight. Its height has its own key, so it can
        // differ from the text height.
        copyButton.setLayoutParams(new LinearLayout.LayoutParams(0, configStore.dpToPx(configStore.getInt("ir_sv_copy_btn_height", 30)), 0.14f));
        int padding = configStore.dpToPx(configStore.getInt("ir_sv_copy_btn_padding", 5));
        copyButton.setPadding(padding, padding, padding, padding);
        copyButton.setImageResource(R.drawable.copy_icon);
        // Tints the drawable white by default, drawn over a blue background by default.
        copyButton.setColorFilter(configStore.getColor("ir_sv_copy_btn_color_filter", "#ffffff"), PorterDuff.Mode.SRC_ATOP);
        copyButton.setBackgroundColor(configStore.getColor("ir_sv_copy_background", "#0651f2"));
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper appHelper = new AppHelper(context);
                // A new AppHelper is made on each click, and the url captured when the row was
                // built is copied, not the current text of linkText.
                appHelper.copyToClipboard(url);
            }
        });
        addressBar.addView(copyButton);

        outerFrame.addView(addressBar);
        return outerFrame;
    }

    /**
     * The border, fill and text colors come from the caller. Margins, padding, corner radius,
     * border width and text size come from configStore keys under "ir_reward_textB_". The returned
     * container holds one centered TextView with the reward message.
     */
    public LinearLayout buildRewardBox(final int strokeColor, int bgColor, int textColor, final String rewardMessage) {
        LinearLayout rewardTextBoxContainer = new LinearLayout(context);
        LinearLayout.LayoutParams rewardTextBoxParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rewardTextBoxParams.leftMargin = configStore.dpToPx(configStore.getInt("ir_reward_textB_left_margin", 25));
        rewardTextBoxParams.rightMargin = configStore.dpToPx(configStore.getInt("ir_reward_textB_right_margin", 25));
        rewardTextBoxParams.topMargin = configStore.dpToPx(configStore.getInt("ir_reward_textB_top_margin", 0));
        rewardTextBoxParams.bottomMargin = configStore.dpToPx(configStore.getInt("ir_reward_textB_bottom_margin", 10));
        rewardTextBoxContainer.setLayoutParams(rewardTextBoxParams);
        int paddingTop = configStore.dpToPx(configStore.getInt("ir_reward_textB_top_padding", 5));
        int paddingBottom = configStore.dpToPx(configStore.getInt("ir_reward_textB_bottom_padding", 5));
        int paddingLeft = configStore.dpToPx(configStore.getInt("ir_reward_textB_left_padding", 5));
        int paddingRight = configStore.dpToPx(configStore.getInt("ir_reward_textB_right_padding", 5));
        rewardTextBoxContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        GradientDrawable gdb = new GradientDrawable();
        // With the fallbacks, the corners get dpToPx(8) and the stroke gets dpToPx(1) in
        // strokeColor.
        int cornerRadius = configStore.dpToPx(configStore.getInt("ir_reward_textB_corner_radius", 8));
        gdb.setCornerRadius(cornerRadius);
        int borderWidth = configStore.dpToPx(configStore.getInt("ir_reward_textB_border_width", 1));
        gdb.setStroke(borderWidth, strokeColor);
        gdb.setColor(bgColor);
        // setBackground needs Jelly Bean or later. Below that, the box has no border or fill, only
        // padding and text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            rewardTextBoxContainer.setBackground(gdb);

        TextView tv = new TextView(context);
        LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(tvParam);
        tv.setText(rewardMessage);
        tv.setBackgroundColor(Color.TRANSPARENT);
        tv.setTextColor(textColor);
        tv.setGravity(Gravity.CENTER);
        // getDimen's result is used as sp here without going through dpToPx, unlike the margins
        // above.
        tv.setTextSize(configStore.getDimen("ir_reward_textB_text_size", 14));
        tv.setTypeface(configStore.getTypeface("ir_custom_font_typeface"), configStore.getTextStyle("ir_reward_textB_text_style", Typeface.NORMAL));
        rewardTextBoxContainer.addView(tv);

        return rewardTextBoxContainer;
    }

    /**
     * Returns a fixed-size TextView styled as a rounded button: dpToPx(142) by dpToPx(18) with the
     * fallbacks. A click copies the given message to the clipboard.
     */
    public TextView buildRewardButton(final String message) {
        TextView bt = new TextView(context);
        int width = configStore.dpToPx(configStore.getDimen("ir_reward_rcv_width", 142));
        int height = configStore.dpToPx(configStore.getDimen("ir_reward_rcv_height", 18));
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(width, height);
        bt.setLayoutParams(buttonParam);
        bt.setTextColor(configStore.getColor("ir_reward_rcv_text_color", "#ffffff"));
        bt.setText(message);
        bt.setGravity(Gravity.CENTER);

        // The rounded shape holds the border and fill colors. As in the reward box, it is applied
        // only from Jelly Bean onward.
        GradientDrawable gd = new GradientDrawable();
        int cornerRadius = configStore.dpToPx(configStore.getInt("ir_reward_rcv_corner_radius", 6));
        gd.setCornerRadius(cornerRadius);
        int borderRadius = configStore.dpToPx(configStore.getInt("ir_reward_rcv_border_width", 1));
        gd.setStroke(borderRadius, configStore.getColor("ir_reward_rcv_border_color", "#00a5ff"));
        gd.setColor(configStore.getColor("ir_reward_rcv_background", "#0666F9"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bt.setBackground(gd);
        }
        // The message captured at build time is what gets copied; later changes to the view's text
        // are not picked up.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AppHelper(context).copyToClipboard(message);
            }
        });
        return bt;
    }

    /**
     * Builds a tab label in the unselected color with a small badge shape after the text. This
     * differs from the unselected tab, which has no badge and matches its parent's height.
     */
    LinearLayout buildBadgedTab(String tabText) {
        LinearLayout tv = new LinearLayout(context);
        // Height is WRAP_CONTENT here, while both other tab builders use MATCH_PARENT.
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(tvLayoutParams);
        tv.setOrientation(LinearLayout.HORIZONTAL);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.TRANSPARENT);

        TextView tvTabText = new TextView(context);
        LinearLayout.LayoutParams tvTabTextParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvTabText.setLayoutParams(tvTabTextParams);
        tvTabText.setBackgroundColor(Color.TRANSPARENT);


        tvTabText.setText(tabText);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tvTabText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }
        tvTabText.setTextColor(configStore.getColor("ir_tab_title_unselected_color", "#828282"));
        tvTabText.setTypeface(configStore.getTypeface("ir_custom_font_typeface"), configStore.getTextStyle("ir_tab_title_text_style", Typeface.BOLD));
        tvTabText.setTextSize(configStore.getDimen("ir_tab_title_size", 14));
        tv.addView(tvTabText);

        // A vertical wrapper that fills the tab's height and holds the badge ImageView. The badge
        // therefore sits at the wrapper's top rather than centered on the text.
        LinearLayout circleShape = new LinearLayout(context);
        LinearLayout.LayoutParams defaultBadgeParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        circleShape.setLayoutParams(defaultBadgeParams);
        circleShape.setOrientation(LinearLayout.VERTICAL);
        tv.addView(circleShape);
        ImageView imageView = new ImageView(context);
        // Width and height are raw settings, converted to pixels in the next statement. With the
        // fallbacks, that is dpToPx(5) by dpToPx(5).
        int width = configStore.getDimen("ir_tab_badge_width", 5);
        int height = configStore.getDimen("ir_tab_badge_height", 5);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(configStore.dpToPx(width), configStore.dpToPx(height)));
        circleShape.addView(imageView);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(configStore.getColor("ir_tab_badge_color", "#e23131"));

        try {
            // A zero ID means the key resolves to nothing, and the badge stays an oval.
            int circleLp = configStore.getIntegerId("ir_tab_badge_shape");
            if (circleLp != 0) {
                int shapeId = context.getResources().getInteger(circleLp);
                // The integer value chooses the shape: 3 gives a rectangle, 2 a ring, and any
                // other value an oval.
                switch (shapeId) {
                    case 3:
                        shape.setShape(GradientDrawable.RECTANGLE);
                        break;
                    case 2:
                        shape.setShape(GradientDrawable.RING);
                        break;
                    default:
                        shape.setShape(GradientDrawable.OVAL);
                        break;
                }
            } else {
                shape.setShape(GradientDrawable.OVAL);
            }
        } catch (Exception e) {
            // Any exception while reading the shape setting is logged, and the badge falls back to
            // an oval.
            Logger.log(Logger.LogLevel.ERROR, "IR-CVC", "Error2 = " + e, 0);
            shape.setShape(GradientDrawable.OVAL);
        }
        // Below Jelly Bean, the shape is never attached, so the badge stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            imageView.setBackground(shape);

        return tv;
    }

    /**
     * Builds a tab label filling its parent, with only the text view. It matches
     * buildUnselectedTab except for the color key, with a fallback of "#0651f2" here.
     */
    LinearLayout buildSelectedTab(String tabText) {
        LinearLayout tv = new LinearLayout(context);
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(tvLayoutParams);
        tv.setOrientation(LinearLayout.HORIZONTAL);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.TRANSPARENT);

        TextView tvTabText = new TextView(context);
        LinearLayout.LayoutParams tvTabTextParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvTabText.setLayoutParams(tvTabTextParams);
        tvTabText.setBackgroundColor(Color.TRANSPARENT);

        tvTabText.setText(tabText);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tvTabText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }
        // Only the color differs from the unselected tab. The typeface, style and size keys are
        // the same, so both states render at the same size.
        tvTabText.setTextColor(configStore.getColor("ir_tab_title_selected_color", "#0651f2"));
        tvTabText.setTypeface(configStore.getTypeface("ir_custom_font_typeface"), configStore.getTextStyle("ir_tab_title_text_style", Typeface.BOLD));
        tvTabText.setTextSize(configStore.getDimen("ir_tab_title_size", 14));
        tv.addView(tvTabText);
        return tv;
    }

    LinearLayout buildUnselectedTab(String tabText) {
        LinearLayout tv = new LinearLayout(context);
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(tvLayoutParams);
        tv.setOrientation(LinearLayout.HORIZONTAL);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.TRANSPARENT);

        TextView tvTabText = new TextView(context);
        LinearLayout.LayoutParams tvTabTextParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvTabText.setLayoutParams(tvTabTextParams);
        tvTabText.setBackgroundColor(Color.TRANSPARENT);

        tvTabText.setText(tabText);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tvTabText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }
        // Uses the same unselected color key and fallback, "#828282", as the badged tab's text.
        tvTabText.setTextColor(configStore.getColor("ir_tab_title_unselected_color", "#828282"));
        tvTabText.setTypeface(configStore.getTypeface("ir_custom_font_typeface"), configStore.getTextStyle("ir_tab_title_text_style", Typeface.BOLD));
        tvTabText.setTextSize(configStore.getDimen("ir_tab_title_size", 14));
        tv.addView(tvTabText);
        return tv;
    }


    /**
     * Called from each share click with that channel's name. It passes the user and campaign IDs
     * on so the invite can be counted.
     */
    private void trackInvite(String source, int userID, int campaignID) {
        Log.i("IR-CVC", "InTrackInvite!!!!!\n" +
                "Value passed here:  Source = " + source);
        // The Bundle keys "userID", "campaignID" and "source" are what InviteCountUpdater receives
        // together with the stored preferences.
        Bundle bundle = new Bundle();
        bundle.putInt("userID", userID);
        bundle.putInt("campaignID", campaignID);
        bundle.putString("source", source);
        InviteCountUpdater inviteCountUpdater = new InviteCountUpdater(context,
                new PreferenceStore(context).getPreferences(), bundle);
        // Runs once per share click. Repeated clicks on the same icon each trigger a separate
        // update.
        inviteCountUpdater.updatePoints();
    }


}
