// Stand-in for ArcGIS Runtime: the core's date/time format types, as DateFormatter switches on them.
package com.esri.arcgisruntime.internal.jni;

/**
 * UNKNOWN is a type DateFormatter does not handle.
 */
public enum ai {
    UNKNOWN,
    SHORTDATE,
    LONGDATE,
    LONGTIME,
    SHORTTIME,
    SHORTDATELE,
    LONGMONTHYEAR,
    SHORTMONTHYEAR,
    LONGMONTHDAYYEAR,
    YEAR,
    SHORTDATELONGTIME,
    SHORTDATELONGTIME24,
    SHORTDATESHORTTIME,
    SHORTDATESHORTTIME24,
    SHORTDATELELONGTIME,
    SHORTDATELELONGTIME24,
    SHORTDATELESHORTTIME,
    SHORTDATELESHORTTIME24,
    DAYSHORTMONTHYEAR
}
