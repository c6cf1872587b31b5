// Stand-in for Dailymotion player SDK's com.dailymotion.android.player.sdk.PlayerWebView: a WebView
// that loads the video's Dailymotion embed page (api=nativeBridge), takes the page's events through
// the "dmpNativeBridge" JavaScript interface and reports them to the PlayerEventListener; commands
// (play, pause, quality, fullscreen state) are sent to the page's player object.
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dailymotion.android.player.sdk.events.FullScreenToggleRequestedEvent;
import com.dailymotion.android.player.sdk.events.PlayerEvent;

public class PlayerWebView extends WebView {
    private static final String TAG = "PlayerWebView";
    /** Embed page base; the setting "dailymotion.embed.url" points it elsewhere. */
    private static final String EMBED_URL = System.getProperty("dailymotion.embed.url",
            "https://www.dailymotion.com/embed/video/");

    public interface PlayerEventListener {
        void onEvent(PlayerEvent event);
    }

    public interface WebViewErrorListener {
        void onErrorReceived(WebView webView, int errorCode, String description, String failingUrl);

        void onErrorReceived(WebView webView, WebResourceRequest request, WebResourceError error);

        void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error);

        void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerEventListener playerEventListener;
    private WebViewErrorListener webViewErrorListener;
    private double positionSeconds;

    public PlayerWebView(Context context) {
        this(context, null);
    }

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        addJavascriptInterface(new Bridge(), "dmpNativeBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webViewErrorListener != null) {
                    webViewErrorListener.onErrorReceived(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (webViewErrorListener != null) {
                    webViewErrorListener.onErrorReceived(view, request, error);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
                if (webViewErrorListener != null) {
                    webViewErrorListener.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                if (webViewErrorListener != null) {
                    webViewErrorListener.onReceivedHttpError(view, request, response);
                }
            }
        });
    }

    /** Loads the player for a video id, or for a full video/embed URL. */
    public void load(String video) {
        String url = video.startsWith("http") ? video : EMBED_URL + Uri.encode(video);
        url += (url.contains("?") ? "&" : "?") + "api=nativeBridge&autoplay=1";
        positionSeconds = 0;
        onResume();
        loadUrl(url);
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        playerEventListener = listener;
    }

    public void setWebViewErrorListener(WebViewErrorListener listener) {
        webViewErrorListener = listener;
    }

    public void play() {
        command("play()");
    }

    public void pause() {
        command("pause()");
    }

    public void setQuality(String quality) {
        command("setQuality(" + quality + ")");
    }

    public void setFullscreenButton(boolean fullscreen) {
        command("notifyFullscreenChanged(" + fullscreen + ")");
    }

    /** Playback position in milliseconds, from the page's last "timeupdate" event. */
    public long getPosition() {
        return (long) (positionSeconds * 1000);
    }

    public void release() {
        playerEventListener = null;
        loadUrl("about:blank");
        onPause();
    }

    private void command(String call) {
        evaluateJavascript("if (window.player) { window.player." + call + "; }", null);
    }

    /** Receives the page's events, sent as "event=NAME&key=value&...". */
    private class Bridge {
        @JavascriptInterface
        public void triggerEvent(final String payload) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(payload);
                }
            });
        }
    }

    private void dispatch(String payload) {
        Uri query = Uri.parse("?" + payload);
        String name = query.getQueryParameter("event");
        if (name == null) {
            return;
        }
        if ("timeupdate".equals(name) && query.getQueryParameter("time") != null) {
            try {
                positionSeconds = Double.parseDouble(query.getQueryParameter("time"));
            } catch (NumberFormatException e) {
                Log.w(TAG, "bad time in " + payload);
            }
        }
        PlayerEvent event = FullScreenToggleRequestedEvent.NAME.equals(name)
                ? new FullScreenToggleRequestedEvent(payload) : new PlayerEvent(name, payload);
        if (playerEventListener != null) {
            playerEventListener.onEvent(event);
        }
    }
}
