/*
 * Shows a short toast with the given message on the given context.
 */
package sdk.utils.wd.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtility {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
