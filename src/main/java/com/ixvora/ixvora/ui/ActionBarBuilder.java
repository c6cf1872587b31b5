/*
 * Builds a horizontal action bar view for an activity from string resources looked up through
 * ResourceHelper, and sets the window status bar color on Lollipop and later. createActionBar
 * reads each optional resource in turn (background, title text and color, close-button content and
 * tint) and falls back to built-in defaults, logging a warning through IxvoRaImpl.log when a color
 * string is malformed. Image URLs are fetched by BitmapLoadTask and applied when its callback
 * fires, so those backgrounds and icons can appear after the bar has been returned. Both
 * close-button variants notify IxvoRaImpl and then finish the activity.
 */
package com.ixvora.ixvora.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvora.ixvora.IxvoRaImpl;
import com.ixvora.ixvora.helper.ResourceHelper;
import com.ixvora.ixvora.listeners.OnBitmapReady;
import com.ixvora.ixvora.utils.BitmapLoadTask;

public class ActionBarBuilder {
    private Activity activity;
    /**
     * Holds the close control built by createActionBar, either the image button or the text
     * fallback; it is added to the bar only when non-null.
     */
    private View actionButton;
    /**
     * Starts true and is cleared only when a background value is accepted; it lives on the
     * instance, so its value carries into later calls of createActionBar.
     */
    private Boolean invalidColorFlag = true;
    /**
     * Raw ir_btnTintColor value: set with getStringOrNull for the image button and read again with
     * getString for the text button.
     */
    private String tintColor;
    private static String logTag = "IR-CAb";
    public ActionBarBuilder(Activity activity) {
        this.activity = activity;
        this.config = new ResourceHelper(activity);
    }

    //ActionBar set background,  background image and title
    private ImageButton closeButton ;
    /**
     * Source of every resource lookup, color parse and dp conversion in this class.
     */
    private ResourceHelper config;

