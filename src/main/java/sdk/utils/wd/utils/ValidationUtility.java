package sdk.utils.wd.utils;

import android.text.TextUtils;

public class ValidationUtility {

    /**
     * Despite its name, returns true when the value is PRESENT: not null, not blank and not the text "null".
     */
    public static boolean isEmptyOrNull(String value) {
        return value != null && !TextUtils.isEmpty(value.trim()) && !value.trim().equalsIgnoreCase("null");
    }
}
