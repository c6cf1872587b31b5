/*
 * Callback reporting whether a city is now selected.
 */
package com.pelsavio.app.listener;

public interface onCityClickedListener {
    void onCitySelected(boolean isSelected);
}
