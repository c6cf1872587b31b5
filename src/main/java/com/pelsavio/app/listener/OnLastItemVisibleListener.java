/*
 * Callback fired when a list's last item becomes visible.
 */
package com.pelsavio.app.listener;

public interface OnLastItemVisibleListener {
    void onLastItemVisible();
}
