/*
 * Adds item click and long-click callbacks and an empty-view switch to RecyclerView. A
 * GestureDetector is fed from an item touch listener that only observes and never intercepts, so
 * scrolling and child touches keep working. Each row it hits is checked against the adapter's
 * isEnabled before a listener runs. An AdapterDataObserver, moved to each new adapter in
 * setAdapter, recomputes emptiness when rows are added, removed or reset. SectionsAdapter maps
 * flat positions onto sections by walking the section counts.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that reports taps and long presses on its rows to item listeners, for the rows
 * whose SelectionAdapter says they are enabled, and shows an empty view while it has no rows.
 */
public class RecyclerListView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        /**
         * Returning true marks the press as handled, and only then is haptic feedback played.
         */
        boolean onItemClick(View view, int position);
    }

    public static class Holder extends ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Decides per row whether taps and long presses reach the listeners; adapters of other types
     * have every row enabled.
     */
    public abstract static class SelectionAdapter extends Adapter<ViewHolder> {
        public abstract boolean isEnabled(ViewHolder holder);
    }

    /** Rows grouped in sections; a flat position maps to a section and a row inside it. */
    public abstract static class SectionsAdapter extends SelectionAdapter {

        public abstract int getSectionCount();

        public abstract int getCountForSection(int section);

        public abstract boolean isEnabled(ViewHolder holder, int section, int row);

        public abstract int getItemViewType(int section, int position);

        public abstract Object getItem(int section, int position);

        public abstract void onBindViewHolder(int section, int position, ViewHolder holder);

        public abstract View getSectionHeaderView(int section, View view);

        public abstract String getLetter(int position);

        public abstract void getPositionForScrollProgress(RecyclerListView listView, float progress, int[] position);

        @Override
        public int getItemCount() {
            // Sum of all section sizes; sections of 3, 0 and 2 rows give 5 positions.
            int count = 0;
            for (int a = 0, n = getSectionCount(); a < n; a++) {
                count += getCountForSection(a);
            }
            return count;
        }

        /**
         * Linear walk over the sections on each call; empty sections are skipped. With sizes 3, 0
         * and 2, position 3 fails section 0 (0..2) and section 1 (3 < 3 + 0 is false) and lands in
         * section 2. Negative positions and positions of 5 or more give -1.
         */
        public int getSectionForPosition(int position) {
            if (position < 0) {
                return -1;
            }
            int start = 0;
            for (int a = 0, n = getSectionCount(); a < n; a++) {
                int count = getCountForSection(a);
                if (position < start + count) {
                    return a;
                }
                start += count;
            }
            return -1;
        }

        /**
         * Same walk as getSectionForPosition, returning the offset from the section start; with
         * sizes 3, 0 and 2, position 4 gives 4 - 3 = 1.
         */
        public int getPositionInSectionForPosition(int position) {
            if (position < 0) {
                return -1;
            }
            int start = 0;
            for (int a = 0, n = getSectionCount(); a < n; a++) {
                int count = getCountForSection(a);
                if (position < start + count) {
                    return position - start;
                }
                start += count;
            }
            return -1;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions out of range reach the abstract method as section -1 and row -1.
            return getItemViewType(getSectionForPosition(position), getPositionInSectionForPosition(position));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            onBindViewHolder(getSectionForPosition(position), getPositionInSectionForPosition(position), holder);
        }

        @Override
        public boolean isEnabled(ViewHolder holder) {
            // A holder not yet bound or being removed yields NO_POSITION, which maps to -1 for
            // both section and row.
            int position = holder.getAdapterPosition();
            return isEnabled(holder, getSectionForPosition(position), getPositionInSectionForPosition(position));
        }
    }

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private View emptyView;

    /**
     * Only the callbacks that can change the item count are overridden; content changes and moves
     * keep emptiness as it is.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerListView(Context context) {
        this(context, null);
    }

    public RecyclerListView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                // The click sound is played before the listener runs, and only for enabled rows
                // that have a listener.
                if (child != null && onItemClickListener != null && isChildEnabled(child)) {
                    child.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    onItemClickListener.onItemClick(child, getChildAdapterPosition(child));
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null && onItemLongClickListener != null && isChildEnabled(child)) {
                    // The position comes from the adapter, so it already reflects pending inserts
                    // and removals.
                    if (onItemLongClickListener.onItemClick(child, getChildAdapterPosition(child))) {
                        child.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
                    }
                }
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Touches arriving while the list scrolls or settles are not fed to the detector,
                // so a touch that stops a fling does not also click a row.
                if (getScrollState() == SCROLL_STATE_IDLE) {
                    detector.onTouchEvent(e);
                }
                // Returning false never takes the touch stream away from RecyclerView, so it keeps
                // scrolling and passes touches on to the children.
                return false;
            }
        });
    }

    private boolean isChildEnabled(View child) {
        ViewHolder holder = getChildViewHolder(child);
        // A row being animated out or not yet bound gets no callback.
        if (holder == null || holder.getAdapterPosition() == NO_POSITION) {
            return false;
        }
        Adapter adapter = getAdapter();
        return !(adapter instanceof SelectionAdapter) || ((SelectionAdapter) adapter).isEnabled(holder);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setEmptyView(View view) {
        // Checked at once, so the list and the empty view are in the right state before any data
        // change.
        emptyView = view;
        checkIfEmpty();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // Unregistering keeps data changes in a replaced adapter from toggling this list's
            // empty view.
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        if (emptyView == null) {
            return;
        }
        Adapter adapter = getAdapter();
        // A missing adapter counts as empty.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        // The list becomes INVISIBLE rather than GONE, so it keeps its place in the layout while
        // the empty view shows.
        setVisibility(empty ? INVISIBLE : VISIBLE);
    }
}