    /**
     * Returns a bar laid out left to right as a 0.6-weight spacer, the title, a 0.4-weight spacer,
     * the optional close control and a 25px trailing spacer. With weightSum 1.0 the two spacers
     * split the leftover width 60/40, which pushes the title past the middle.
     */
    public View createActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(this.config.getColorOrDefault("ir_statusBarColor", "#4cae4c"));
        }
        final Typeface typeface = this.config.getTypeface("ir_fontStyle");
        final LinearLayout actionBar = new LinearLayout(this.activity);
        // The 55dp height is converted to pixels, but the padding on the next line is given in raw
        // pixels.
        actionBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.config.dpToPx(55)));
        actionBar.setOrientation(LinearLayout.HORIZONTAL);
        actionBar.setPadding(20, 30, 20, 30);

        // A zero id means the resource is not defined. All background handling is then skipped and
        // the bar keeps no background.
        int stringId = this.config.getStringId("ir_actionbarBackground");

        if (stringId != 0) {
            String background = this.activity.getString(stringId);
            // Looked up before the value is classified, so a value that names a drawable resource
            // is used as a resource image rather than parsed as a color.
            int drawableId = this.config.getDrawableId(background);

            boolean visible = true;
            boolean image2 = false;
            if (background != null && !background.isEmpty()) {
                // The extension check comes first, so a value ending in an image extension is
                // treated as a URL even when the drawable lookup also matched.
                if (background.endsWith(".jpg") || background.endsWith(".png") || background.endsWith(".jpeg") || background.endsWith(".gif")) {
                    image2 = true;//image URL
                } else if (drawableId == 0) {

                    // This color branch runs only when no drawable matched. Every path in it sets
                    // visible to false, so the resource-image block below is skipped.
                    if (background.startsWith("rgba(")) {
                        invalidColorFlag = false;
                        // The four components go to Color.argb in order, so index 0 is used as
                        // alpha and indexes 1 to 3 as red, green and blue.
                        int[] colors = this.config.parseColorComponents(background);
                        // Below Jelly Bean the rgba color is not applied, yet the flag is already
                        // cleared, so the bar ends up with no background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            actionBar.setBackground(new ColorDrawable(Color.argb(colors[0], colors[1], colors[2], colors[3])));
                        }

                    } else if (background.startsWith("#")) {
                        invalidColorFlag = false;
                        // Only the seven-character #RRGGBB form is accepted. For example, #FF0000
                        // passes, while #F00 (length 4) and #80FF0000 (length 9) fall back to the
                        // default color.
                        if (background.length() == 7) {//for a proper hex code
                            try {
                                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(background)));
                            } catch (IllegalArgumentException e) {
                                invalidColorFlag = true;
                            }
                        } else {
                            invalidColorFlag = true;
                        }
                    } else {
                        invalidColorFlag = true;
                    }
                    visible = false;
                }
            } else {
                // For an empty value nothing is applied and the flag is left as it was, so on a
                // fresh builder the default color is used.
                visible = false;
            }

            // Still true here only for an image URL or for a value that names a drawable resource.
            if (visible != false) {
                if (image2) {
                    invalidColorFlag = false;
                    // The load is asynchronous: the bar is returned first, and the bitmap becomes
                    // its background when the callback runs.
                    new BitmapLoadTask(new OnBitmapReady() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            actionBar.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    }).execute(background);
                } else {
                    try {
                        invalidColorFlag = false;
                        // A failure while loading the resource is only logged. The flag was
                        // already cleared, so the default color is not applied in that case.
                        actionBar.setBackgroundDrawable(this.activity.getResources().getDrawable(drawableId));
                    } catch (Exception e) {
                        Log.e(logTag, "Error1 = " + e);
                    }
                }
            }

            // Covers every malformed or unrecognised color value and, on a fresh builder, an empty
            // one. The fallback comes from ir_actionbarDefaultBg, or from #3F51B5 when that
            // resource is not set.
            if (invalidColorFlag == true) {
                IxvoRaImpl.log("Color Code Warning", "Hex color code format is not correct. Correct format is: #RRGGBB");
                actionBar.setBackgroundDrawable(new ColorDrawable(this.config.getColorOrDefault("ir_actionbarDefaultBg", "#3F51B5")));
            }
        }

        actionBar.setGravity(Gravity.CENTER_VERTICAL);
        actionBar.setWeightSum(1.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.6F);
        View view = new View(this.activity);
        view.setLayoutParams(layoutParams);
        TextView title = new TextView(this.activity);
        LinearLayout.LayoutParams layoutMargins = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(layoutMargins);

        String titleText = null;

        // The title depends on the runtime class name of the activity: a class named ShareScreen
        // gets the sharing title, and any other class gets the login title.
        if(this.activity.getClass().getSimpleName().equals("ShareScreen")) {
            titleText = this.config.getStringOrDefault("ir_actionbarShareScreenTitle", "Sharing Screen");
        } else {
            titleText = this.config.getStringOrDefault("ir_actionbarLoginScreenTitle", "Login Screen");
        }

        title.setText(titleText);
        // Replaces the LinearLayout params assigned a few lines above; only these centered params
        // stay on the title.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(params);
        // setTextSize with only a float argument uses sp units, so the default 15 means 15sp.
        title.setTextSize((float)this.config.getPositiveIntegerOrDefault("ir_titleFontSize", 15));


        // The title color follows the same rules as the background: rgba(...) or an exact
        // seven-character #RRGGBB. Anything else logs a warning and uses
        // ir_actionbarDefaultTitleColor, or #4cae4c if that is not set.
        int idTitleColor = this.config.getStringId("ir_actionbarTitleColor");

        if (idTitleColor != 0) {
            String color = this.activity.getResources().getString(idTitleColor);
            // At first, true only means the value is non-empty and worth parsing. The flag is then
            // reused as the invalid marker, so each accepted branch sets it to false and an empty
            // value ends up true.
            Boolean betweenInvitesInvalid = !color.isEmpty() && !color.equals(null) ? true : false;
            if (betweenInvitesInvalid) {
                int[] colors;
                if (color.startsWith("rgba(")) {
                    betweenInvitesInvalid = false;
                    colors = this.config.parseColorComponents(color);
                    title.setTextColor(Color.argb(colors[0], colors[1], colors[2], colors[3]));
                } else if (color.startsWith("#")) {
                    if (color.length() == 7) {//for a proper hex code
                        betweenInvitesInvalid = false;
                        try {
                            title.setTextColor(Color.parseColor(color));
                        } catch (IllegalArgumentException e) {
                            betweenInvitesInvalid = true;
                        }
                    } else {
                        betweenInvitesInvalid = true;
                    }
                } else {
                    betweenInvitesInvalid = true;
                }
            } else {
                betweenInvitesInvalid = true;
            }

            if (betweenInvitesInvalid == true) {
                IxvoRaImpl.log("Color Code Warning", "Hex color code format is not correct. Correct format is: #RRGGBB");
                title.setTextColor(this.config.getColorOrDefault("ir_actionbarDefaultTitleColor", "#4cae4c"));
            }
        } else {
            // Without the resource, the title uses #4cae4c directly and skips the
            // default-title-color resource.
            title.setTextColor(Color.parseColor("#4cae4c"));
        }

        // The default style 1 equals Typeface.BOLD, so the title is bold unless
        // ir_actionbarTitleStyle gives another style.
        title.setTypeface(typeface, this.config.getFontStyle("ir_actionbarTitleStyle", 1));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.4F);
        View actionView = new View(this.activity);
        actionView.setLayoutParams(layoutParams1);
        // cndt1 stays true while an image close button is still possible, and clickable records
        // that one was configured. If either is false at the end, the text button is built
        // instead.
        Boolean cndt1 = true;
        Boolean clickable = false;
        // Without this resource, this call builds no close control.
        int actionbarButtonTitle = this.config.getStringId("ir_actionbarButtonTitle");
        if (actionbarButtonTitle != 0) {
            String buttonTitle = this.activity.getResources().getString(actionbarButtonTitle);

            if (!buttonTitle.isEmpty() && !buttonTitle.equals(null)) {
                // The button value is classified in priority order: a drawable resource name gives
                // option 1, an image-extension URL gives option 0, and anything else is plain text
                // for the fallback button. For example, a value like Close that names no drawable
                // and has no image extension sets cndt1 to false.
                int drawableId = this.config.getDrawableId(buttonTitle);
                int clickableOption = 0;

                if (drawableId != 0) {
                    clickableOption = 1;
                } else if(buttonTitle.endsWith(".jpg") || buttonTitle.endsWith(".png") || buttonTitle.endsWith(".gif") || buttonTitle.endsWith(".jpeg") ){
                    clickableOption = 0;//image URL
                } else  {
                    cndt1 = false;
                }

                // Read here for the image button; the text-button path reads the same key again on
                // its own.
                this.tintColor = this.config.getStringOrNull("ir_btnTintColor");


                if (cndt1 == true) {
                    closeButton = new ImageButton(this.activity);
                    closeButton.setAdjustViewBounds(true);//To maintain aspect ratio
                    RelativeLayout container = new RelativeLayout(this.activity);
                    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Width and height are raw pixels (default 50) and also become the button's
                    // minimum size.
                    containerParams.width = this.config.getPositiveIntegerOrDefault("ir_closeBtnWidth", 50);
                    containerParams.height = this.config.getPositiveIntegerOrDefault("ir_closeBtnHeight", 50);
                    container.setLayoutParams(containerParams);
                    // lm is the same object as containerParams, so the centering rule added below
                    // lands on the params the button finally uses.
                    final RelativeLayout.LayoutParams lm = containerParams;

                    closeButton.setMinimumWidth(lm.width);
                    closeButton.setMinimumHeight(lm.height);

                    lm.addRule(RelativeLayout.CENTER_IN_PARENT);

                    if (clickableOption == 1) {
                        clickable = true;
                        // The resource image is set as the button background, not its image, so
                        // the tint has to be applied to the drawable itself.
                        final Drawable drawable = this.activity.getResources().getDrawable(drawableId);
                        closeButton.setBackgroundDrawable(drawable);//Set the resource image as close button image. below in try-catch we check if color code is right or not
                        try {
                            if (this.tintColor != null && !this.tintColor.isEmpty()) {
                                if (this.tintColor.startsWith("#")) {
                                    // The tint accepts #RRGGBB or rgba(...). A # value of another
                                    // length, or any other text, tints white (-1 is 0xFFFFFFFF),
                                    // and a missing tint leaves the image untouched.
                                    if (this.tintColor.length() == 7) {//for a proper hex code
                                        drawable.setColorFilter(Color.parseColor(this.tintColor), PorterDuff.Mode.SRC_ATOP);
                                    } else {
                                        IxvoRaImpl.log("Color Code Warning", "Hex color code format is not correct. Correct format is: #RRGGBB");
                                        drawable.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
                                    }
                                } else if (this.tintColor.startsWith("rgba(")) {
                                    int[] sw = this.config.parseColorComponents(this.tintColor);
                                    drawable.setColorFilter(Color.argb(sw[0], sw[1], sw[2], sw[3]), PorterDuff.Mode.SRC_ATOP);
                                } else {
                                    drawable.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure such as #ZZZZZZ turns this into the text button,
                            // which then replaces actionButton.
                            cndt1 = false;//IF color code wrong then set default text button
                        }
                    } else if (clickableOption == 0) {//if it is a URL
                        clickable = true;
                        // The bitmap becomes the button's image when it arrives. The color filter
                        // set just below stays on the ImageButton, so it also applies to an image
                        // loaded later.
                        new BitmapLoadTask(new OnBitmapReady() {
                            @Override
                            public void onBitmapReady(Bitmap bitmap) {
                                closeButton.setImageBitmap(bitmap);
                            }
                        }).execute(buttonTitle);
                        if (this.tintColor != null && !this.tintColor.isEmpty()) {
                            if (this.tintColor.startsWith("#")) {
                                if (this.tintColor.length() == 7) {//for a proper hex code
                                    closeButton.setColorFilter(Color.parseColor(this.tintColor), PorterDuff.Mode.SRC_ATOP);
                                } else {
                                    IxvoRaImpl.log("Color Code Warning", "Hex color code format is not correct. Correct format is: #RRGGBB");
                                    closeButton.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);//Default color is white
                                }
                            } else if (this.tintColor.startsWith("rgba(")) {
                                int[] colors = this.config.parseColorComponents(this.tintColor);
                                closeButton.setColorFilter(Color.argb(colors[0], colors[1], colors[2], colors[3]), PorterDuff.Mode.SRC_ATOP);
                            } else {
                                closeButton.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);//Default color is white
                            }
                        }
                    } else {
                        clickable = false;
                    }

                    // The close notification is sent before the activity is asked to finish.
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            IxvoRaImpl.notifyCloseButton();
                            ActionBarBuilder.this.activity.finish();//Close the activity
                        }
                    });
                    closeButton.setLayoutParams(lm);
                    // Recorded here, but overwritten if the fallback text button is built below.
                    this.actionButton = closeButton;
                }
            } else {
                clickable = false;
            }

            // Reached when the button value is empty, is plain text, or has a tint that failed to
            // parse.
            if (clickable == false || cndt1 == false) {//If buttontext is not given then use default text("Done")
                Button btn2 = new Button(this.activity);
                btn2.setBackgroundColor(Color.TRANSPARENT);

                RelativeLayout container = new RelativeLayout(this.activity);
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                container.setLayoutParams(containerParams);
                final RelativeLayout.LayoutParams lm = containerParams;
                // Width uses getIntegerOrDefault while height uses the positive variant; both
                // default to 150 pixels.
                lm.width = this.config.getIntegerOrDefault("ir_closeBtnWidth", 150);
                lm.height = this.config.getPositiveIntegerOrDefault("ir_closeBtnHeight", 150);

                btn2.setMinimumWidth(lm.width);
                btn2.setMinimumHeight(lm.height);

                lm.addRule(RelativeLayout.CENTER_IN_PARENT);//center text

                btn2.setAllCaps(false);
                btn2.setTextSize((float)this.config.getPositiveIntegerOrDefault("ir_closeBtnFontSize", 15));//Close button font size
                // When the resource is defined, the tint is read again and overrides any value
                // kept from the image path; otherwise the earlier field value stays.
                int tintColorId = this.config.getStringId("ir_btnTintColor");

                if (tintColorId != 0) {
                    this.tintColor = this.activity.getString(tintColorId);
                }

                // Same tint rules as the image button, applied here to the text color: white for a
                // bad hex length or an unknown format, and the Button's own text color when no
                // tint is set.
                if (this.tintColor != null && !this.tintColor.isEmpty()) {
                    if (this.tintColor.startsWith("#")) {
                        if (this.tintColor.length() == 7) {
                            btn2.setTextColor(Color.parseColor(this.tintColor));//if color is a proper hex value
                        } else {
                            IxvoRaImpl.log("Color Code Warning", "Hex color code format is not correct. Correct format is: #RRGGBB");
                            btn2.setTextColor(-1);
                        }
                    } else if (this.tintColor.startsWith("rgba(")) {
                        int[] colors = this.config.parseColorComponents(this.tintColor);
                        btn2.setTextColor(Color.argb(colors[0], colors[1], colors[2], colors[3]));
                    } else {
                        btn2.setTextColor(-1);
                    }
                }

                // Titles of 1 to 15 characters are shown as given. An empty value or a
                // 20-character one shows Done and logs the length warning, even when the value was
                // empty.
                if (buttonTitle.length() <= 15 && buttonTitle.length() > 0) {
                    btn2.setText(buttonTitle);
                } else {
                    btn2.setText("Done");//Default text
                    IxvoRaImpl.log("Text Length Warning", "Done button text cannot be more than 15 characters.");
                }

                // Uses the title style key, so the button text matches the title's style.
                btn2.setTypeface(typeface, this.config.getFontStyle("ir_actionbarTitleStyle", 1));
                btn2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        IxvoRaImpl.notifyCloseButton();
                        ActionBarBuilder.this.activity.finish();//Close the activity
                    }
                });
                btn2.setLayoutParams(lm);
                this.actionButton = btn2;
            }
        }

        // A fixed 25px-wide, full-height spacer (-1 is MATCH_PARENT) keeps the close control away
        // from the right edge.
        View view1 = new View(this.activity);
        LinearLayout.LayoutParams dummy = new LinearLayout.LayoutParams(25, -1);

        view1.setLayoutParams(dummy);
        // Children are added in display order, left to right.
        actionBar.addView(view);
        actionBar.addView(title);
        actionBar.addView(actionView);
        // Null only if no close control has been built on this builder.
        if (this.actionButton != null) {
            actionBar.addView(this.actionButton);
        }

        actionBar.addView(view1);
        return actionBar;
    }

}
