// Stand-in for ArcGIS Runtime: the runtime environment, here only licensing, which always refuses.
package com.esri.arcgisruntime;

import android.util.Log;

/**
 * There is no licence to check against, so every key is refused and the map keeps its unlicensed mode.
 */
public final class ArcGISRuntimeEnvironment {

    private ArcGISRuntimeEnvironment() {
    }

    public static LicenseResult setLicense(String licenseKey) {
        Log.w("ArcGISRuntimeEnvironment", "Licence refused, the map runs unlicensed");
        return new LicenseResult(LicenseStatus.INVALID);
    }
}
