/*
 * Lays out and draws the adapter's items around a circle, and turns touch into rotation, selection
 * and taps. One geometry, built from the centre, outerRadius, itemRadius and itemAngle, serves
 * both drawing and hit testing, so itemX and itemY give the same points to onDraw, itemAt and
 * updateSelection. Its state is the rotation, the selected index and the gesture fields.
 * onTouchEvent changes the rotation on a drag and asks updateSelection for the item nearest the
 * top; on a tap without a drag it uses itemAt. Nothing draws or reacts to touch until an adapter
 * with items is set.
 */
package com.pelmelin.entumano.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelmelin.entumano.wheel.adapter.WheelArrayAdapter;

/**
 * A circular wheel of items, each drawn as its adapter drawable inside a round slot. The wheel has
 * setWheelItemCount slots spaced evenly around the circle, starting at the top. Dragging rotates
 * the wheel; the item nearest the top is the selected one, and a change of it is reported to the
 * select listener. A tap on an item reports it to the click listener, with whether it was the
 * selected item.
 */
public class WheelView extends View {

    public interface OnWheelItemClickListener {
        void onWheelItemClick(WheelView parent, int position, boolean isSelected);
    }

    public interface OnWheelItemSelectListener {
        void onWheelItemSelected(WheelView parent, int position);
    }

    /**
     * The screen angle of the top: y grows downward, so -90 degrees points straight up from the
     * centre.
     */
    private static final float SELECTION_ANGLE = -90f;

    private WheelArrayAdapter<?> mAdapter;
    private OnWheelItemClickListener mOnWheelItemClickListener;
    private OnWheelItemSelectListener mOnWheelItemSelectListener;
    /**
     * 0 means one slot per adapter item.
     */
    private int mWheelItemCount = 0;
    /**
     * The index of the selected item; setAdapter resets it to 0 without calling the select
     * listener.
     */
    private int mSelectedPosition = 0;
    // Rotation of the wheel in degrees, clockwise.
    private float mRotation = 0f;

    private final Paint mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;

