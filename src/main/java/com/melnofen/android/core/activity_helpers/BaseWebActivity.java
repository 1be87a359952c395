/*
 * Shows one WebView that loads the URL from the intent's "url" extra, with JavaScript, plugins,
 * wide viewport and zoom enabled. The lifecycle methods are final and wrapped, and failures go to
 * ErrorHandler. The view client is attached to this activity in onStart and detached in onStop.
 * Cookie sync and the WebView itself are stopped in onPause and restarted in onResume. Results for
 * the chrome client's file chooser request are offered to FileChooserHelper first, and only
 * unclaimed results reach the handleActivityResult hook.
 */
package com.melnofen.android.core.activity_helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.common.model.Model;
import com.melnofen.android.core.IdResources;
import com.melnofen.android.core.LayoutResources;
import com.melnofen.android.core.util.ErrorHandler;
import com.melnofen.android.core.util.CookieSyncUtil;
import com.melnofen.android.core.util.CoreWebChromeClient;
import com.melnofen.android.core.util.CoreWebViewClient;
import com.melnofen.android.core.util.FileChooserHelper;
import com.melnofen.common.AppLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BaseWebActivity extends Activity implements ModelHolderAware
{
	private WebView webView;
	private CoreWebViewClient webViewClient;
	private CoreWebChromeClient webChromeClient;

	private Model model;

	/**
	 * Zero means the window flag could not be found, and then onCreate leaves the window flags
	 * untouched.
	 */
	private static int hardwareAccelFlag;

	static
	{
		try
		{
			Field field = WindowManager.LayoutParams.class
					.getField("FLAG_HARDWARE_ACCELERATED");
			// The field is static, so no instance is passed to getInt.
			hardwareAccelFlag = field.getInt(null);
		}
		catch (Exception e)
		{
			// Any reflection failure, such as a missing field, gets the same fallback.
			hardwareAccelFlag = 0;
		}
	}

	@Override
	protected final void onCreate(Bundle bundle)
	{
		try
		{
			super.onCreate(bundle);

			if (hardwareAccelFlag != 0)
			{
				// The flag is used as both value and mask, so only that bit is set.
				getWindow().setFlags(hardwareAccelFlag, hardwareAccelFlag);
			}

			AppLog.debug("SWA: onCreate");

			ErrorHandler.onActivityCreated(this);
			// webView, webViewClient and webChromeClient are assigned only in the base
			// initContent. An override that skips super leaves them null, so onStart's attach
			// throws and goes to handleStartError.
			initContent(bundle);
		}
		catch (Exception e)
		{
			ErrorHandler.handleCreateError(e, this);
		}
	}

	public void initContent(Bundle bundle)
	{
		setContentView(LayoutResources.web_view);
		webView = (WebView)findViewById(IdResources.webview);

		WebSettings settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);

		// Replaces the WebView's default user agent with this fixed string for every page.
		settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 0.5; en-us) "
				+ "AppleWebKit/522+ (KHTML, like Gecko) Safari/419.3");

		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);

		// These factories are static and are called by name here, so a static method of the same
		// name in a subclass hides them and is never used by this code.
		webViewClient = createWebViewClient();
		webChromeClient = createWebChromeClient(this);

		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);

		// If the extra is missing, url is null and is still logged and passed straight to loadUrl.
		String url = getIntent().getStringExtra("url");

		AppLog.debug("SWA: Just created webview with url <" + url + ">");

		webView.loadUrl(url);
	}

	@Override
	protected final void onStart()
	{
		try
		{
			super.onStart();
			AppLog.debug("SWA: onStart");

			// Paired with detach in onStop, so the client refers to this activity only while it is
			// started.
			webViewClient.attach(this);
			onStartHook();
		}
		catch (Exception e)
		{
			ErrorHandler.handleStartError(e, this);
		}
	}

	public abstract void onPageLoad(WebView webView, String url);

	@Override
	protected final void onStop()
	{
		try
		{
			AppLog.debug("SWA: onStop");

			webViewClient.detach();
			onStopHook();
		}
		catch (Exception e)
		{
			ErrorHandler.handleStopError(e, this);
		}
		finally
		{
			// In finally, so a throwing hook does not skip the framework's onStop.
			super.onStop();
		}
	}

	/** Hook called from onStop */
	protected void onStopHook()
	{

	}

	@Override
	protected void onDestroy()
	{
		AppLog.debug("SWA: onDestroy");

		// This method has no try block, so an exception from the hook reaches the caller and
		// super.onDestroy does not run.
		onDestroyHook();

		super.onDestroy();
	}

	/** Override this for your onDestroy hook */
	public void onDestroyHook()
	{

	}

	/** Dialogs are created by the shared activity helper. */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		return ErrorHandler.createDialog(id, this);
	}

	/** Call the populateOptionsMenu() hook */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		try
		{
			AppLog.debug("SWA: onCreateOptionsMenu");
			populateOptionsMenu(menu);
			// Returning true displays the menu. After an exception, false is returned so the menu
			// is not shown.
			return true;
		}
		catch (Exception e)
		{
			ErrorHandler.handleOptionsMenuError(e, this);
			return false;
		}
	}

	/** Call the on option item chosen hook */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		try
		{
			AppLog.debug("SWA: onOptionsItemSelected");
			return onOptionsItemChosen(item);
		}
		catch (Exception e)
		{
			ErrorHandler.handleOptionsItemError(item, e, this);
			return false;
		}
	}

	/** Hook for populating options menu */
	protected void populateOptionsMenu(Menu menu)
	{
		// Default implementation does nothing
	}

	/** Hook for handling when the options menu is chosen */
	protected boolean onOptionsItemChosen(MenuItem item)
	{
		// Default implementation does nothing
		return false;
	}

	/** Results for request code 25 go to the chrome client first; others go to the hook */
	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			AppLog.debug("SWA: onActivityResult");
			// The check short-circuits, so the helper runs only for the file chooser request code.
			// If the helper returns false, the result falls through to the hook.
			if (requestCode == CoreWebChromeClient.FILE_CHOOSER_REQUEST
					&& FileChooserHelper.handleChooserResult(resultCode, data, webChromeClient))
			{
				return;
			}

			handleActivityResult(requestCode, resultCode, data);
		}
		catch (Exception e)
		{
			ErrorHandler.handleActivityResultError(e, this, requestCode, resultCode);
		}
	}

	/** Hook for handling when activity results come back */
	protected void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Default implementation does nothing
	}

	@Override
	protected void onPause()
	{
		AppLog.debug("SWA: onPause");

		// Paired with startSync in onResume, so cookie syncing runs only while the activity is in
		// the foreground.
		CookieSyncUtil.getSyncManager(this).stopSync();

		// The WebView method is looked up by name, so a missing method is logged, not thrown.
		invokeWebViewMethod("onPause");

		ErrorHandler.onActivityPaused(this);
		super.onPause();
	}

	@Override
	protected final void onResume()
	{
		try
		{
			AppLog.debug("SWA: onResume");

			CookieSyncUtil.getSyncManager(this).startSync();

			// This happens before the hook. Any exception here is only logged, and super.onResume
			// still runs from finally.
			invokeWebViewMethod("onResume");

			ErrorHandler.onActivityResumed(this);
			onResumeHook();
		}
		catch (Exception e)
		{
			AppLog.error("SWA: Error in onResume", e);
		}
		finally
		{
			super.onResume();
		}
	}

	protected void onResumeHook()
	{
	}

	/** Calls a no-argument WebView method by reflection, if the web view exists */
	private void invokeWebViewMethod(String methodName)
	{
		// The view is null if initContent did not run or failed before the view was found.
		if (webView == null)
		{
			return;
		}

		try
		{
			// getMethod finds only public methods with no parameters. An exception thrown inside
			// the WebView method arrives wrapped as InvocationTargetException and is logged.
			Method method = WebView.class.getMethod(methodName);
			method.invoke(webView);
		}
		catch (NoSuchMethodException e)
		{
			AppLog.error("No such method: " + methodName, e);
		}
		catch (IllegalAccessException e)
		{
			AppLog.error("Illegal Access: " + methodName, e);
		}
		catch (InvocationTargetException e)
		{
			AppLog.error("Invocation Target Exception: " + methodName, e);
		}
	}

	public static CoreWebChromeClient createWebChromeClient(BaseWebActivity activity)
	{
		return new CoreWebChromeClient(activity);
	}

	public static CoreWebViewClient createWebViewClient()
	{
		return new CoreWebViewClient();
	}

	@Override
	public String getTag()
	{
		return null;
	}

	public void onStartHook()
	{

	}

	@Override
	public void setModel(Model model)
	{
		this.model = model;
	}

	@Override
	public Model getModel()
	{
		return model;
	}
}
