/*
 * Plays the video whose URL arrives in the "play_video_url" intent extra in a VideoView, with a
 * MediaController attached for playback controls.
 */
package com.pelsavio.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pelsavio.app.R;

public class PlayerActivity extends Activity{
    MediaController mediaController;
    VideoView videoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_view_activity);
        videoView = findViewById(R.id.videoView);
       mediaController = new MediaController(this);
        playVideo();
    }
    @Override
    public void onBackPressed() {
        // Back simply closes the player.
        finish();
    }
    private void playVideo() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra and an empty string are both treated as nothing to play, which
            // leaves the screen without a video.
            if (!TextUtils.isEmpty(intent.getStringExtra("play_video_url"))) {
                videoView.setVideoURI(Uri.parse(intent.getStringExtra("play_video_url")));
                videoView.start();
                videoView.setMediaController(mediaController);
            }
        }
    }
}
