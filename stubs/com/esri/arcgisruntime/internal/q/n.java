// Stand-in for ArcGIS Runtime: reports a core enum value that has no counterpart in the public API.
package com.esri.arcgisruntime.internal.q;

import android.util.Log;

public final class n {

    private n() {
    }

    /**
     * Logs (as a warning, tag "ArcGISRuntime") that the value of the core enum has no counterpart
     * in the target type.
     */
    public static void a(String coreEnumName, Object value, String targetName) {
        Log.w("ArcGISRuntime", "Unknown " + coreEnumName + " value " + value + ", no " + targetName + " for it");
    }
}
