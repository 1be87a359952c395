/*
 * Unit tests of core helpers: the rules by which one location fix beats another, JSON stream
 * parsing and its failure messages, the ordering of queued requests by priority, and MapResponse's
 * text form. Parser is a small JsonResponseParser that keeps the parsed object and notes whether
 * its stream was closed. The tests share no state.
 */
package com.melnofen.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.melnofen.android.core.location.LocationComparator;
import com.melnofen.android.core.response.JsonResponseParser;
import com.melnofen.android.core.response.MapResponse;
import com.melnofen.android.core.task.ApiCall;
import com.melnofen.android.core.task.RequestWrapper;
import com.melnofen.common.data.ResponseParser;
import com.melnofen.common.data.model.map.Building;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library calls. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    /**
     * Builds a fix with only the time, accuracy and provider set; every other field keeps its
     * default.
     */
    private static Location fix(long time, float accuracy, String provider) {
        Location location = new Location(provider);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void betterLocationRulesOfAgeAccuracyAndProvider() {
        // Location times are in milliseconds, so one minute is 60,000.
        long minute = 60 * 1000;
        Location current = fix(10 * minute, 50, "gps");
        // Each new fix is judged against current, which is at 10 minutes, 50 m and "gps". The 50.9
        // m fix differs from current by 0.9 m, which is cut to 0, so it counts as equally
        // accurate, and being newer it wins. 250 m is worse by exactly 200 m and passes; 251 m is
        // worse by 201 m and fails.
        Object[][] table = {
            // new fix, better than current?
            { fix(13 * minute, 900, "network"), true },  // over two minutes newer, whatever else
            { fix(7 * minute, 1, "gps"), false },        // over two minutes older, whatever else
            { fix(9 * minute, 40, "network"), true },    // more accurate, though older
            { fix(11 * minute, 50, "network"), true },   // newer and as accurate
            { fix(11 * minute, 50.9f, "network"), true },// the accuracy difference is cut to whole metres
            { fix(9 * minute, 50, "gps"), false },       // older and as accurate
            { fix(11 * minute, 250, "gps"), true },      // newer, less accurate, same provider
            { fix(11 * minute, 251, "gps"), false },     // ... but not by more than 200 m
            { fix(11 * minute, 60, "network"), false },  // newer, less accurate, other provider
            { fix(11 * minute, 60, null), false },
        };
        for (Object[] row : table) {
            assertEquals(row[0].toString(), row[1], LocationComparator.isBetterLocation((Location) row[0], current));
        }
        // With no current fix, any new fix is better.
        assertTrue(LocationComparator.isBetterLocation(current, null));
        // Two null providers count as the same provider, so a newer fix that is 10 m worse is
        // accepted, unlike the null-provider row against "gps" above.
        assertTrue(LocationComparator.isBetterLocation(fix(11 * minute, 60, null), fix(10 * minute, 50, null)));
    }

    /** Keeps what it was handed and whether its stream was closed. */
    static class Parser extends JsonResponseParser {
        JSONObject parsed;
        boolean closed;

        @Override protected void onParsed(JSONObject jsonObject) { parsed = jsonObject; }
        /**
         * hasError and errorMessage are inherited fields that parseStream fills in.
         */
        @Override public boolean hasError() { return hasError; }
        @Override public String getErrorCode() { return null; }
        @Override public String getErrorMessage() { return errorMessage; }
        @Override public Object getResult() { return parsed; }

        Parser parse(InputStream in) {
            // The wrapper records close() without closing the stream underneath, so the test can
            // see that parseStream closes its stream even when parsing fails.
            parseStream(new java.io.FilterInputStream(in) {
                @Override public void close() { closed = true; }
            });
            return this;
        }
    }

    @Test
    public void jsonParserHandsOnTheObjectOrReportsTheFailure() throws Exception {
        // A line break inside the JSON text does not stop the object from being parsed.
        Parser good = new Parser().parse(new ByteArrayInputStream("{\"name\":\n\"Library\"}".getBytes(StandardCharsets.UTF_8)));
        assertFalse(good.hasError());
        assertEquals("Library", good.parsed.getString("name"));

        Parser bad = new Parser().parse(new ByteArrayInputStream("{\"name\":".getBytes(StandardCharsets.UTF_8)));
        // A stream that throws on its first read takes a different failure path than truncated
        // JSON, and the two cases report different messages.
        InputStream failing = new InputStream() {
            @Override public int read() throws IOException { throw new IOException("reset"); }
        };
        Parser broken = new Parser().parse(failing);
        for (Parser failed : Arrays.asList(bad, broken)) {
            assertTrue(failed.hasError());
            assertNull(failed.parsed);
            assertTrue(failed.closed);
        }
        assertEquals("Unable to parse json object", bad.getErrorMessage());
        assertEquals("Unable to parse json response.", broken.getErrorMessage());
    }

    private static RequestWrapper request(Integer priority) {
        // A null priority gives a wrapper that holds no call, which the ordering test compares
        // with others.
        if (priority == null) {
            return new RequestWrapper(null);
        }
        // Only the priority matters for ordering, so the call's other arguments are left null.
        ApiCall call = new ApiCall(null, "links/main", null, (ResponseParser) null, null);
        call.setPriority(priority);
        return new RequestWrapper(call);
    }

    @Test
    public void requestsCompareByPriority() {
        List<RequestWrapper> requests = new ArrayList<>(Arrays.asList(request(5), request(-1), request(2)));
        Collections.sort(requests);
        List<Integer> order = new ArrayList<>();
        for (RequestWrapper request : requests) {
            order.add(request.getCall().getPriority());
        }
        assertEquals(Arrays.asList(-1, 2, 5), order);
        // A request without a call ranks with any other.
        assertEquals(0, request(null).compareTo(request(9)));
        // The comparison returns 0 in both directions, whichever side lacks the call.
        assertEquals(0, request(9).compareTo(request(null)));
    }

    @Test
    public void mapResponseListsItsBuildings() throws Exception {
        MapResponse response = new MapResponse();
        // Before any buildings are set, toString reports the null list instead of failing.
        assertEquals("MapResponse[null buildings list]", response.toString());
        Field buildings = MapResponse.class.getDeclaredField("buildings");
        // The private buildings field is set through reflection so that toString can be checked
        // with known contents.
        buildings.setAccessible(true);
        buildings.set(response, new Vector<>(Arrays.asList(new Building("Library", 25.3, 49.5), new Building("Gate", 25.4, 49.6))));
        // Each building prints as "name (lat, lon)" followed by a line break, the last one
        // included; an empty list prints as "MapResponse[]".
        assertEquals("MapResponse[Library (25.3, 49.5)\nGate (25.4, 49.6)\n]", response.toString());
        buildings.set(response, new Vector<>());
        assertEquals("MapResponse[]", response.toString());
    }
}
