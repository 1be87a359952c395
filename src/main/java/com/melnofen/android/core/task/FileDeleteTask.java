/*
 * Deletes a file off the UI thread by casting the task arguments to a String array and passing the
 * first path to FileHelper.
 */
package com.melnofen.android.core.task;

import android.os.AsyncTask;

import com.melnofen.android.core.util.FileHelper;

import java.io.File;

public class FileDeleteTask extends AsyncTask {
	@Override
	protected Object doInBackground(Object[] objectArr) {
		return deleteFile((String[])objectArr);
	}
	
	protected Void deleteFile(String ... fileLocArr) {
		// Any later elements are ignored, and an empty array throws.
		String fileLoc = fileLocArr[0];
		File file = new File(fileLoc);
		FileHelper.delete(file);
		return null;
	}
}
