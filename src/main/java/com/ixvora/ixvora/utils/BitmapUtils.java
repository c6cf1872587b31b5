package com.ixvora.ixvora.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers: Base64 text form for storing a bitmap in the preferences, and scaling/rounding
 * of the leaderboard profile pictures. Sizes are in pixels.
 */
public class BitmapUtils {

    //PNG-compresses the bitmap and returns it as Base64 text, null on failure
    public static String encodeBitmap(Bitmap bitmap) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-BU", "Error1 = " + e, 0);
            return null;
        }
    }

    //inverse of encodeBitmap, null when the text is not an encoded image
    public static Bitmap decodeBitmap(String encoded) {
        try {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-BU", "Error2 = " + e, 0);
            return null;
        }
    }

    //scales the bitmap to a size x size square
    public static Bitmap scale(Bitmap bitmap, int size) {
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    //scales the bitmap to a size x size square and cuts it to a circle
    public static Bitmap getRoundedBitmap(Bitmap bitmap, int size) {
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scale(bitmap, size), 0, 0, paint);
        return output;
    }
}
