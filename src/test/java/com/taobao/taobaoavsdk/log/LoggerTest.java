/*
 * Checks that Logger forwards each level to the host's LogAdapter and skips empty messages.
 * Exceptions thrown by the adapter are swallowed, and a null adapter is accepted without failing.
 * Also checks that stackTraceToString renders a throwable's trace as text, and null as "".
 */
package com.taobao.taobaoavsdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.adapter.LogAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void linesGoToTheHostsAdapterAndItsFailuresStayThere() {
        List<String> lines = new ArrayList<>();
        LogAdapter adapter = new LogAdapter() {
            public void verbose(String msg) {
                lines.add("V " + msg);
            }

            public void debug(String msg) {
                lines.add("D " + msg);
            }

            public void info(String msg) {
                lines.add("I " + msg);
            }

            // warn throws on purpose; Logger.warn must absorb it, or the test would stop before
            // its assertions.
            public void warn(String msg) {
                throw new IllegalStateException("adapter down");
            }
        };
        Logger.verbose(adapter, "a");
        Logger.debug(adapter, "b");
        // An empty message never reaches the adapter, which is why the list has no bare "I "
        // entry.
        Logger.info(adapter, "");
        Logger.info(adapter, "c");
        Logger.warn(adapter, "d");
        // A null adapter is tolerated and produces no line.
        Logger.info((LogAdapter) null, "no adapter");
        assertEquals(List.of("V a", "D b", "I c"), lines);

        String trace = Logger.stackTraceToString(new IllegalArgumentException("bad url"));
        assertTrue(trace, trace.startsWith("java.lang.IllegalArgumentException: bad url"));
        // The trace must include this test's own frames, not just the first line.
        assertTrue(trace.contains("at com.taobao.taobaoavsdk.log.LoggerTest."));
        // A null throwable gives an empty string, not "null" or an exception.
        assertEquals("", Logger.stackTraceToString(null));
    }
}
