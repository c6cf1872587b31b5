package sdk.utils.wd.utils;

import android.text.TextUtils;

public class ValidationUtility {

    /**
     * Returns true when the value is present: not null, not blank and not the text "null".
     */
    public static boolean isNotEmptyOrNull(String value) {
        return value != null && !TextUtils.isEmpty(value.trim()) && !value.trim().equalsIgnoreCase("null");
    }
}
