package com.pelsavio.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout whose tabs can be given a title view.
 */
public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows title on the tab at position, in the layout's tab text colours; no tab there, nothing happens.
     */
    public void setCustomTab(String title, int position) {
        Tab tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        if (getTabTextColors() != null) {
            textView.setTextColor(getTabTextColors());
        }
        tab.setCustomView(textView);
    }
}
