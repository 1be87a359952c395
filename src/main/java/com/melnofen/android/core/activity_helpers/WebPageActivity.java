package com.melnofen.android.core.activity_helpers;

import android.webkit.WebView;

import com.melnofen.common.util.StringUtils;

/**
 * The in-app web page: shows the "url" extra in the web view of BaseWebActivity and takes the
 * title of each page it finishes loading as its own.
 */
public class WebPageActivity extends BaseWebActivity
{
	@Override
	public void onPageLoad(WebView webView, String url)
	{
		String title = webView.getTitle();
		if (StringUtils.isNotEmpty(title))
		{
			setTitle(title);
		}
	}
}
