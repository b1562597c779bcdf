/*
 * Draws a vertical slider as a dark-gray box, filled white from the bottom in proportion to
 * value/max; any touch maps its height to a value clamped to 0..max and reports it.
 */
package abak.tr.com.boxedverticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the BoxedVertical slider library, which no registry here serves: a vertical box
 * filled from the bottom up to its value; dragging in it sets the value between 0 and max.
 */
public class BoxedVertical extends View {
    public interface OnValuesChangeListener {
        void onPointsChanged(BoxedVertical boxedVertical, int points);

        void onStartTrackingTouch(BoxedVertical boxedVertical);

        void onStopTrackingTouch(BoxedVertical boxedVertical);
    }

    private final Paint paint = new Paint();
    private int max = 100;
    private int value;
    private OnValuesChangeListener listener;

    public BoxedVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = Math.max(0, Math.min(max, value));
        invalidate();
    }

    public void setOnBoxedPointsChangeListener(OnValuesChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onStartTrackingTouch(this);
        }
        setValue(Math.round(max * (getHeight() - event.getY()) / Math.max(1, getHeight())));
        if (listener != null) {
            listener.onPointsChanged(this, value);
            if (event.getAction() == MotionEvent.ACTION_UP) listener.onStopTrackingTouch(this);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, getHeight() - (float) getHeight() * value / Math.max(1, max), getWidth(), getHeight(), paint);
    }
}
