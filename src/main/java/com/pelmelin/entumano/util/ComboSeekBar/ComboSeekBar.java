/*
 * Draws the labels as evenly spaced steps along a horizontal line, with the text above it. The
 * layout helpers share one geometry: topArea sets the line's height, sideInset the margins at both
 * ends, and stepX places each step, which onDraw uses for drawing and positionAt for hit testing.
 * Nothing draws or reacts to touch until setAdapter gives items, and the choice lives only in
 * mSelectedPosition.
 */
package com.pelmelin.entumano.util.ComboSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * A seek bar of labelled steps: a line with one dot per label, the chosen step drawn as a larger
 * circle. Tapping or dragging moves the choice to the nearest step; on release the item click
 * listener gets the chosen position (the parent argument is null, the view is this bar).
 */
public class ComboSeekBar extends View {

    /**
     * A copy of the labels; setAdapter replaces it, so later changes to the caller's list are not
     * seen.
     */
    private final List<String> mItems = new ArrayList<>();
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * An index into mItems, kept below mItems.size() by setAdapter, except that it stays 0 when
     * the list is empty.
     */
    private int mSelectedPosition = 0;
    private int mVerticalTextOffset = 0;
    private int mCircleColor = Color.parseColor("#616161");

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float mDotRadius;
    private final float mSelectedRadius;
    private final float mTextGap;
    private final float mLineWidth;

    public ComboSeekBar(Context context) {
        this(context, null);
    }

    public ComboSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotRadius = dp(5);
        mSelectedRadius = dp(12);
        mTextGap = dp(8);
        mLineWidth = dp(2);

        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(mLineWidth);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        setClickable(true);
    }

    public void setAdapter(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // A selection that no longer fits the new list falls back to the first step, and one that
        // still fits is kept; for example, step 2 survives a switch from 5 labels to 3.
        if (mSelectedPosition >= mItems.size()) {
            mSelectedPosition = 0;
        }
        requestLayout();
        invalidate();
    }

    /**
     * Moves the labels vertically by this many pixels (negative moves them up, away from the bar).
     */
    public void setVerticalTextOffset(int offset) {
        mVerticalTextOffset = offset;
        // A negative offset adds to topArea and so to the measured height, hence the new layout
        // pass.
        requestLayout();
        invalidate();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without constraints the bar asks for 240dp plus padding. The height fits the labels, the
        // gap, the selected circle above and below the line, and 4dp of slack.
        int desiredWidth = getPaddingLeft() + getPaddingRight() + (int) dp(240);
        int desiredHeight = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(topArea() + mSelectedRadius + dp(4));
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    // Space above the line: the labels, the gap and the selected circle.
    private float topArea() {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return (fm.descent - fm.ascent) + mTextGap + mSelectedRadius + Math.max(0, -mVerticalTextOffset);
    }

    private float lineY() {
        return getPaddingTop() + topArea();
    }

    /**
     * Both ends are inset by the larger of the selected radius and half the widest label, so the
     * end circles and their centred labels stay inside the padding; a 100px label with a 30px
     * radius gives a 50px inset.
     */
    private float sideInset() {
        float inset = mSelectedRadius;
        for (String item : mItems) {
            inset = Math.max(inset, mTextPaint.measureText(item) / 2f);
        }
        return inset;
    }

    private float stepX(int position) {
        float left = getPaddingLeft() + sideInset();
        float right = getWidth() - getPaddingRight() - sideInset();
        if (mItems.size() <= 1) {
            return (left + right) / 2f;
        }
        // Steps are spread evenly from left to right; with left at 20, right at 220 and three
        // items, positions 0, 1 and 2 land at 20, 120 and 220.
        return left + (right - left) * position / (mItems.size() - 1);
    }

    /**
     * Finds the nearest step by horizontal distance only; on a tie the lower index wins, because
     * the comparison is strict.
     */
    private int positionAt(float x) {
        int nearest = 0;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < mItems.size(); i++) {
            float distance = Math.abs(stepX(i) - x);
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItems.isEmpty()) {
            return;
        }
        float y = lineY();
        canvas.drawLine(stepX(0), y, stepX(mItems.size() - 1), y, mLinePaint);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The baseline is placed so the text's descent ends mTextGap above the top of the selected
        // circle, then it moves by the vertical offset.
        float textBaseline = y - mSelectedRadius - mTextGap - fm.descent + mVerticalTextOffset;
        for (int i = 0; i < mItems.size(); i++) {
            float x = stepX(i);
            mCirclePaint.setColor(i == mSelectedPosition ? mCircleColor : Color.LTGRAY);
            canvas.drawCircle(x, y, i == mSelectedPosition ? mSelectedRadius : mDotRadius, mCirclePaint);
            canvas.drawText(mItems.get(i), x, textBaseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mItems.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the gesture stops a scrolling parent from taking over while the user
                // drags along the bar.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                select(positionAt(event.getX()));
                return true;
            case MotionEvent.ACTION_MOVE:
                select(positionAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                select(positionAt(event.getX()));
                // performClick lets accessibility services see the click.
                performClick();
                if (mOnItemClickListener != null) {
                    // The chosen position is passed as both the position and the id argument.
                    mOnItemClickListener.onItemClick(null, this, mSelectedPosition, mSelectedPosition);
                }
                return true;
            // A cancelled gesture keeps whatever step was reached but notifies no listener.
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void select(int position) {
        // Redraws only when the step actually changes, so repeated MOVE events over one step draw
        // nothing new.
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            invalidate();
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
