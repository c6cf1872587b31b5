// Stand-in for FishBun's album screen (com.sangcomz.fishbun.ui.album.AlbumActivity): opens the
// system image picker (ACTION_GET_CONTENT, multiple when more than one may be picked) and returns
// the picked Uris as an ArrayList<Uri> under "intent_path". Needs a manifest <activity> entry.
package com.sangcomz.fishbun.ui.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sangcomz.fishbun.FishBun;

import java.util.ArrayList;

public class AlbumActivity extends Activity {
    public static final String EXTRA_MAX = "fishbun_max";
    public static final String EXTRA_MIN = "fishbun_min";
    public static final String EXTRA_EXCEPT_GIF = "fishbun_except_gif";
    public static final String EXTRA_TITLE = "fishbun_title";
    public static final String EXTRA_NOTHING_SELECTED = "fishbun_nothing_selected";
    public static final String EXTRA_LIMIT_REACHED = "fishbun_limit_reached";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX, 1) > 1);
        if (getIntent().getBooleanExtra(EXTRA_EXCEPT_GIF, false)) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp"});
        }
        startActivityForResult(Intent.createChooser(pick, getIntent().getStringExtra(EXTRA_TITLE)), PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    picked.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
        }
        int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        // The system picker sets no limit, so extra picks are cut to the first max with the
        // limit-reached text; FishBun's own grid stops picks at the limit.
        if (picked.size() > max) {
            toast(EXTRA_LIMIT_REACHED);
            picked = new ArrayList<>(picked.subList(0, max));
        }
        // Too few picks cancel the screen here; FishBun instead stays open and shows the
        // nothing-selected text.
        if (picked.isEmpty() || picked.size() < getIntent().getIntExtra(EXTRA_MIN, 1)) {
            if (resultCode == RESULT_OK) {
                toast(EXTRA_NOTHING_SELECTED);
            }
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(FishBun.INTENT_PATH, picked));
        }
        finish();
    }

    private void toast(String key) {
        String text = getIntent().getStringExtra(key);
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