    /**
     * Where the current gesture began, used to tell a tap from a drag by the touch slop.
     */
    private float mDownX;
    private float mDownY;
    /**
     * The finger's angle at the last event, so each move rotates the wheel by the change since
     * then.
     */
    private float mLastAngle;
    private boolean mDragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mWheelPaint.setColor(Color.argb(96, 255, 255, 255));
        mItemPaint.setColor(Color.WHITE);
        mSelectedPaint.setColor(Color.argb(255, 255, 193, 7));
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()));
    }

    public void setOnWheelItemClickListener(OnWheelItemClickListener listener) {
        mOnWheelItemClickListener = listener;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectListener listener) {
        mOnWheelItemSelectListener = listener;
    }

    public WheelArrayAdapter<?> getAdapter() {
        return mAdapter;
    }

    /**
     * Sets the items and turns the wheel back so the first item is at the top (selected).
     */
    public void setAdapter(WheelArrayAdapter<?> adapter) {
        mAdapter = adapter;
        mRotation = 0f;
        mSelectedPosition = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Number of slots around the wheel; items past it are not shown.
     */
    public void setWheelItemCount(int count) {
        mWheelItemCount = count;
        invalidate();
    }

    /**
     * Number of items in the adapter, 0 without one.
     */
    public int getItemCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /**
     * With 12 slots and 5 items, 12 slots share the circle and 5 are drawn; with 12 items and 5
     * slots, only items 0 to 4 are drawn.
     */
    private int slotCount() {
        return mWheelItemCount > 0 ? mWheelItemCount : getItemCount();
    }

    private int visibleItemCount() {
        return Math.min(getItemCount(), slotCount());
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float outerRadius() {
        return Math.max(0f, Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
    }

    // Radius of one item's slot: as large as fits without slots overlapping, at most 30% of the wheel.
    private float itemRadius() {
        float outer = outerRadius();
        int slots = slotCount();
        if (slots <= 1) {
            return outer * 0.5f;
        }
        // Adjacent slot centres lie 2(outer - r)sin(pi/n) apart, which is at least 2r when r is at
        // most outer*s/(1+s); the factor 0.9 leaves a gap. With 8 slots, s is about 0.383, which
        // gives about 0.25 of the outer radius; with 6 or fewer slots the 30% cap applies.
        float s = (float) Math.sin(Math.PI / slots);
        return Math.min(outer * 0.3f, outer * s / (1 + s) * 0.9f);
    }

    private float itemAngle(int position) {
        // Slot 0 starts at the top, and each further slot is 360/n degrees clockwise; with 4 slots
        // and no rotation, item 1 sits at 0 degrees, to the right.
        return SELECTION_ANGLE + mRotation + position * 360f / slotCount();
    }

    private float itemX(int position) {
        // A single slot is drawn at the centre.
        if (slotCount() <= 1) {
            return centerX();
        }
        // Item centres sit one item radius in from the rim, so each slot touches the wheel's edge.
        float distance = outerRadius() - itemRadius();
        return centerX() + distance * (float) Math.cos(Math.toRadians(itemAngle(position)));
    }

    private float itemY(int position) {
        if (slotCount() <= 1) {
            return centerY();
        }
        float distance = outerRadius() - itemRadius();
        return centerY() + distance * (float) Math.sin(Math.toRadians(itemAngle(position)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = visibleItemCount();
        if (count == 0) {
            return;
        }
        canvas.drawCircle(centerX(), centerY(), outerRadius(), mWheelPaint);
        float radius = itemRadius();
        // The drawable is shrunk by 30% of the radius on each side, so it sits inside the white
        // circle.
        int inset = (int) (radius * 0.3f);
        for (int i = 0; i < count; i++) {
            float x = itemX(i);
            float y = itemY(i);
            canvas.drawCircle(x, y, radius, mItemPaint);
            Drawable drawable = mAdapter.getDrawable(i);
            if (drawable != null) {
                drawable.setBounds((int) (x - radius) + inset, (int) (y - radius) + inset,
                        (int) (x + radius) - inset, (int) (y + radius) - inset);
                drawable.draw(canvas);
            }
            if (i == mSelectedPosition) {
                canvas.drawCircle(x, y, radius, mSelectedPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || visibleItemCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mLastAngle = touchAngle(event);
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A gesture becomes a drag only after it moves farther than the touch slop; from
                // then on the parent may no longer intercept it.
                if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging && slotCount() > 1) {
                    float angle = touchAngle(event);
                    float delta = angle - mLastAngle;
                    // atan2 jumps between 180 and -180 on the left side. Moving from 170 to -170
                    // gives a raw change of -340, which is folded back to +20.
                    if (delta > 180f) {
                        delta -= 360f;
                    } else if (delta < -180f) {
                        delta += 360f;
                    }
                    mLastAngle = angle;
                    // The modulo keeps the rotation between -360 and 360, so it does not grow
                    // without bound.
                    mRotation = (mRotation + delta) % 360f;
                    updateSelection();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap is reported only when no drag happened, and a tap outside every slot
                // reports nothing.
                if (!mDragging) {
                    int position = itemAt(event.getX(), event.getY());
                    if (position >= 0) {
                        // performClick lets accessibility services see the tap.
                        performClick();
                        if (mOnWheelItemClickListener != null) {
                            mOnWheelItemClickListener.onWheelItemClick(this, position,
                                    position == mSelectedPosition);
                        }
                    }
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float touchAngle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY() - centerY(), event.getX() - centerX()));
    }

    // The item whose slot contains the point, or -1.
    private int itemAt(float x, float y) {
        float radius = itemRadius();
        for (int i = 0; i < visibleItemCount(); i++) {
            if (Math.hypot(x - itemX(i), y - itemY(i)) <= radius) {
                return i;
            }
        }
        return -1;
    }

    // Selects the shown item nearest the top and reports it when it changes.
    private void updateSelection() {
        int nearest = mSelectedPosition;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < visibleItemCount(); i++) {
            // Folds each item's distance from the top into -180..180 before taking its size. An
            // item 350 degrees past the top gives (350+540)%360-180 = -10, so it counts as 10
            // away. On a tie the lower index is kept.
            float diff = Math.abs(((itemAngle(i) - SELECTION_ANGLE) % 360f + 540f) % 360f - 180f);
            if (diff < best) {
                best = diff;
                nearest = i;
            }
        }
        if (nearest != mSelectedPosition) {
            mSelectedPosition = nearest;
            // Fires only on a change, once for each new selection during a drag.
            if (mOnWheelItemSelectListener != null) {
                mOnWheelItemSelectListener.onWheelItemSelected(this, nearest);
            }
        }
    }
}
