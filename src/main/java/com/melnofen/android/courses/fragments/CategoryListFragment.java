package com.melnofen.android.courses.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melnofen.android.core.ColorResources;
import com.melnofen.android.core.StringResources;
import com.melnofen.android.core.list.BaseFragment;
import com.melnofen.common.model.catalog.CategoryListResponse;

/**
 * Lists the categories of one level of the catalogue: the root categories when it has no
 * "category_id" argument, otherwise the sub-categories of that category. A tapped category goes to
 * the activity's onCategorySelected.
 */
public class CategoryListFragment extends BaseFragment {

	/** The category whose sub-categories are shown; null for the root. */
	public String categoryId;

	public String categoryName;

	@Override
	public void readArguments(Bundle extras) {
		categoryId = extras.getString("category_id");
		categoryName = extras.getString("category_name");
	}

	@Override
	public void registerListeners(Bundle savedInstanceState) {
		requestManager.registerListener(this, CategoryListResponse.class);
	}

	@Override
	public void loadData(Bundle savedInstanceState) {
		requestManager.requestQueue.enqueue(CourseLists.categoriesCall(getActivity(), categoryId));
	}

	@Override
	public void onDataLoaded(Object data) {
		CategoryListResponse response = (CategoryListResponse) data;
		// another level's answer, from a call still running when this screen came up
		if (!CourseLists.sameId(categoryId, response.getParentId())) {
			return;
		}
		if (response.getCategories().isEmpty()) {
			showEmptyMessage(StringResources.no_categories, ColorResources.white);
		} else {
			CourseLists.showRows(this, response.getCategories());
		}
	}

	@Override
	public void onListEntryClick(ListView l, View v, int position, long id) {
		((OnCourseSelectedListener) getActivity()).onCategorySelected(
				l.getAdapter().getItem(position), OnCourseSelectedListener.ID_TYPE_CATEGORY);
	}
}
