package com.melnofen.android.core.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.melnofen.android.core.util.DataCallUtil;
import com.melnofen.android.core.util.ErrorHandler;
import com.melnofen.android.core.util.PlistResultListener;
import com.melnofen.common.AppLog;
import com.melnofen.common.data.ResponseParser;
import com.melnofen.common.data.model.plist.PlistListParser;
import com.melnofen.common.data.model.plist.PlistMapParser;

import java.io.InputStream;

/**
 * Parses app XML from a given stream in the background and hands the result to the activity, which
 * must implement PlistResultListener.
 */
public class AppXmlTask extends AsyncTask {
	
	/**
	 * Each task keeps the stream it was made with.
	 */
	private InputStream _instream;
	private Activity activity;
	private ResponseParser parser;
	protected Exception error;

	/**
	 * Parses the App XML in the background
	 */
	protected Object doInBackground(Object[] objectArr) {
		return parseInBackground((Void[])objectArr);
	}

    public AppXmlTask(Activity activity, InputStream instream, ResponseParser parser) {
    	this.activity = activity;
    	_instream = instream;
    	this.parser = parser;
    }

	/**
	 * Feeds the stream to the parser and returns what it produced.
	 * 
	 * @param voidEmptyParamArr empty params that are not used.
	 * 
	 * @return the parsed App xml else null
	 */
	protected Object parseInBackground(Void ... voidEmptyParamArr) {
		Object formedObj = null;
		try {
			DataCallUtil.feedParser(this.parser, _instream);
			// Only the two plist parsers yield a result. Any other parser leaves the result null,
			// which leads to the error dialog.
			if(this.parser instanceof PlistListParser) {
				formedObj = ((PlistListParser)this.parser).getResult();
			} else if(this.parser instanceof PlistMapParser) {
				formedObj = ((PlistMapParser)this.parser).getResult();
			}
		} catch (Exception e) {
			AppLog.error("Failed to load app xml", e);
			this.error = e;
			formedObj = null;
		}
		return formedObj;
	}

	/**
	 * Passes the parsed App xml to the activity
	 * 
	 * @param formedObj The parsed result to set.
	 */
	protected void onPostExecute(Object formedObj) {
		try {
			if (activity != null) {
				// If an error was encountered, display a dialog
				if (formedObj == null) {
					// Null means either a parse failure or a parser with no result.
					activity.showDialog(ErrorHandler.ERROR_DIALOG);
				} else {
					// Populate the screen
					((PlistResultListener)activity).setPlistResult(formedObj);
				}
			}
		} catch (Exception e) {
			// An exception from the listener is logged with its cause and shows the error dialog;
			// one from showing that dialog above is only logged.
			AppLog.error("Unable to populate plist results " + formedObj, e);
			if (formedObj != null) {
				activity.showDialog(ErrorHandler.ERROR_DIALOG);
			}
		}
	}
}
