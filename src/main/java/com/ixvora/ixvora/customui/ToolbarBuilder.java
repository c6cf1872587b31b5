/*
 * Builds a horizontal header bar for an activity in code. The bar has a back area on the left that
 * closes the activity and a centre area with an optional icon and a title. Call create() and then
 * build(). build first loads a ResourceHelper and a typeface, then reads sizes, colours, texts and
 * font styles under ir_ab_* names, passing literal defaults. Any exception during building is
 * logged, and whatever layout exists so far is returned.
 */
package com.ixvora.ixvora.customui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvora.ixvora.IxvoRaImpl;
import com.ixvora.ixvora.helper.ResourceHelper;
import com.ixvora.ixvora.utils.Logger;

public class ToolbarBuilder {

    private Activity activity;
    private ResourceHelper config;
    /**
     * Used for both texts; it stays DEFAULT until loadConfig replaces it.
     */
    private Typeface typeface = Typeface.DEFAULT;

    public static ToolbarBuilder create(Activity activity) {
        // Each builder keeps the activity passed to its own create() call.
        ToolbarBuilder builder = new ToolbarBuilder();
        builder.activity = activity;

        return builder;
    }

    public LinearLayout build() {
        // Must run first, because every size, colour and text below comes from config.
        loadConfig();

        LinearLayout headerBar = null;

        // If loadConfig failed, config is null and the first config call throws. headerBar has
        // already been created by then, so the bare LinearLayout is still returned.
        try {
            // action bar
            int actionBarHeight;
            headerBar = new LinearLayout(activity);
            actionBarHeight = config.dpToPx(config.getPositiveIntegerOrDefault("ir_ab_height", 50));
            LinearLayout.LayoutParams headerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    actionBarHeight);
            headerBar.setLayoutParams(headerParam);
            // The weights sum to 1: the back area takes 0.25 and the centre takes 0.75 of the
            // width left after padding. With 400 px left, the back area gets 100 px and the centre
            // 300 px.
            headerBar.setWeightSum(1);
            headerBar.setOrientation(LinearLayout.HORIZONTAL);
            headerBar.setBackgroundColor(config.getColorOrDefault("ir_ab_background", "#ffffff"));
            // Each padding goes through config.dpToPx; the defaults are 8 on the left, right and
            // top and 0 at the bottom.
            int left_padding = config.dpToPx(config.getIntegerOrDefault("ir_ab_left_padding", 8));
            int right_padding = config.dpToPx(config.getIntegerOrDefault("ir_ab_right_padding", 8));
            int top_padding = config.dpToPx(config.getIntegerOrDefault("ir_ab_top_padding", 8));
            int bottom_padding = config.dpToPx(config.getIntegerOrDefault("ir_ab_bottom_padding", 0));
            headerBar.setPadding(left_padding, top_padding, right_padding, bottom_padding);

            // back action
            LinearLayout back = new LinearLayout(activity);
            back.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.25f));
            back.setBackgroundColor(Color.TRANSPARENT);
            headerBar.addView(back);
            // The whole back area, including its icon and text, is the tap target, since neither
            // child has a click listener of its own.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeActivity();
                }
            });

            // close image
            int closeId = activity.getResources().getIdentifier("back_icon", "drawable", activity.getPackageName());
            // getIdentifier returns 0 when the app has no drawable named back_icon, so in that
            // case the icon is left out.
            if (closeId != 0) {
                ImageView closeImage = new ImageView(activity);
                LinearLayout.LayoutParams closeParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                int marginRight = config.getIntegerOrDefault("ir_ab_back_img_right_margin", 2);
                closeParam.rightMargin = config.dpToPx(marginRight);
                closeImage.setLayoutParams(closeParam);
                // setBackground exists from API 16; on older versions the image view is added with
                // no drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    closeImage.setBackground(activity.getResources().getDrawable(closeId));
                }
                back.addView(closeImage);
            }

            // close text
            String backText = config.getStringOrNull("ir_ab_back_text");
            // No back text is added when the string is missing or empty, which leaves the icon
            // alone.
            if (backText != null && !backText.isEmpty()) {
                TextView backTextView = new TextView(activity);
                backTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                back.addView(backTextView);
                backTextView.setText(backText);
                backTextView.setBackgroundColor(Color.TRANSPARENT);
                int textColor = config.getColorOrDefault("ir_ab_back_text_color", "#000000");
                backTextView.setTextColor(textColor);
                int textSize = config.getPositiveIntegerOrDefault("ir_ab_back_text_size", 7);
                // setTextSize(float) reads its argument as sp, so the configured size is passed
                // as is.
                backTextView.setTextSize(textSize);
                // The style from config, such as bold, is applied on top of the loaded typeface.
                backTextView.setTypeface(typeface, config.getFontStyle("ir_ab_back_text_style", Typeface.NORMAL));
            }

            // center action
            LinearLayout center = new LinearLayout(activity);
            center.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.75f));
            center.setBackgroundColor(Color.TRANSPARENT);
            center.setGravity(Gravity.CENTER_VERTICAL);
            // The value 5 goes through dpToPx like the other sizes, for the left and right inner
            // padding.
            center.setPadding(config.dpToPx(5), 0, config.dpToPx(5), 0);
            headerBar.addView(center);

            // left image
            int leftImageId = activity.getResources().getIdentifier("rupee_icon", "drawable", activity.getPackageName());
            // The title icon is optional in the same way: without a drawable named rupee_icon, no
            // image is added.
            if (leftImageId != 0) {
                ImageView leftImage = new ImageView(activity);
                LinearLayout.LayoutParams leftParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                int marginRight = config.getIntegerOrDefault("ir_ab_title_img_right_margin", 5);
                leftParam.rightMargin = config.dpToPx(marginRight);
                leftImage.setLayoutParams(leftParam);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    leftImage.setBackground(activity.getResources().getDrawable(leftImageId));
                }
                center.addView(leftImage);
            }

            // title
            TextView titleView = new TextView(activity);
            titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            center.addView(titleView);
            titleView.setText(config.getStringOrDefault("ir_ab_title_text", "REFER and EARN"));
            int titleTextColor = config.getColorOrDefault("ir_ab_title_text_color", "#000000");
            titleView.setTextColor(titleTextColor);
            int titleTextSize = config.getIntegerOrDefault("ir_ab_title_text_size", 10);
            titleView.setTextSize(titleTextSize);
            int titleTextStyle = config.getFontStyle("ir_ab_title_text_style", Typeface.NORMAL);
            titleView.setTypeface(typeface, titleTextStyle);

        } catch (Exception ex) {
            Logger.log(Logger.LogLevel.ERROR, "IR-DSA", "Error1 = " + ex, 0);
        }

        // Null only if creating the LinearLayout itself threw.
        return headerBar;
    }

    private void loadConfig() {
        try {
            // Failures here are only logged. They leave config null, and build then fails at its
            // first config call.
            config = new ResourceHelper(activity);
            typeface = config.getTypeface("ir_custom_font_typeface");
        } catch (Exception ex) {
            Logger.log(Logger.LogLevel.ERROR, "IR-DSA", "Error2 = " + ex, 0);
        }
    }

    private void closeActivity() {
        try {
            // The close is reported before finish(). Both calls sit in one try, so an exception
            // from notifyCloseButton skips finish().
            IxvoRaImpl.notifyCloseButton();
            activity.finish();
        } catch (Exception ex) {
            Logger.log(Logger.LogLevel.ERROR, "IR-DSA", "Error3 = " + ex, 0);
        }
    }
}
