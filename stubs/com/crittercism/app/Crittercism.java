// Stand-in for the Crittercism crash reporting SDK, a hosted service: records the call in the
// Android log and reports nothing.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public final class Crittercism {

    private Crittercism() {
    }

    public static void initialize(Context context, String appId) {
        Log.i("Crittercism", "initialize " + appId);
    }
}
