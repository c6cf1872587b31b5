/*
 * Returns Glide's request manager for a context or an activity, cast to ImageRequestManager so
 * callers receive that type.
 */
package com.ixvora.ixvora.customui;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

@SuppressWarnings("unused")
public final class GlideHelper {

    public static ImageRequestManager with(Context context) {
        return (ImageRequestManager) Glide.with(context);
    }

    public static ImageRequestManager with(FragmentActivity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }
}
