/*
 * Draws a rounded callout box with a triangular pointer, filled in a fixed light colour and
 * optionally stroked with a border. Setters store geometry such as corner radius, pointer size,
 * pointer x position, padding and direction, and onBoundsChange stores the box size. Every draw
 * rebuilds the outline path from these fields for the chosen Direction. BOTTOM places the pointer
 * notch on the top edge pointing up, while TOP adds a triangle below the box pointing down.
 * getPadding reserves the pointer height below the content.
 */
package com.raltelor.android.reference.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.R;

/**
 * A callout-shaped drawable with a pointer
 */
public class CalloutDrawable extends Drawable {

    public static final int CENTER = 1;
    public static final int LEFT = 0;
    public static final int RIGHT = 2;
    private static final int DEFAULT_CORNER_RADIUS = 15;
    private static final int DEFAULT_PADDING_TOP = 20;
    private static final int DEFAULT_WIDTH = 20;
    private static final int DEFAULT_HEIGHT = 20;
    /**
     * startX is the right end of the pointer base, so the pointer spans from startX minus the
     * pointer width up to startX.
     */
    private int startX, startY;
    boolean mDrawBorder;
    private Paint mPaint;
    private Paint mPaintBorder;
    private float mCornerRad;
    private int mPointerWidth;
    private int mPointerHeight;
    private int mPointerAlignment = LEFT;
    private Path mPointer;
    private RectF mBoxRect;
    private View mAnchorView;
    private Direction mCalloutDirection;
    private int mBoxWidth;
    private int mBoxHeight;
    private Rect mBoxPadding = new Rect();
    private int mColor;
    private int mColorBorder;

    public CalloutDrawable(boolean drawBorder) {

        this.mDrawBorder = drawBorder;
        initBubble();
    }

    public void setPadding(int left, int top, int right, int bottom) {

        mBoxPadding.left = left;
        mBoxPadding.top = top;
        mBoxPadding.right = right;
        mBoxPadding.bottom = bottom;
    }

    public void setCalloutDirection(final Direction pCalloutDirection) {

        mCalloutDirection = pCalloutDirection;
    }

    public void setCornerRadius(float cornerRad) {

        mCornerRad = cornerRad;
    }

    public void setPointerAlignment(final View anchorView, final int pPointerAlignment) {

        // Values outside 0 to 3 are logged and the previous alignment is kept. A null anchor
        // leaves the stored anchor in place.
        if (pPointerAlignment < LEFT || pPointerAlignment > 3) {
            Log.e("BubbleDrawable", "Invalid pointerAlignment argument");
        } else {
            mPointerAlignment = pPointerAlignment;
        }

        if (anchorView != null) {
            mAnchorView = anchorView;
        }
    }

    public void setPointerAlignment(int x, int y) {

        // Only startX shapes the path. With pointer width 20 and x 100, the base runs from 80 to
        // 100 and the tip sits at 90.
        startX = x;
        startY = y;
    }

    public void setPointerWidth(final int pointerWidth) {

        mPointerWidth = pointerWidth;
    }

    public void setPointerHeight(final int pointerHeight) {

        mPointerHeight = pointerHeight;
    }

    private void initBubble() {

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Style.FILL);
        mColor = Color.parseColor("#fbfbfb");
        mPaint.setColor(mColor);

        // set paint object for border
        if (mDrawBorder) {
            // The border paint is created only when a border was requested, and draw tests the
            // same flag before using it.
            mPaintBorder = new Paint();
            mPaintBorder.setAntiAlias(true);
            mPaintBorder.setStyle(Style.STROKE);
            mPaintBorder.setStrokeWidth(1);
            mColorBorder = RaltelorApplication.get().getResources().getColor(R.color.transparent);
            mPaintBorder.setColor(mColorBorder);
        }

