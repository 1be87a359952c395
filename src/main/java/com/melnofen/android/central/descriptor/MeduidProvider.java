/*
 * Answers DataCallUtil's meduid request from the app descriptor, loading the descriptor
 * synchronously first when none is held.
 */
package com.melnofen.android.central.descriptor;

import android.content.Context;

import com.melnofen.android.core.util.DataCallListener;

public class MeduidProvider implements DataCallListener {

	@Override
	public String getMeduid(Context context) {
		return AppDescriptorHolder.getOrLoad(context).getMeduid();
	}

}
