/*
 * Callback giving a clicked tag's position and its text.
 */
package com.pelsavio.app.listener;

public interface TagClickListener {
    void onGetSelectTag(int position,String strTag);
}
