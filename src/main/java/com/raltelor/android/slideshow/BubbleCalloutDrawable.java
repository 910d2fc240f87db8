package com.raltelor.android.slideshow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

/**
 * Draws a filled, 1px-outlined rounded box with a triangular pointer on its top edge. The size
 * comes from the drawable's bounds.
 */
public class BubbleCalloutDrawable extends Drawable {

    /**
     * Alignment values are 0, 1 and 2, in this order.
     */
    public static final int LEFT = 0;

    public static final int CENTER = LEFT + 1;

    public static final int RIGHT = CENTER + 1;

    /**
     * The direction the bubble should point.
     */
    public static enum Direction {
        TOP, BOTTOM
    }

    /**
     * The bounds of the bubble box.
     */
    private RectF mBoxRect;

    /**
     * The bubble box.
     */
    private Path mPointer;

    /**
     * The bubble box's width.
     */
    private int mBoxWidth;

    /**
     * The bubble box's height.
     */
    private int mBoxHeight;

    /**
     * The bubble box's padding.
     */
    private Rect mBoxPadding = new Rect();

    /**
     * The height of the pointer.
     */
    private int mPointerHeight;

    /**
     * The width of the pointer.
     */
    private int mPointerWidth;

    /**
     * The Paint for the bubble's fill color.
     */
    private Paint mPaint;

    /**
     * The Paint for the bubble's border.
     */
    private Paint mPaintBorder;

    /**
     * The bubble drawable's fill color.
     */
    private int mColor;

    private int mColorBorder;

    /**
     * The corner radius of the bubble drawable.
     */
    private float mCornerRad;

    private int mPointerAlignment = LEFT;

    /**
     * The direction of the bubble.
     */
    private Direction mBubbleDirection;

    /**
     * The view that the bubble is anchored to
     */
    private View mAnchorView;

    /**
     * initBubble sets both paints, a zero corner radius and a 20px pointer.
     */
    public BubbleCalloutDrawable(Direction bubbleDirection) {
        mBubbleDirection = bubbleDirection;
        initBubble();
    }

    /**
     * Set padding for the bubble's content.
     * 
     * @param left
     *            The left padding
     * @param top
     *            The top padding
     * @param right
     *            The right padding
     * @param bottom
     *            The bottom padding
     */
    public void setPadding(int left, int top, int right, int bottom) {
        mBoxPadding.left = left;
        mBoxPadding.top = top;
        mBoxPadding.right = right;
        mBoxPadding.bottom = bottom;
    }

    /**
     * Set the bubble's corner radius.
     * 
     * @param radius
     *            The radius in pixels
     */
    public void setCornerRadius(float radius) {
        mCornerRad = radius;
    }

    /**
     * Where the pointer should be anchored
     * 
     * @param pointerAlignment
     *            LEFT, CENTER or RIGHT
     */
    public void setPointerAlignment(View v, int pointerAlignment) {
        // Values from LEFT through 3 are stored. Any other value is logged and the current
        // alignment is kept. A null view leaves the earlier anchor in place.
        if (pointerAlignment >= LEFT && pointerAlignment <= 3) {
            mPointerAlignment = pointerAlignment;
        } else {
            Log.e("BubbleDrawable", "Invalid pointerAlignment argument");
        }
        if (v != null) {
            mAnchorView = v;
        }
    }

    /**
     * The pointer's width in pixels
     * 
     * @param mPointerWidth
     *            The pointer's width
     */
    public void setPointerWidth(int mPointerWidth) {
        this.mPointerWidth = mPointerWidth;
    }

    /**
     * The pointer's height in pixels.
     * 
     * @param mPointerHeight
     *            The pointer's height
     */
    public void setPointerHeight(int mPointerHeight) {
        this.mPointerHeight = mPointerHeight;
    }

    /**
     * Initialization for the bubble box Paint object and pointer.
     */
    private void initBubble() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mColor = Color.parseColor("#fbfbfb");
        mPaint.setColor(mColor);

        mPaintBorder = new Paint();
        mPaintBorder.setAntiAlias(true);
        mPaintBorder.setStyle(Paint.Style.STROKE);
        mPaintBorder.setStrokeWidth(1);
        mColorBorder = Color.parseColor("#005982");
        mPaintBorder.setColor(mColorBorder);

