// Stand-in for Android-PickerView's WheelView (not served): shows the current item; a vertical
// drag moves it by whole items, wrapping round when cyclic and stopping at the ends when not.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

/**
 * Unlike the library's WheelView, this stub draws only the current item, with no neighbours or
 * divider lines, and a drag steps whole items with no fling.
 */
public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter<?> adapter;
    private int currentItem;
    private int gravity = Gravity.CENTER;
    private boolean cyclic;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
    }

    /** An index outside the items wraps modulo their count. */
    public void setCurrentItem(int index) {
        int count = adapter.getItemsCount();
        currentItem = (index % count + count) % count;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    private float itemHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Dragging up by one item height brings the next item into the middle.
            int steps = (int) ((lastY - event.getY()) / itemHeight());
            if (steps != 0) {
                lastY -= steps * itemHeight();
                int target = currentItem + steps;
                setCurrentItem(cyclic ? target : Math.max(0, Math.min(adapter.getItemsCount() - 1, target)));
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        paint.setTextAlign(horizontal == Gravity.LEFT ? Paint.Align.LEFT
                : horizontal == Gravity.RIGHT ? Paint.Align.RIGHT : Paint.Align.CENTER);
        float x = horizontal == Gravity.LEFT ? 0 : horizontal == Gravity.RIGHT ? getWidth() : getWidth() / 2f;
        float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
        canvas.drawText(String.valueOf(adapter.getItem(currentItem)), x, y, paint);
    }
}
