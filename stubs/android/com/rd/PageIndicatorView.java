// Stand-in for com.rd.PageIndicatorView: a row of dots, one per page of the ViewPager it follows
// (set with setViewPager, or else the first ViewPager beside it in its parent), the current page's
// dot filled. Radius and padding (space between dots) are in dp.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.rd.utils.DensityUtils;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radiusPx = DensityUtils.dpToPx(6);
    private int paddingPx = DensityUtils.dpToPx(8);
    private int count;
    private int selection;
    private ViewPager viewPager;
    private final DataSetObserver countObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }
    };
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selection = position;
            invalidate();
        }
    };
    private final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager pager, androidx.viewpager.widget.PagerAdapter oldAdapter,
                                     androidx.viewpager.widget.PagerAdapter newAdapter) {
            if (oldAdapter != null) {
                oldAdapter.unregisterDataSetObserver(countObserver);
            }
            if (newAdapter != null) {
                newAdapter.registerDataSetObserver(countObserver);
            }
            updateCount();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        // The attrs go only to View; the library's PageIndicatorView reads its own XML attributes
        // (count, radius, colors, animation and others), none of which take effect in this stub.
        super(context, attrs);
    }

    public void setRadius(int radiusDp) {
        radiusPx = DensityUtils.dpToPx(radiusDp);
        requestLayout();
    }

    public void setPadding(int paddingDp) {
        paddingPx = DensityUtils.dpToPx(paddingDp);
        requestLayout();
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterListener);
            if (viewPager.getAdapter() != null) {
                viewPager.getAdapter().unregisterDataSetObserver(countObserver);
            }
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            pager.addOnAdapterChangeListener(adapterListener);
            if (pager.getAdapter() != null) {
                pager.getAdapter().registerDataSetObserver(countObserver);
            }
        }
        updateCount();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof ViewPager) {
                    setViewPager((ViewPager) parent.getChildAt(i));
                    break;
                }
            }
        }
    }

    private void updateCount() {
        count = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        selection = viewPager != null ? viewPager.getCurrentItem() : 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = count * 2 * radiusPx + Math.max(0, count - 1) * paddingPx + getPaddingLeft() + getPaddingRight();
        int h = 2 * radiusPx + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = count * 2 * radiusPx + Math.max(0, count - 1) * paddingPx;
        float x = (getWidth() - width) / 2f + radiusPx;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Dot colors are fixed here as white and translucent white, and a page change only
            // redraws; the library lets the colors be set and animates the move between dots.
            paint.setColor(i == selection ? 0xFFFFFFFF : 0x88FFFFFF);
            canvas.drawCircle(x, y, radiusPx, paint);
            x += 2 * radiusPx + paddingPx;
        }
    }
}
