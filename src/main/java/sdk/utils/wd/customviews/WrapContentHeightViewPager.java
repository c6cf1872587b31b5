/*
 * A ViewPager that sizes its height to its tallest child instead of filling the space offered.
 * onMeasure measures every current child with an unbounded height and forces the largest result as
 * an exact height spec. It then lets ViewPager measure normally, and measureHeight settles the
 * final height from that spec.
 */
package sdk.utils.wd.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrapContentHeightViewPager extends ViewPager {
    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int maxChildHeight = 0;
        View childView = null;
        for (int i = 0; i < getChildCount(); i++) {
            childView = getChildAt(i);
            // UNSPECIFIED lets each child report its natural height. For example, children of 120
            // and 200 px give a maxChildHeight of 200.
            childView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int measuredHeight = childView.getMeasuredHeight();
            if (measuredHeight > maxChildHeight) {
                maxChildHeight = measuredHeight;
            }
        }

        // With no children, or only zero-height ones, the parent's original spec is kept.
        // measureHeight then falls back to the last child's measured height, capped by an AT_MOST
        // limit, or 0 when there is no child.
        if (maxChildHeight != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = measureHeight(heightMeasureSpec, childView);
        setMeasuredDimension(width, height);

    }

    private int measureHeight(int measureSpecification, View childView) {
        int height;
        int specMode = MeasureSpec.getMode(measureSpecification);
        int specSize = MeasureSpec.getSize(measureSpecification);
        if (specMode == MeasureSpec.EXACTLY) {
            height = specSize;
        } else {
            int softHeight = 0;
            if (childView != null) {
                softHeight = childView.getMeasuredHeight();
            }
            if (specMode == MeasureSpec.AT_MOST) {
                height = Math.min(softHeight, specSize);
            } else {
                height = softHeight;
            }
        }
        return height;
    }
}
