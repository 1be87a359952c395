/*
 * List adapter for the campus chooser. The constructor turns ChooseCampusActivity's campus ids
 * into display labels from string resources and rewrites the activity's id array to match. getView
 * draws each label with an indicator that shows only on the row whose id equals the selected
 * campus. A row position therefore indexes both the adapter's labels and activity.campusIds, so
 * the two must be changed together.
 */
package com.melnofen.android.central.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnofen.android.central.RId;
import com.melnofen.android.central.RLayout;
import com.melnofen.android.core.util.ResourceUtil;
import com.melnofen.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class CampusPickerAdapter extends ArrayAdapter
{

    final ChooseCampusActivity activity;

    /**
     * Holds a campus id, not a label; getView compares it against activity.campusIds to place the
     * indicator.
     */
    String selectedCampus;

    public CampusPickerAdapter(ChooseCampusActivity activity, Context context, int res, int textViewResourceId,
                               String currCampus)
    {
        super(context, res, textViewResourceId);
        this.activity = activity;
        this.selectedCampus = currCampus;
        final String[] campusIds = activity.campusIds;
        final List<String> rowCampusIds = new ArrayList<String>();
        // Each campus needs a string resource named campus_<id>_label; for example, id "main"
        // looks up campus_main_label. A campus without that resource gets no row, and its id leaves
        // the activity's ids, so that they stay one per row.
        for (String campusId : campusIds)
        {
            int campusStringResId = ResourceUtil.findIdentifier(context, 0, "string",
                    new String[]{"campus_" + campusId + "_label"});
            if (campusStringResId > 0) {
                add(activity.getString(campusStringResId));
                rowCampusIds.add(campusId);
            }
        }
        activity.campusIds = rowCampusIds.toArray(new String[rowCampusIds.size()]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        // A recycled row from the list is reused as is; a new row is inflated only when none is
        // given.
        if (row == null)
        {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(RLayout.campus_picker_list_item, null);
        }
        String campusLabel = (String) getItem(position);
        if (StringUtils.isNotEmpty(campusLabel))
        {
            TextView campusTextView = (TextView) row.findViewById(RId.campus_name_text_view);
            ImageView indicator = (ImageView) row.findViewById(RId.current_campus_indicator);
            if (campusTextView != null)
            {
                campusTextView.setText(campusLabel);
            }
            // This works because the constructor kept activity.campusIds in row order. For ids
            // {main, north} with selectedCampus north, row 1 shows the indicator and row 0 hides
            // it.
            if (activity.campusIds[position].equals(selectedCampus))
            {
                indicator.setVisibility(View.VISIBLE);
            }
            else
            {
                // INVISIBLE rather than GONE keeps the indicator's space in the row, and it clears
                // a mark a recycled row may carry from another position.
                indicator.setVisibility(View.INVISIBLE);
            }
        }

        return row;
    }
}
