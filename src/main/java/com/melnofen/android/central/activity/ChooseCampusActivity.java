package com.melnofen.android.central.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melnofen.android.central.RId;
import com.melnofen.android.central.RLayout;
import com.melnofen.android.central.RString;
import com.melnofen.android.central.descriptor.AppDescriptorHolder;
import com.melnofen.android.core.activity_helpers.BaseListActivity;
import com.melnofen.android.core.util.DataCallUtil;
import com.melnofen.android.core.util.NavigationHelper;

/**
 * Lists the descriptor's campuses by their campus_&lt;id&gt;_label, the current one marked. A tap
 * makes that campus the session key and returns to a springboard, which then shows its tiles.
 */
public class ChooseCampusActivity extends BaseListActivity
{
    /**
     * The descriptor's campus ids in descriptor order, one per row.
     */
    String[] campusIds;

    @Override
    public void initContent(Bundle savedInstanceState)
    {
        setContentView(RLayout.choose_campus);
        setTitle(RString.choose_campus_title);
        campusIds = AppDescriptorHolder.getOrLoad(this).getCampusNames();
        setListAdapter(new CampusPickerAdapter(this, this, RLayout.campus_picker_list_item, RId.campus_name_text_view,
                DataCallUtil.fetchSessionKey()));
    }

    @Override
    public void onItemClicked(ListView l, View v, int position, long id)
    {
        DataCallUtil.setSessionKey(campusIds[position]);
        NavigationHelper.navigateHome(this);
        finish();
    }
}