        mCornerRad = 0;
        setPointerWidth(20);
        setPointerHeight(20);
    }

    /**
     * Builds the bubble path: a rounded box with the pointer on its top edge.
     * 
     * @param rect
     *            The bounds of the bubble box.
     */
    private void updatePointerPath(RectF rect) {
        // The radius is truncated to int. The top edge sits at y = OFFSET and the tip at y = 0, so
        // the pointer rises by the corner radius.
        int OFFSET = (int) (mCornerRad);
        int pointerStartPos = 0;
        pointerStartPos = (int) defaultPointerHorizontalStart();

        mPointer = new Path();
        mPointer.moveTo(OFFSET, OFFSET);
        mPointer.lineTo(pointerStartPos, OFFSET);
        mPointer.lineTo(pointerStartPos + mPointerWidth / 2, 0);
        mPointer.lineTo(pointerStartPos + mPointerWidth, OFFSET);
        mPointer.lineTo(rect.width() - OFFSET, OFFSET);
        // The arcs use rect.right and rect.bottom while the lines use width and height. These
        // agree only because draw always starts the rect at x 0.
        mPointer.arcTo(new RectF(rect.right - (OFFSET * 2), OFFSET, rect.right, OFFSET * 3), 270, 90);
        mPointer.lineTo(rect.width(), rect.height() - OFFSET);
        mPointer.arcTo(new RectF(rect.right - (OFFSET * 2), rect.bottom - (OFFSET * 2), rect.right, rect.bottom), 0,
                90);
        mPointer.lineTo(OFFSET, rect.bottom);
        mPointer.arcTo(new RectF(0, rect.bottom - (OFFSET * 2), (OFFSET * 2), rect.bottom), 90, 90);
        mPointer.lineTo(0, OFFSET * 2);
        mPointer.arcTo(new RectF(0, OFFSET, (OFFSET * 2), OFFSET * 3), 180, 90);
        mPointer.close();
    }

    /**
     * Uses the anchor's screen coordinates: its bottom edge for BOTTOM, its top edge otherwise.
     * Without an anchor it falls back to the pointer height.
     */
    private float pointerVerticalStart() {
        float pointerTopStart;
        if (mAnchorView != null) {
            int[] location = new int[2];
            mAnchorView.getLocationOnScreen(location);
            if (mBubbleDirection == Direction.BOTTOM) {
                pointerTopStart = location[1] + mAnchorView.getHeight();
            } else {
                pointerTopStart = location[1];
            }
        } else {
            pointerTopStart = mPointerHeight;
        }
        return pointerTopStart;
    }

    private float pointerHorizontalStart() {
        float pointerStart;
        if (mAnchorView != null) {
            int[] location = new int[2];
            mAnchorView.getLocationOnScreen(location);
            if (mPointerAlignment == LEFT) {
                pointerStart = location[0] + mCornerRad;
            } else if (mPointerAlignment == CENTER) {
                pointerStart = location[0] + mAnchorView.getWidth() / 2;
            } else { // RIGHT
                pointerStart = location[0] + mAnchorView.getWidth();
            }
        } else {
            pointerStart = defaultPointerHorizontalStart();
        }
        return pointerStart;
    }

    /**
     * For a box 200 wide, a 20px pointer and radius 8: LEFT gives 8, CENTER 90, RIGHT 172.
     */
    private float defaultPointerHorizontalStart() {
        float pointerStart = 0;
        switch (mPointerAlignment) {
            case LEFT:
                pointerStart = mCornerRad;
                break;
            case CENTER:
                pointerStart = (mBoxWidth / 2) - (mPointerWidth / 2);
                break;
            case RIGHT:
                pointerStart = mBoxWidth - mCornerRad - mPointerWidth;
                break;
        }
        return pointerStart;
    }

    /**
     * The rect and path are rebuilt on every draw. For BOTTOM the box starts mPointerHeight below
     * the top.
     */
    @Override
    public void draw(Canvas canvas) {
        if (mBubbleDirection == Direction.BOTTOM) {
            mBoxRect = new RectF(0, mPointerHeight, mBoxWidth, mBoxHeight);
        } else {
            mBoxRect = new RectF(0, 0, mBoxWidth, mBoxHeight);
        }

        // Fill is drawn before the outline so the stroke is not painted over.
        updatePointerPath(mBoxRect);

        // Fill bubble
        canvas.drawPath(mPointer, mPaint);

        // Outline bubble
        canvas.drawPath(mPointer, mPaintBorder);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    /**
     * Reserves the pointer height below the content padding. Returning true makes the view apply
     * it.
     */
    @Override
    public boolean getPadding(Rect padding) {
        padding.set(mBoxPadding);
        padding.bottom += mPointerHeight;
        return true;
    }

    /**
     * getBounds() already holds the new bounds here. Bounds 120 tall with a 20px pointer give a
     * box height of 100.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        mBoxWidth = bounds.width();
        mBoxHeight = getBounds().height() - mPointerHeight;

        super.onBoundsChange(bounds);
    }
}
