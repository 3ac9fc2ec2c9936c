package com.pelmelin.entumano.dateformat;

import android.app.Application;

import com.esri.arcgisruntime.internal.jni.ai;
import com.esri.arcgisruntime.internal.q.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

// A plain Application: DateFormatter needs none of the app's, and the app's would build the
// static REST client before any test has pointed it at the replacement server.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateFormatterTest {

    // 21 December 1997, 14:05:09 UTC
    private static final long MILLIS = 882713109000L;

    @Test
    public void formatsByTypeAndLogsAnUnknownType() {
        // The formatters use the default zone (the calendar's UTC zone does not reach them).
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("Sunday, December 21, 1997", DateFormatter.format(MILLIS, ai.LONGDATE));
            assertEquals("21/12/1997", DateFormatter.format(MILLIS, ai.SHORTDATELE));
            assertEquals("12/21/1997 14:05", DateFormatter.format(MILLIS, ai.SHORTDATESHORTTIME24));
        } finally {
            TimeZone.setDefault(zone);
        }

        // An unknown type is recorded; the switch's default gives no formatter, which format uses.
        try {
            DateFormatter.format(MILLIS, ai.UNKNOWN);
            fail("no formatter for an unknown type");
        } catch (NullPointerException expected) {
        }
        assertTrue(ShadowLog.getLogsForTag("ArcGISRuntime").get(0).msg.contains("UNKNOWN"));
    }
}
