// Stand-in for the Testin crash-reporting SDK: crash reports are not sent anywhere.
package com.testin.agent;

import android.content.Context;

public class TestinAgent {

    public static void init(Context context) {
    }
}
