package com.ixvora.ixvora.listeners;

import android.view.View;

/**
 * getView returns nothing; the button view is handed to the implementer.
 */
public interface OnSharingBtnView {
    //provides the sharing button view
    void getView(View view);
}
