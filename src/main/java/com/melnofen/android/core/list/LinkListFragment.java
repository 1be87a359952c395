/*
 * Shows a list of links loaded from a URL and reacts to taps by the link's type. readArguments
 * stores the URL from the "url_for_api_call" extra, and loadData must run after it to queue the
 * request. registerListeners subscribes this fragment to LinkListResponse results. When one
 * arrives, onDataLoaded either shows a no-results message or passes the groups, plus a flattened
 * list of all their items, to populateAdapter. populateAdapter builds one section per group.
 */
package com.melnofen.android.core.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melnofen.android.core.ColorResources;
import com.melnofen.android.core.DrawableResources;
import com.melnofen.android.core.LayoutResources;
import com.melnofen.android.core.StringResources;
import com.melnofen.android.core.task.ApiCall;
import com.melnofen.android.core.util.ApiCallBuilder;
import com.melnofen.android.core.util.CollectionUtils;
import com.melnofen.android.core.util.LinkActions;
import com.melnofen.android.core.util.LinkLauncher;
import com.melnofen.android.core.util.ModuleLinks;
import com.melnofen.android.core.util.SectionedAdapter;
import com.melnofen.common.data.model.LinkGroup;
import com.melnofen.common.data.model.LinkListResponse;
import com.melnofen.common.data.model.ScheduleNode;
import com.melnofen.common.util.StringUtils;

import java.util.Iterator;
import java.util.List;

public class LinkListFragment extends BaseFragment {
	protected int listBackground = ColorResources.std_list_background;
	/**
	 * Also used as the background of the empty-results message in onDataLoaded.
	 */
	protected int rowBackground = ColorResources.white;
	/**
	 * Used both for the sectioned adapter's base items and for every per-group ArrayAdapter, so
	 * all rows share one layout.
	 */
	protected int itemLayout = LayoutResources.tcattribute_list_item;
	protected int headerLayout = LayoutResources.header_layout;

	protected String url;
	protected boolean isLoaded = false;
	protected String title = null;

	@Override
	public void readArguments(Bundle extras) {
		// Read arguments from the bundle
		url = extras.getString("url_for_api_call");
	}

	@Override
	public void registerListeners(Bundle savedInstanceState) {
		requestManager.registerListener(this, LinkListResponse.class);
	}

	@Override
	public void loadData(Bundle savedInstanceState) {
		// Perform backend fetch using ApiCall based on above parameters
		if (StringUtils.isNotEmpty(url)) {
			// When url is null or empty, nothing is queued and no response reaches onDataLoaded.
			ApiCall call = ApiCallBuilder.build(getActivity(),
					url);
			requestManager.requestQueue.enqueue(call);
		}
	}

	@Override
	public void onListEntryClick(ListView l, View v, int position, long id) {
		// Get the entry that was clicked
		Object obj = l.getAdapter().getItem(position);
		// Rows whose item is not a ScheduleNode are ignored.
		if (obj instanceof ScheduleNode) {
			ScheduleNode entry = (ScheduleNode) obj;
			// Grab the relevant values from the entry
			String nextUrl = entry.getUrlValue();

			// Launch the action depending upon the type of link
			switch (entry.getLinkType()) {
				// Types 1 and 2 share one handler; unlisted types such as 5, 7 and 8 fall to
				// default and do nothing.
				case 1:
				case 2:
					LinkLauncher.launch(getActivity(), nextUrl);
					break;
				case 3:
					LinkActions.openEmailLink(getActivity(), nextUrl);
					break;
				case 4:
					LinkActions.openMapLink(getActivity(),
							nextUrl,
							null);
					break;
				case 6:
					// This case passes the entry's value rather than its URL.
					ModuleLinks.openTwitterUser(getActivity(), entry.getValue());
					break;
				case 9:
					LinkActions.openMapSearchLink(getActivity(),
							nextUrl,
							"", 0);
					break;
				case 10:
					LinkActions.openNotificationLink(getActivity(), nextUrl);
					break;
				case 11:
				case 12:
					// The extra key matches readArguments, so the nested screen fetches nextUrl
					// with this same fragment logic.
					Intent i = new Intent(getActivity(), LinkListActivity.class);
					i.putExtra("header", entry.getLabel());
					i.putExtra("url_for_api_call", nextUrl);
					startActivity(i);
					break;
				case 13:
					LinkActions.openExternalLink(getActivity(), nextUrl);
					break;
				case 14:
					ModuleLinks.openModule(getActivity(), nextUrl, entry.getValue(), "action_launched_from_other_module");
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onDataLoaded(Object loadedData) {
		// When data is loaded, populate the adapter
		getListView().setSelector(DrawableResources.list_separator_transparent);
		getListView().setDivider(null);
		// The cast relies on this fragment being registered only for LinkListResponse.
		LinkListResponse entry = (LinkListResponse) loadedData;
		// Populate the list view
		List groups = entry.getGroups();
		if (groups.isEmpty()) {
			showEmptyMessage(StringResources.no_results, rowBackground);
		} else {
			// Concatenates the items of every group in order; for example, groups of 2 and 3 items
			// give a list of 5 items. This list becomes the sectioned adapter's base data.
			List subLisitems = CollectionUtils.newList();
			Iterator groupsIt = groups.iterator();
			while (groupsIt.hasNext()) {
				LinkGroup group = (LinkGroup) groupsIt.next();
				Iterator itemsIt = group.getItems().iterator();
				while (itemsIt.hasNext()) {
					subLisitems.add(itemsIt.next());
				}
			}
			populateAdapter(groups, subLisitems);
		}
	}

	/**
	 * The item order within each section matches the flattened list built in onDataLoaded, because
	 * both loops walk the groups in the same order.
	 */
	protected void populateAdapter(List groups, List subLisitems) {
		SectionedAdapter adapter = new SectionedAdapter(getActivity(), itemLayout, subLisitems,
				headerLayout);
		Iterator groupsIt = groups.iterator();
		while (groupsIt.hasNext()) {
			LinkGroup group = (LinkGroup) groupsIt.next();
			List items = CollectionUtils.newList();
			Iterator itemsIt = group.getItems().iterator();
			while (itemsIt.hasNext()) {
				items.add(itemsIt.next());
			}
			String label = group.getTitle();
			if (StringUtils.isEmpty(label)) {
				// A null or empty title becomes a single space, so each group still gets a header
				// label.
				label = " ";
			}
			// Each section gets its own adapter over a copy of that group's items.
			ArrayAdapter groupAdapter = new ArrayAdapter(
					getActivity(), itemLayout, items);
			adapter.addSection(label, groupAdapter);
		}
		// Set up the hierarchical adapter onto the list
		setListAdapter(adapter);
		getListView().setTextFilterEnabled(true);
	}
}
