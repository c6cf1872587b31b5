/*
 * Replaces a TextView's link handling with gesture-based reporting. onTouchEvent stores the widget
 * and its text, then feeds each event to a GestureDetector. On a single tap, the span under the
 * finger is found; if there is one, its text and a type taken from its URL go to the listener. On
 * a long press, the span's text is sent instead, or the whole widget text when no span is hit. The
 * callbacks read the stored widget and buffer, so these must be set before the detector is fed.
 */
package com.pelsavio.app.customview;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method that reports taps and long presses on the links of a TextView, with the
 * link's text, to a listener.
 */
public class TextViewClickMovement extends LinkMovementMethod {

    public enum LinkType {
        PHONE, WEB_URL, EMAIL_ADDRESS
    }

    public interface OnTextViewClickMovementListener {

        void onLinkClicked(String linkText, LinkType linkType);

        void onLongClick(String text);
    }

    private final OnTextViewClickMovementListener mListener;
    private final GestureDetector mGestureDetector;
    private TextView mWidget;
    private Spannable mBuffer;

    public TextViewClickMovement(Context context, OnTextViewClickMovementListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                // Claiming the down event lets the detector go on to report a tap or long press
                // for this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                ClickableSpan span = findSpan(event);
                if (span != null && mListener != null) {
                    mListener.onLinkClicked(spanText(span), linkType(span));
                }
                // The tap is consumed whether or not a link was hit.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                ClickableSpan span = findSpan(event);
                if (mListener != null) {
                    mListener.onLongClick(span != null ? spanText(span) : mWidget.getText().toString());
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        mWidget = widget;
        mBuffer = buffer;
        mGestureDetector.onTouchEvent(event);
        // Always reports the event as handled. The base class's link handling, which would fire
        // the span's onClick, is never run.
        return true;
    }

    private ClickableSpan findSpan(MotionEvent event) {
        // Converts the touch to layout coordinates by removing padding and adding scroll. For
        // example, a tap at x=50 with 16 left padding and no scroll maps to x=34.
        int x = (int) event.getX() - mWidget.getTotalPaddingLeft() + mWidget.getScrollX();
        int y = (int) event.getY() - mWidget.getTotalPaddingTop() + mWidget.getScrollY();
        int line = mWidget.getLayout().getLineForVertical(y);
        int offset = mWidget.getLayout().getOffsetForHorizontal(line, x);
        // A zero-width range returns the spans covering the offset; when several overlap, only the
        // first is used.
        ClickableSpan[] spans = mBuffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    private String spanText(ClickableSpan span) {
        return mBuffer.subSequence(mBuffer.getSpanStart(span), mBuffer.getSpanEnd(span)).toString();
    }

    private LinkType linkType(ClickableSpan span) {
        // Spans that are not URLSpan get an empty URL, so they fall through to WEB_URL.
        String url = span instanceof URLSpan ? ((URLSpan) span).getURL() : "";
        if (url.startsWith("tel:")) {
            return LinkType.PHONE;
        }
        // Only the scheme prefix decides the type; anything other than tel: or mailto:, http links
        // included, is WEB_URL.
        return url.startsWith("mailto:") ? LinkType.EMAIL_ADDRESS : LinkType.WEB_URL;
    }
}
