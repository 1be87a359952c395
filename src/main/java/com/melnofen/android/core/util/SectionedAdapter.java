package com.melnofen.android.core.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter made of titled sections: each section shows one header row (the header layout,
 * a TextView holding the section label) followed by the rows of its own adapter. Header rows are
 * not enabled, so they cannot be clicked, and getItem gives their label.
 */
public class SectionedAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final LayoutInflater inflater;
    private final List allItems;
    private final int headerLayout;
    private final List<String> labels = new ArrayList<String>();
    private final List<Adapter> sections = new ArrayList<Adapter>();

    /**
     * @param itemLayout the layout every section's rows are made from, so rows of all sections
     *            share one view type
     * @param allItems the rows of all sections, in section order; a row's id is its index here
     * @param headerLayout the layout of the header rows
     */
    public SectionedAdapter(Context context, int itemLayout, List allItems, int headerLayout) {
        this.inflater = LayoutInflater.from(context);
        this.allItems = allItems;
        this.headerLayout = headerLayout;
    }

    /** Adds a section after the present ones. */
    public void addSection(String label, Adapter adapter) {
        labels.add(label);
        sections.add(adapter);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Adapter section : sections) {
            count += section.getCount() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] row = locate(position);
        return row[1] < 0 ? labels.get(row[0]) : sections.get(row[0]).getItem(row[1]);
    }

    /** The row's index in allItems; -1 for a header. */
    @Override
    public long getItemId(int position) {
        int[] row = locate(position);
        return row[1] < 0 ? -1 : allItems.indexOf(sections.get(row[0]).getItem(row[1]));
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] row = locate(position);
        if (row[1] >= 0) {
            return sections.get(row[0]).getView(row[1], convertView, parent);
        }
        TextView header = (TextView) (convertView != null ? convertView
                : inflater.inflate(headerLayout, parent, false));
        header.setText(labels.get(row[0]));
        return header;
    }

    /** The section of a position and the row inside that section, -1 for its header. */
    private int[] locate(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int size = sections.get(i).getCount() + 1;
            if (position < size) {
                return new int[] { i, position - 1 };
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("No row " + position + " after the last section");
    }
}
