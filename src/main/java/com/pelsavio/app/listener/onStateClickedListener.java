/*
 * Callback reporting whether a state is now selected.
 */
package com.pelsavio.app.listener;

public interface onStateClickedListener {
    void onStateSelected(boolean isSelected);
}
