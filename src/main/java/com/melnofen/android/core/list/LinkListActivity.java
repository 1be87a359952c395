package com.melnofen.android.core.list;

import android.os.Bundle;

import com.melnofen.android.core.IdResources;
import com.melnofen.android.core.activity_helpers.BaseActivity;

/**
 * Hosts a LinkListFragment for the "url_for_api_call" extra, with the "header" extra as the title.
 * Rows of link type 11 and 12 open the next level of a link list in a new LinkListActivity.
 */
public class LinkListActivity extends BaseActivity {
	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		String header = getIntent().getStringExtra("header");
		if (header != null) {
			setTitle(header);
		}
		// On re-creation the fragment manager brings the fragment back itself.
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putString("url_for_api_call", getIntent().getStringExtra("url_for_api_call"));
			LinkListFragment fragment = new LinkListFragment();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.add(IdResources.content_fragment, fragment).commit();
		}
	}
}
