package com.pelsavio.app.customview;

/**
 * Implemented by a page fragment of YViewPager to learn when its page is shown or hidden.
 */
public interface FragmentVisibilityListener {

    void onFragmentVisible();

    void onFragmentInvisible();
}
