/*
 * Base RecyclerView adapter that serves rows from a database cursor. Subclasses implement
 * bindView, and onBindViewHolder moves the cursor to the requested position before calling it.
 * setCursor and swapCursor always change the cursor, its validity flag and the cached "_id" column
 * index together. getItemId reads that column to give stable row ids.
 */
package project.awsms.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter backed by a cursor with an "_id" column.
 */
public abstract class CursorRecyclerAdapter<ViewHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<ViewHolder> {

    public Context context;
    protected boolean cursorValid;
    protected Cursor cursor;
    protected int idColumn;

    public CursorRecyclerAdapter(Context context,
                        Cursor cursor) {
        super();
        setCursor(cursor);
        this.context = context;
    }

    /**
     * Called by the constructor. A null cursor yields zero items and an id column of -1. A
     * non-null cursor with no "_id" column makes getColumnIndexOrThrow throw
     * IllegalArgumentException.
     */
    void setCursor(Cursor c) {
        final boolean cursorPresent = c != null;
        cursor = c;
        cursorValid = cursorPresent;
        idColumn = cursorPresent ? c.getColumnIndexOrThrow("_id") : -1;
        setHasStableIds(true);
    }

    public abstract void bindView(ViewHolder holder, Cursor cursor);

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        if (!cursorValid) {
            throw new IllegalStateException("this should only be called "
                    + "when the cursor is valid");
        }
        // bindView reads the row at the cursor's current position, so the move has to succeed
        // first; a failed move throws rather than binding the wrong row.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position "
                    + position);
        }

        bindView(holder, cursor);
    }

    public Cursor getCursor() {
        return cursor;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        if (cursorValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns -1, RecyclerView's NO_ID, when ids are not stable, no cursor is set, or the
        // position is outside the cursor.
        if (!hasStableIds() || !cursorValid || cursor == null
                || !cursor.moveToPosition(position)) {
            return -1;
        }

        return cursor.getLong(idColumn);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Without this, a recycled view could carry a running animation into the row it is next
        // bound to.
        holder.itemView.clearAnimation();
    }

    public Cursor swapCursor(Cursor newCursor) {
        // Swapping in the cursor already held changes nothing and returns null rather than that
        // cursor.
        if (newCursor == cursor) {
            return null;
        }

        final Cursor oldCursor = cursor;
        cursor = newCursor;
        if (newCursor != null) {
            idColumn = newCursor.getColumnIndexOrThrow("_id");
            cursorValid = true;
            // notify the observers about the new cursor
            notifyDataSetChanged();
        } else {
            idColumn = -1;
            cursorValid = false;
            // notify the observers about the lack of a data set
            notifyDataSetChanged();
        }

        // The previous cursor is returned unclosed, so the caller decides whether to close it.
        return oldCursor;
    }
}
