package com.ixvora.ixvora.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import com.ixvora.ixvora.IxvoRaImpl;
import com.ixvora.ixvora.utils.Logger;

public class ResourceHelper {
    private Context context;

    public ResourceHelper(Context context) {
        this.context = context;
    }

    public int getDrawableId(String drawableName) {
        // getIdentifier returns 0 when no such resource exists; callers test for 0.
        int resID = this.context.getResources().getIdentifier(drawableName, "drawable", this.context.getPackageName());
        return resID;
    }

    public int getStringId(String stringName) {
        int resID = this.context.getResources().getIdentifier(stringName, "string", this.context.getPackageName());
        return resID;
    }

    public int getIntegerId(String integerName) {
        int resID = this.context.getResources().getIdentifier(integerName, "integer", this.context.getPackageName());
        return resID;
    }

    private int getColorId(String color) {
        int resID = this.context.getResources().getIdentifier(color, "color", this.context.getPackageName());
        return resID;
    }

    //shows a toast on screen
    public void showErrorToast(boolean shouldRunOnUIThread) {
        String msg = "Something went wrong";
        try {
            msg = getStringOrDefault("ir_err_msg", msg);
        } catch (Exception e) {
            IxvoRaImpl.log("IR-UIU ", "Error1 = " + e);
        }
        // Posting to the main looper lets this be called from a background thread, where a Toast
        // can't be shown directly.
        if (shouldRunOnUIThread) {
            final String finalMsg = msg;
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, finalMsg, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    public Typeface getTypeface(String fontName) {

        try {
            int stringId = getStringId(fontName);
            // The string resource holds an asset path; a missing name, an empty path or a failed
            // load all give Typeface.DEFAULT.
            if (stringId != 0) {
                String path = context.getString(stringId);
                if (!path.isEmpty()) {
                    return Typeface.createFromAsset(context.getAssets(), path);
                }
                return Typeface.DEFAULT;
            }
            return Typeface.DEFAULT;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    //parses a color from string of format rgba(18.000000,13.000000,16.000000,0.400000)
    public int[] parseColorComponents(String color) {
        //This array will hold following values
        //[0] alpha
        //[1] red
        //[2] green
        //[3] blue

        int[] rgba = new int[4];

        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        //remove the text from the string that comes before '(' and after ')'
        String x = color.substring(color.indexOf("(") + 1, color.lastIndexOf(")"));

        //splits the component on the basis of ',' and returns the String array
        String[] components = x.split(",");

        //initializing the color integer values
        Integer red = (int) Double.parseDouble(components[0]);
        // Fractions are dropped, not rounded: "18.9" gives 18. Fewer than four components throws.
        Integer green = (int) Double.parseDouble(components[1]);
        Integer blue = (int) Double.parseDouble(components[2]);
        Double Alpha = Double.parseDouble(components[3]);

        //converting the alpha fraction into the 0-255 range
        String alpha = df.format(Alpha * 100).trim();
        // Example: alpha 0.4 becomes "40.00", then 255 * 40 / 100 = 102; 0.123456 becomes "12.35",
        // then 31.
        int alphaPixel = (int) (255 * Double.valueOf(alpha) / 100);

        // Alpha comes first so the array matches Color.argb argument order.
        rgba[0] = alphaPixel;
        rgba[1] = red;
        rgba[2] = green;
        rgba[3] = blue;
        return rgba;
    }

    //converts dp to px
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5, so 5
        // px.
        int px = (int) (dp * (displayMetrics.density) + 0.5f);
        return px;
    }

    //takes resource string name and returns the string if it is present into resource else returns the defaultName
    public String getStringOrDefault(String resourceName, String defaultName) {
        String toReturn = defaultName;
        try {
            int stringId = getStringId(resourceName);
            if (stringId != 0) {
                String temp = context.getResources().getString(stringId);
                // An empty resource string counts as absent and the default is kept.
                if (!temp.isEmpty()) {
                    toReturn = temp;
                }
            }
        } catch (Exception e) {
            IxvoRaImpl.log("IR-UIU ", "Error7 = " + e);
        }
        return toReturn;
    }

    //takes resource string resourceName and returns the string if it is present into resource else returns the null
    public String getStringOrNull(String resourceName) {
        String result = null;
        try {
            int stringId = getStringId(resourceName);
            if (stringId != 0) {
                // Unlike getStringOrDefault, an empty string is returned as is.
                result = context.getResources().getString(stringId);
            }
        } catch (Exception e) {
            IxvoRaImpl.log("IR-UIU ", "Error2 = " + e);
        }
        return result;
    }

    //gives the required font style and italic depending on what is present
    public int getFontStyle(String resourceName, int defaultName) {
        int fontStyleToReturn = defaultName;
        try {
            String operation = getStringOrNull(resourceName);
            // A missing resource gives null, and switching on null throws; the catch then keeps
            // the default.
            switch (operation) {
                case "normal":
                    fontStyleToReturn = Typeface.NORMAL;
                    break;

                case "bold":
                    fontStyleToReturn = Typeface.BOLD;
                    break;

                case "italic":
                    fontStyleToReturn = Typeface.ITALIC;
                    break;

                case "bold-italic":
                    fontStyleToReturn = Typeface.BOLD_ITALIC;
                    break;

                default:
                    fontStyleToReturn = defaultName;
            }
        } catch (Exception e) {
            IxvoRaImpl.log("IR-UIU ", "Error3 = " + e);
        }
        return fontStyleToReturn;
    }

    //takes resource string resourceName and returns the color if it is present into resource else returns the defaultName
    public int getColorOrDefault(String resourceName, String defaultName) {
        // The default is parsed first and outside the try, so an invalid default throws even when
        // the resource exists.
        int toReturn = Color.parseColor(defaultName);
        try {
            int colorId = getColorId(resourceName);
            if (colorId != 0) {
                toReturn = context.getResources().getColor(colorId);
            }
        } catch (Exception e) {
            IxvoRaImpl.log("IR-UIU ", "Error6 = " + e);
        }
        return toReturn;
    }

    //parses a "#..." or "rgba(...)" color string, applies it as background or text color of the view and returns it, -1 if it isn't recognized
    public int applyColor(String name, View v, boolean isTextView) {
        int argb = -1;
        if (name.length() == 0) {
            return argb;
        } else {
            // Only the first character picks the format; any other prefix returns -1 and leaves
            // the view untouched.
            switch (name.substring(0, 1)) {
                case "#":
                    try {
                        if (!isTextView) {
                            v.setBackgroundColor(Color.parseColor(name));
                        } else {
                            ((TextView) v).setTextColor(Color.parseColor(name));
                        }
                    } catch (Exception e) {
                    }
                    // The try above guards only applying the color; an unparseable hex string
                    // throws from this line.
                    argb = Color.parseColor(name);
                    break;
                case "r":
                    // Expects exactly "rgba(" followed by a closing ")". r, g and b must be plain
                    // integers without spaces, since parseInt doesn't trim; alpha is a 0-1
                    // fraction.
                    List<String> values = Arrays.asList(name.substring(5, name.length() - 1).split(","));
                    float a = Float.parseFloat(values.get(3));
                    int r = Integer.parseInt(values.get(0));
                    int g = Integer.parseInt(values.get(1));
                    int b = Integer.parseInt(values.get(2));
                    // Truncates: alpha 0.5 gives 127.
                    int convertedVal = (int) (255 * a);
                    try {
                        if (!isTextView) {
                            v.setBackgroundColor(Color.argb(convertedVal, r, g, b));
                        } else {
                            ((TextView) v).setTextColor(Color.argb(convertedVal, r, g, b));
                        }
                    } catch (Exception e) {
                    }
                    argb = Color.argb(convertedVal, r, g, b);
                    break;
            }
            return argb;
        }
    }

    //takes resource dimension name and returns the float if it is present into resource else returns the defaultName
    public float getDimensionOrDefault(String resourceName, float defaultName) {
        float toReturn = defaultName;
        try {
            int dimensionId = context.getResources().getIdentifier(resourceName, "dimen", context.getPackageName());
            if (dimensionId != 0) {
                // getDimension returns pixels already scaled for the display.
                toReturn = context.getResources().getDimension(dimensionId);
            }
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-UIU ", "Error8 = " + e, 0);
        }
        return toReturn;
    }

    //takes resource string name and returns the integer if it is present into resource else returns the defaultName
    public int getIntegerOrDefault(String resourceName, int defaultName) {
        int toReturn = defaultName;
        try {
            int integerId = getIntegerId(resourceName);
            if (integerId != 0) {
                toReturn = context.getResources().getInteger(integerId);
            }
        } catch (Exception e) {
            IxvoRaImpl.log("IR-UIU ", "Error4 = " + e);
        }
        return toReturn;
    }

    //takes resource string name and returns the positive integer if it is present into resource else returns the defaultName
    public int getPositiveIntegerOrDefault(String resourceName, int defaultName) {
        int toReturn = defaultName;
        try {
            int integerId = getIntegerId(resourceName);
            if (integerId != 0) {
                int temp = context.getResources().getInteger(integerId);
                // Zero or negative configured values fall back to the default.
                if (temp > 0) {
                    toReturn = temp;
                }
            }
        } catch (Exception e) {
            IxvoRaImpl.log("IR-UIU ", "Error5 = " + e);
        }
        return toReturn;
    }

    public int getColor(String resourceName, String defaultName) { return getColorOrDefault(resourceName, defaultName); }
    public int getInt(String resourceName, int defaultName) { return getIntegerOrDefault(resourceName, defaultName); }
    public int getInteger(String resourceName, int defaultName) { return getIntegerOrDefault(resourceName, defaultName); }
    public String getString(String resourceName, String defaultName) { return getStringOrDefault(resourceName, defaultName); }
    public int getTextStyle(String resourceName, int defaultName) { return getFontStyle(resourceName, defaultName); }
    public void onDataLoadFailed(boolean shouldRunOnUIThread) { showErrorToast(shouldRunOnUIThread); }
    //dimension resource in dp (getDimensionOrDefault gives px), defaultName in dp
    public int getDimen(String resourceName, int defaultName) { float d = context.getResources().getDisplayMetrics().density; return Math.round(getDimensionOrDefault(resourceName, defaultName * d) / d); }
}
