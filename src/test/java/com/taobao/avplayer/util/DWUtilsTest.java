/*
 * Checks TimeFormatter's duration and date formats, and checks how DWLogger routes lines. Without
 * an application, info and error lines reach the Android log under their tag. With a debuggable
 * DWGlobalConfig.application, only wtf lines are written, prefixed with the caller's file, method
 * and line. The debug flag and the static application persist between tests, so release() undoes
 * both.
 */
package com.taobao.avplayer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DWUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void release() {
        // The flag lives on the shared application's info object, so leaving it set would make
        // later tests log as debuggable.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        DWGlobalConfig.application = null;
    }

    @Test
    public void timesAreMinutesAndSecondsOrHoursAndTodayIsADate() {
        // 59999 ms truncates to 59 s, giving "00:59". 3725000 ms is 1 h 2 min 5 s, which switches
        // to the three-field form.
        assertEquals("00:59", TimeFormatter.formatMillis(59999));
        assertEquals("01:02:05", TimeFormatter.formatMillis(3725000));
        assertEquals("59:59", TimeFormatter.formatSeconds(3599));
        // The hour field appears exactly from 3600 s; 3599 still prints as minutes and seconds.
        assertEquals("01:00:00", TimeFormatter.formatSeconds(3600));
        // Today's date is compared as the digits of yyyyMMdd read as an int.
        assertEquals(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())), TimeFormatter.getTodayDate());
    }

    @Test
    public void releaseLogsGoToTLogAndDebugWritesOnlyTerribleFailuresWithTheCaller() {
        ShadowLog.clear();
        DWLogger.info("Player", "prepared");
        // A null tag falls back to "TBDWInstance", which is where the error line is looked up
        // below.
        DWLogger.error(null, "decoder failed");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Player");
        assertEquals(1, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("TBDWInstance").get(0).type);

        DWGlobalConfig.application = app;
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ShadowLog.clear();
        // In debuggable mode the info line is dropped and only the wtf line is written, at ASSERT
        // level.
        DWLogger.info("Player", "quiet");
        DWLogger.wtf("Player", "no surface");
        logs = ShadowLog.getLogsForTag("Player");
        assertEquals(1, logs.size());
        assertEquals(Log.ASSERT, logs.get(0).type);
        // The prefix names this file, this method and the calling line number in brackets before
        // the message.
        assertTrue(logs.get(0).msg, logs.get(0).msg.matches(
                "\\[DWUtilsTest\\.java-releaseLogsGoToTLogAndDebugWritesOnlyTerribleFailuresWithTheCaller:\\d+]no surface"));
    }
}
