/*
 * Grid layout manager that widens the caller's span count so columns on the attached RecyclerView
 * come near the width the requested count would give across the visual screen width. setSpanCount
 * records the request. Attach, and a one-shot global layout listener when the view has no width
 * yet, recompute the effective count and apply it through the superclass setter so the request is
 * kept. The RecyclerView is held weakly and cleared on detach.
 */
package com.mivorio.dev623845.app680954;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * The count the caller asked for, kept apart from the effective span count the grid actually
     * uses.
     */
    protected int requestedSpanCount;
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(final Context c, final int spanCount) {
        super(c, spanCount);
    }

    protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanUpdateListener(final RecyclerView v) {
            recyclerView = v;
        }

        @Override
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Removed first, so each listener applies the span count only once.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

            // This bypasses the overridden setSpanCount, so requestedSpanCount keeps the count
            // the caller asked for.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(requestedSpanCount));
        }
    }

    protected final int computeSpanCount(final int spanCount) {
        final RecyclerView v = recyclerViewRef.get();

        if (v != null) {
            if (v.getWidth() != 0) {
                final Context ctx = v.getContext();

                if (ScreenUtils.useAdaptiveColumns(ctx)) {
                    final int containerWidth = v.getWidth();
                    final int visualScreenWidth = ScreenUtils.getVisualScreenWidth(ctx);
                    // Target column width: the screen width split into the requested number of
                    // columns.
                    final int perColumnSize = visualScreenWidth / spanCount;

                    int minimumDifference = Integer.MAX_VALUE;
                    int previousDifference = Integer.MAX_VALUE;

                    int closestSpanCount = spanCount; // Safety

                    // Try up to nine larger span counts, keeping the one whose column width is closest.
                    for (int spanIndex = 0; spanIndex < 9; spanIndex++) {
                        final int proposedSpanCount = spanCount + spanIndex;
                        final int proposedColumnWidth = containerWidth / proposedSpanCount;
                        final int proposedWidthDifference = Math.abs(proposedColumnWidth - perColumnSize);

                        if (proposedWidthDifference < minimumDifference) {
                            minimumDifference = proposedWidthDifference;

                            closestSpanCount = proposedSpanCount;
                        } else {
                            // We have bottomed out.
                            if (proposedWidthDifference > previousDifference) {
                                break;
                            }
                        }

                        previousDifference = proposedWidthDifference;
                    }

                    return closestSpanCount;
                } else {
                    return spanCount;
                }
            } else {
                // Not laid out yet; recompute once the layout pass is done.
                v.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdateListener(v));
            }
        }

        // Also reached when no view is attached, so the request is then used as is.
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);

        // Must be set before computeSpanCount, which reads the view only from this reference.
        recyclerViewRef = new WeakReference<>(view);

        super.setSpanCount(computeSpanCount(requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);

        // After detach, computeSpanCount finds no view and returns the requested count unchanged.
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int count) {
        super.setSpanCount(count);

        // Records the count the caller asked for. Attach and layout compute from this value.
        requestedSpanCount = count;
    }
}