        //default values
        mCornerRad = DEFAULT_CORNER_RADIUS;
        mPointerWidth = DEFAULT_WIDTH;
        mPointerHeight = DEFAULT_HEIGHT;
        mCalloutDirection = Direction.BOTTOM;

    }

    @Override
    public void draw(Canvas canvas) {

        if (mCalloutDirection == Direction.BOTTOM) {
            // The box starts at the pointer height and is 20 narrower and 20 taller than the
            // stored box size. For example, bounds 200x100 with pointer height 20 give mBoxHeight
            // 80 and the rect (0, 20, 180, 100).
            mBoxRect = new RectF(0, mPointerHeight, mBoxWidth - DEFAULT_PADDING_TOP, mBoxHeight + DEFAULT_PADDING_TOP);
            updatePointerPathForBottomOrientation(mBoxRect);
        } else if (mCalloutDirection == Direction.TOP) {
            mBoxRect = new RectF(0, mPointerHeight, mBoxWidth - DEFAULT_PADDING_TOP, mBoxHeight + DEFAULT_PADDING_TOP);
            updatePointerPathForTopOrientation(mBoxRect);
        }

        // Fill is drawn first and the stroke second, so the border lies on top of the fill.
        canvas.drawPath(mPointer, mPaint);

        if (mDrawBorder) {
            canvas.drawPath(mPointer, mPaintBorder);
        }
    }

    private void updatePointerPathForAutomaticOrientation(
            RectF rect) {

        updatePointerPathForBottomOrientation(rect);
    }

    private void updatePointerPathForBottomOrientation(RectF boxRect) {

        // The corner radius also sets the top edge y and the pointer's rise. The tip at y 0
        // therefore stands one radius above the box, whatever mPointerHeight is.
        int OFFSET = (int) mCornerRad;
        int YOFFSET = (int) mCornerRad;
        int pointerStartPos = startX - mPointerWidth;


        mPointer = new Path();
        mPointer.moveTo(OFFSET, YOFFSET);

        mPointer.lineTo(pointerStartPos, YOFFSET); // Line to Pointer Start X
        mPointer.lineTo(pointerStartPos + mPointerWidth / 2,
                0); //Pointer End
        mPointer.lineTo(pointerStartPos + mPointerWidth,
                YOFFSET); //Pointer Base End

        mPointer.lineTo(boxRect.width() - OFFSET,
                YOFFSET); //Box Top Right
        // Each arcTo first joins the current point to the arc's start with a straight line, so a
        // straight edge need not end exactly where its arc begins.
        mPointer.arcTo(new RectF(boxRect.right
                - (OFFSET * 2), YOFFSET, boxRect.right,
                (YOFFSET * 3)), 270, 90);

        mPointer.lineTo(boxRect.width(), boxRect.height() - YOFFSET); //Bottom Right
        mPointer.arcTo(new RectF(boxRect.right
                - (OFFSET * 2), boxRect.bottom
                - (YOFFSET * 2), boxRect.right, boxRect.bottom), 0, 90);

        mPointer.lineTo(OFFSET, boxRect.bottom); // Bottom Left
        mPointer.arcTo(new RectF(0, boxRect.bottom - (YOFFSET * 2),
                (OFFSET * 2), boxRect.bottom), 90, 90);

        mPointer.lineTo(0, YOFFSET * 2); // Top Left
        mPointer.arcTo(new RectF(0, YOFFSET, OFFSET * 2,
                (YOFFSET * 3)), 180, 90);

        mPointer.close();

    }

    private void updatePointerPathForTopOrientation(RectF boxRect) {

        int OFFSET = (int) mCornerRad;
        int YOFFSET = (int) mCornerRad;
        int pointerStartPos = startX - mPointerWidth;
        int bottom = (int) boxRect.bottom;

        mPointer = new Path();
        mPointer.moveTo(OFFSET, YOFFSET);

        mPointer.lineTo(boxRect.width() - OFFSET,
                YOFFSET);
        mPointer.arcTo(new RectF(boxRect.right
                - (OFFSET * 2), YOFFSET, boxRect.right,
                (YOFFSET * 3)), 270, 90);

        mPointer.lineTo(boxRect.width(), boxRect.height() - YOFFSET); //Bottom Right
        mPointer.arcTo(new RectF(boxRect.right
                - (OFFSET * 2), bottom
                - (YOFFSET * 2), boxRect.right, bottom), 0, 90);

        mPointer.lineTo(OFFSET, bottom); // Bottom Left
        mPointer.arcTo(new RectF(0, bottom - (YOFFSET * 2),
                (OFFSET * 2), bottom), 90, 90);

        mPointer.lineTo(0, YOFFSET * 2); // Top Left
        mPointer.arcTo(new RectF(0, YOFFSET, OFFSET * 2,
                (YOFFSET * 3)), 180, 90);


        // moveTo opens a second contour for the downward triangle, whose tip lies one radius below
        // the bottom. close() closes only this triangle, and filling closes the box contour
        // implicitly.
        mPointer.moveTo(pointerStartPos, bottom);
        mPointer.lineTo(pointerStartPos + mPointerWidth / 2,
                bottom + YOFFSET);
        mPointer.lineTo(pointerStartPos + mPointerWidth, bottom);

        mPointer.close();
    }

    @Override
    public int getOpacity() {

        // Translucent because the rounded corners and pointer leave transparent pixels inside the
        // bounds.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public boolean getPadding(Rect padding) {

        // Copies the box padding and adds the pointer height to the bottom, so padding 10 all
        // round with pointer height 20 gives bottom 30. Returning true tells the caller that
        // padding applies.
        padding.set(mBoxPadding);
        padding.bottom += mPointerHeight;
        return true;
    }

    /**
     * Box Width and Height taking the pointer into account */
    @Override
    protected void onBoundsChange(Rect bounds) {

        // The box height excludes the pointer height so the pointer fits inside the bounds. Before
        // any bounds are set, both fields stay 0 and draw builds a degenerate box.
        mBoxWidth = bounds.width();
        mBoxHeight = getBounds().height() - mPointerHeight;
        super.onBoundsChange(bounds);
    }

    public enum Direction {
        TOP,
        BOTTOM
    }
}
