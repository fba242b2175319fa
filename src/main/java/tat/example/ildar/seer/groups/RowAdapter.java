/*
 * Base for list adapters backed by a List. The list is kept by reference, so the count and the
 * rows follow it, and subclasses only fill a row from its item in bind.
 */
package tat.example.ildar.seer.groups;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A list screen's adapter: one row of layout per item of items, filled by bind. */
abstract class RowAdapter<T> extends BaseAdapter {
    private final List<T> items;
    private final int layout;

    RowAdapter(List<T> items, int layout) {
        this.items = items;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so bind must set every view in it; inflating with
        // attachToRoot false leaves adding the row to the list view.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        bind(row, items.get(position));
        return row;
    }

    abstract void bind(View row, T item);
}
