package com.melnofen.android.core.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnofen.android.core.IdResources;
import com.melnofen.android.core.model.SignMessage;

import java.util.List;

/**
 * Shows signs as the rows of a list: each row of the given layout shows the sign's icon in
 * {@code list_item_icon} and its message in {@code list_item_title}.
 */
public class SignAdapter extends ArrayAdapter {

    private final LayoutInflater inflater;
    private final int layoutId;
    private final boolean enabled;

    /**
     * @param enabled whether the sign rows can be clicked; a sign that only tells the user
     *            something passes false
     */
    public SignAdapter(Context context, List signs, int layoutId, boolean enabled) {
        super(context, layoutId, signs);
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.enabled = enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = (convertView != null) ? convertView : inflater.inflate(layoutId, parent, false);
        SignMessage sign = (SignMessage) getItem(position);

        TextView title = (TextView) row.findViewById(IdResources.list_item_title);
        title.setText(sign.getTitle());
        title.setTextColor(getContext().getResources().getColor(sign.getTextColor()));
        ((ImageView) row.findViewById(IdResources.list_item_icon)).setImageResource(sign.getImageResource());
        return row;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return enabled;
    }

    @Override
    public boolean isEnabled(int position) {
        return enabled;
    }
}
