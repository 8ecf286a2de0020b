// Stand-in for the Baidu app-store auto-update SDK: there is no store to update from, so it does nothing.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {

    public static void silenceUpdateAction(Context context) {
    }
}
