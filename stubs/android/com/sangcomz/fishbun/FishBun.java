// Stand-in for FishBun's com.sangcomz.fishbun.FishBun (album picker builder): startAlbum() opens
// AlbumActivity, which lets the system image picker choose the images and returns their Uris under
// "intent_path" with request code 27, as FishBun does.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.sangcomz.fishbun.ui.album.AlbumActivity;

public class FishBun {
    public static final int ALBUM_REQUEST_CODE = 27;
    public static final String INTENT_PATH = "intent_path";

    private final Activity activity;
    private int maxCount = 10;
    private int minCount = 1;
    private boolean exceptGif;
    private String actionBarTitle;
    private String textOnNothingSelected;
    private String textOnLimitReached;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    /** The picker here is the system's, which loads its own thumbnails. */
    public FishBun setImageAdapter(GlideAdapter adapter) {
        return this;
    }

    /** Only the system picker's own done action exists. */
    public FishBun setIsUseAllDoneButton(boolean use) {
        return this;
    }

    /** The system picker offers no camera tile. */
    public FishBun setCamera(boolean camera) {
        return this;
    }

    /** The system picker shows its own done text. */
    public FishBun setMenuDoneText(String text) {
        return this;
    }

    /** The system picker shows its own album titles. */
    public FishBun setAllViewTitle(String title) {
        return this;
    }

    public FishBun setMaxCount(int count) {
        maxCount = count;
        return this;
    }

    public FishBun setMinCount(int count) {
        minCount = count;
        return this;
    }

    public FishBun exceptGif(boolean except) {
        exceptGif = except;
        return this;
    }

    public FishBun setActionBarTitle(String title) {
        actionBarTitle = title;
        return this;
    }

    public FishBun textOnNothingSelected(String text) {
        textOnNothingSelected = text;
        return this;
    }

    public FishBun textOnImagesSelectionLimitReached(String text) {
        textOnLimitReached = text;
        return this;
    }

    public void startAlbum() {
        Intent intent = new Intent(activity, AlbumActivity.class)
                .putExtra(AlbumActivity.EXTRA_MAX, maxCount)
                .putExtra(AlbumActivity.EXTRA_MIN, minCount)
                .putExtra(AlbumActivity.EXTRA_EXCEPT_GIF, exceptGif)
                .putExtra(AlbumActivity.EXTRA_TITLE, actionBarTitle)
                .putExtra(AlbumActivity.EXTRA_NOTHING_SELECTED, textOnNothingSelected)
                .putExtra(AlbumActivity.EXTRA_LIMIT_REACHED, textOnLimitReached);
        activity.startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }
}
