/*
 * Sizes an image view from its drawable's intrinsic aspect ratio, optionally capped by an ancestor
 * view's size scaled by configured ratios. The constructor reads the XML attributes once into
 * final fields. onMeasure then takes the padding-free box from the incoming measure specs and
 * shrinks it to the ancestor's scaled size when one is found. It then hands ImageView exact specs
 * computed from the drawable. With no drawable, no usable intrinsic size or no fit mode bit set,
 * measuring falls through to ImageView with the original specs.
 */
package com.mivorio.dev623845.app680954;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    /**
     * Set from bit 1 of fitMode; when it is the only bit set, the height is derived from the
     * available width.
     */
    private final boolean useWidth;
    private final boolean useHeight;

    /**
     * -1 means no ancestor cap; any other value is the id looked for among this view's ancestors
     * while measuring.
     */
    private final int relativeToId;

    /**
     * Multipliers applied to the ancestor's size; when both are exactly 1.0 the ancestor is not
     * searched at all.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);

        // fitMode is a bit set. 1 scales from width, 2 scales from height, and 3 does
        // both like fit-center. The default 0 leaves measuring to ImageView.
        useWidth = ((a.getInt(R.styleable.AspectRatioImageView_fitMode, 0)&1)==1);
        useHeight = ((a.getInt(R.styleable.AspectRatioImageView_fitMode, 0)&2)==2);

        relativeToId = a.getResourceId(R.styleable.AspectRatioImageView_relativeTo, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        // The TypedArray goes back to the pool here, so every attribute read must come before this
        // line.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Padding is taken off to get the content box and added back when exact specs are built.
        final int overheadX = getPaddingLeft() + getPaddingRight();
        final int overheadY = getPaddingTop() + getPaddingBottom();

        // The spec size is used as the cap whatever the mode, so AT_MOST and EXACTLY are treated
        // alike here.
        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - overheadX;
        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - overheadY;

        // We see if we have a view to measure against.
        if (relativeToId != -1) {
            if ((widthRatio != 1.0) || (heightRatio != 1.0)) {
                // Look for the view to compare against.
                View v = (getParent() instanceof View) ? (View)getParent() : null;

                while (v != null) {
                    if (v.getId() == relativeToId) {
                        // We now have the view. No sense continuing at this point.
                        break;
                    }

                    // When a view has no parent view (the window's root has the view root), the
                    // loop ends.
                    v = (v.getParent() instanceof View) ? (View)v.getParent() : null;
                }

                // If no ancestor has the id, the loop has left v null and the spec sizes stay the
                // caps.
                if (v != null) {
                    ViewGroup.LayoutParams params = v.getLayoutParams();

                    if (params != null) {
                        // A fixed layout size wins; MATCH_PARENT and WRAP_CONTENT are negative and
                        // 0 is excluded, so those cases use the last measured size. Example:
                        // ancestor width 600, widthRatio 0.5 and 20px of horizontal padding give a
                        // cap of 280.
                        double sourceWidth = ((params.width > 0) ? params.width : v.getMeasuredWidth()) * widthRatio;
                        double sourceHeight = ((params.height > 0) ? params.height : v.getMeasuredHeight()) * heightRatio;

                        sourceWidth -= overheadX;
                        sourceHeight -= overheadY;

                        // The ancestor value can only lower the cap, and a result of zero or less
                        // is ignored.
                        if (sourceWidth > 0.0) {
                            if (maxWidth > sourceWidth) {
                                maxWidth = sourceWidth;
                            }
                        }

                        if (sourceHeight > 0.0) {
                            if (maxHeight > sourceHeight) {
                                maxHeight = sourceHeight;
                            }
                        }
                    }
                }
            }
        }

        Drawable d = getDrawable();

        if (d != null) {
            // With both bits set the image is scaled uniformly by the smaller fit ratio so it fits
            // whole. Example: box 300x300 and image 200x100 give hMult 1.5, vMult 3, multiplier
            // 1.5 and content 300x150.
            if (useWidth && useHeight) {
                // Here is where it gets ugly. We should pick the side that fits best, similar to center fit
                double imageWidth = d.getIntrinsicWidth();
                double imageHeight = d.getIntrinsicHeight();

                // Drawables without an intrinsic size report -1, which this guard sends to normal
                // measuring.
                if ((imageWidth > 0.0) && (imageHeight > 0.0)) {
                    double hMult = Math.abs(maxWidth / imageWidth);
                    double vMult = Math.abs(maxHeight / imageHeight);
                    double multiplier = Math.min(hMult, vMult);

                    // Adding 0.5 before the int cast rounds non-negative values to the nearest
                    // pixel; padding is added back so the exact spec covers the whole view.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(overheadX + (int)(multiplier * imageWidth + 0.5), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(overheadY + (int)(multiplier * imageHeight + 0.5), MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (useWidth) {
                double imageWidth = d.getIntrinsicWidth();

                if (imageWidth > 0.0) {
                    // The width spec passes through unchanged and only the height is forced.
                    // Example: maxWidth 400 and an 800x600 image give a height of 300 plus
                    // vertical padding.
                    super.onMeasure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec(overheadY + (int)(0.5 + maxWidth * d.getIntrinsicHeight() / imageWidth), MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (useHeight) {
                double imageHeight = d.getIntrinsicHeight();

                if (imageHeight > 0.0) {
                    // The height spec passes through; the width is forced to maxHeight times the
                    // image's width-to-height ratio, plus horizontal padding.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(overheadX + (int)(0.5 + maxHeight * d.getIntrinsicWidth() / imageHeight), MeasureSpec.EXACTLY), heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
