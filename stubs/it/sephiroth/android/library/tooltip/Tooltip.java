// Stand-in for target-tooltip: shows a text in a small PopupWindow beside an anchor point, and hides it.
package it.sephiroth.android.library.tooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tooltip.make(context, builder) gives a TooltipView; show() opens it after the builder's delay
 * at the anchor point (window coordinates) on the activity's window, on the side given by the
 * gravity. A tap on the tooltip hides it; Tooltip.removeAll(context) hides every tooltip shown
 * for that context.
 */
public final class Tooltip {

    private static final List<TooltipView> sShown = new ArrayList<>();

    private Tooltip() {
    }

    public enum Gravity {
        LEFT, RIGHT, TOP, BOTTOM, CENTER
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public static void removeAll(Context context) {
        for (TooltipView view : new ArrayList<>(sShown)) {
            if (view.mContext == context) {
                view.hide();
            }
        }
    }

    public static final class Builder {
        final int id;
        Point anchor = new Point();
        Gravity gravity = Gravity.BOTTOM;
        CharSequence text = "";
        int maxWidth = -1;
        long showDelay;
        boolean arrow;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(Point point, Gravity gravity) {
            this.anchor = new Point(point);
            this.gravity = gravity;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text == null ? "" : text;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder showDelay(long delayMillis) {
            this.showDelay = delayMillis;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            this.arrow = arrow;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static final class TooltipView {
        final Context mContext;
        private final Builder mBuilder;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final Runnable mShowRunnable = this::showNow;
        private PopupWindow mPopup;
        private boolean mPending;

        TooltipView(Context context, Builder builder) {
            mContext = context;
            mBuilder = builder;
        }

        public void show() {
            if (mPending || mPopup != null) {
                return;
            }
            mPending = true;
            sShown.add(this);
            mHandler.postDelayed(mShowRunnable, mBuilder.showDelay);
        }

        public void hide() {
            mHandler.removeCallbacks(mShowRunnable);
            mPending = false;
            sShown.remove(this);
            if (mPopup != null) {
                mPopup.dismiss();
                mPopup = null;
            }
        }

        private void showNow() {
            mPending = false;
            if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
                sShown.remove(this);
                return;
            }
            View root = ((Activity) mContext).getWindow().getDecorView();
            if (root.getWindowToken() == null) {
                sShown.remove(this);
                return;
            }
            String arrow = mBuilder.arrow ? arrowFor(mBuilder.gravity) : "";
            TextView text = new TextView(mContext);
            CharSequence shown = mBuilder.gravity == Gravity.RIGHT ? arrow + mBuilder.text
                    : mBuilder.text + arrow;
            text.setText(shown);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(0xCC333333);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    mContext.getResources().getDisplayMetrics());
            text.setPadding(padding, padding, padding, padding);
            if (mBuilder.maxWidth > 0) {
                text.setMaxWidth(mBuilder.maxWidth);
            }
            text.setOnClickListener(v -> hide());
            text.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = text.getMeasuredWidth();
            if (mBuilder.maxWidth > 0 && width > mBuilder.maxWidth) {
                text.measure(View.MeasureSpec.makeMeasureSpec(mBuilder.maxWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                width = text.getMeasuredWidth();
            }
            int height = text.getMeasuredHeight();

            int x = mBuilder.anchor.x;
            int y = mBuilder.anchor.y;
            switch (mBuilder.gravity) {
                case LEFT:
                    x -= width;
                    y -= height / 2;
                    break;
                case RIGHT:
                    y -= height / 2;
                    break;
                case TOP:
                    x -= width / 2;
                    y -= height;
                    break;
                case BOTTOM:
                    x -= width / 2;
                    break;
                default:
                    x -= width / 2;
                    y -= height / 2;
                    break;
            }
            mPopup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopup.setOutsideTouchable(true);
            mPopup.setOnDismissListener(() -> {
                mPopup = null;
                sShown.remove(this);
            });
            mPopup.showAtLocation(root, android.view.Gravity.TOP | android.view.Gravity.START,
                    Math.max(0, x), Math.max(0, y));
        }

        /**
         * The arrow is a text character, and only LEFT and RIGHT get one; every other gravity gets
         * none. The target-tooltip library instead draws an arrow shape on the tooltip's
         * background that points at the anchor for any gravity.
         */
        private static String arrowFor(Gravity gravity) {
            switch (gravity) {
                case LEFT:
                    return " \u25B6";
                case RIGHT:
                    return "\u25C0 ";
                default:
                    return "";
            }
        }
    }
}
