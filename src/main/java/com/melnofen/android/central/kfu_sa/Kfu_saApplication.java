/*
 * Application class whose constructor registers the app name, package and school id with its base
 * class and installs MeduidProvider as DataCallUtil's listener.
 */
package com.melnofen.android.central.kfu_sa;

import com.melnofen.android.central.descriptor.MeduidProvider;
import com.melnofen.android.core.util.AbstractBbApplication;
import com.melnofen.android.core.util.DataCallUtil;

public class Kfu_saApplication extends AbstractBbApplication
{

    public Kfu_saApplication()
    {
        initializeApp("BbKfu_sa", "com.melnofen.android.central.kfu_sa");
        setSchoolID("kfu_sa");
        DataCallUtil.setDataCallListener(new MeduidProvider());
    }
}
