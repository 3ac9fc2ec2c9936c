// Stand-in for ArcGIS Runtime: the result of setting a licence.
package com.esri.arcgisruntime;

public final class LicenseResult {

    private final LicenseStatus licenseStatus;

    LicenseResult(LicenseStatus licenseStatus) {
        this.licenseStatus = licenseStatus;
    }

    public LicenseStatus getLicenseStatus() {
        return licenseStatus;
    }
}
