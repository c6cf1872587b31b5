/*
 * Callback that reports a share action finished successfully.
 */
package com.pelsavio.app.listener;

public interface OnSharingSuccessListener {
    void onSharingSuccess();
}
