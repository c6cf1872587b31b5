package com.pelsavio.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelsavio.app.adapter.FragmentStatePagerAdapter;

import java.lang.reflect.Field;

/**
 * Vertical ViewPager: swipes up and down. Paging can be switched off. While the pager is visible
 * the fragment of the current page, if it is a FragmentVisibilityListener, is told when it is
 * shown and when it is left.
 */
public class YViewPager extends ViewPager {

    private boolean isPagingEnabled = true;
    private boolean isPagerVisible;
    private Fragment mVisibleFragment;
    private final Runnable mDispatchVisibility = new Runnable() {
        @Override
        public void run() {
            dispatchVisibility();
        }
    };

    public YViewPager(Context context) {
        this(context, null);
    }

    public YViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Each page is moved back over the pager horizontally and shifted vertically by its offset.
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dispatchVisibility();
            }
        });
    }

    public void setPagingEnabled(boolean enabled) {
        isPagingEnabled = enabled;
    }

    /**
     * Sets the page count the pager expects from its adapter, for an adapter whose list grows
     * before notifyDataSetChanged is called.
     */
    public void setExpectedAdapterCount(int count) {
        try {
            Field field = ViewPager.class.getDeclaredField("mExpectedAdapterCount");
            field.setAccessible(true);
            field.setInt(this, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyPagerVisible() {
        isPagerVisible = true;
        dispatchVisibility();
    }

    public void notifyPagerInvisible() {
        isPagerVisible = false;
        dispatchVisibility();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The first page's fragment exists only once the adapter has been laid out.
        post(mDispatchVisibility);
    }

    private void dispatchVisibility() {
        Fragment current = null;
        if (isPagerVisible && getAdapter() instanceof FragmentStatePagerAdapter) {
            current = ((FragmentStatePagerAdapter) getAdapter()).getFragment(getCurrentItem());
        }
        if (current == mVisibleFragment) {
            return;
        }
        if (mVisibleFragment instanceof FragmentVisibilityListener) {
            ((FragmentVisibilityListener) mVisibleFragment).onFragmentInvisible();
        }
        mVisibleFragment = current;
        if (current instanceof FragmentVisibilityListener) {
            ((FragmentVisibilityListener) current).onFragmentVisible();
        }
    }

    /**
     * Swaps the x and y of a touch, scaled to the pager's size, so vertical drags page it.
     */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPagingEnabled) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isPagingEnabled && super.onTouchEvent(swapXY(event));
    }
}
