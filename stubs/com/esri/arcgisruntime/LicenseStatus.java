// Stand-in for ArcGIS Runtime: the status of a licence; the stand-in only ever refuses.
package com.esri.arcgisruntime;

public enum LicenseStatus {
    INVALID
}
