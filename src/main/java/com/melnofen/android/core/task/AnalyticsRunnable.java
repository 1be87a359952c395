package com.melnofen.android.core.task;

import android.content.Context;

import com.melnofen.android.core.db.AnalyticsDataSource;
import com.melnofen.android.core.util.AbstractBbApplication;
import com.melnofen.android.core.util.CollectionUtils;
import com.melnofen.android.core.util.DataCallUtil;
import com.melnofen.android.core.util.MapEntry;
import com.melnofen.android.core.util.StreamUtil;
import com.melnofen.android.core.util.TargetServer;
import com.melnofen.common.AppLog;
import com.melnofen.common.analytics.AnalyticsEvent;
import com.melnofen.common.analytics.EventPayloadBuilder;
import com.melnofen.common.util.StringUtils;

import java.util.List;
import java.util.Vector;

/**
 * Stores an analytics event and sends the queued events once more than five are waiting.
 */
public class AnalyticsRunnable implements Runnable {

	/**
	 * The event is written to the database each time run is called.
	 */
	private AnalyticsEvent _event;

	public AnalyticsRunnable(AnalyticsEvent event) {
		this._event = event;
	}

	@Override
	public void run() {
        try
        {
            // Any exception is logged and dropped, and the event may or may not have been stored
            // by then.
            sendEvents();
        }
        catch ( Exception e )
        {
            AppLog.error("PAET: Unable to process analytics event[s]", e);
        }
	}

	/**
	 * Synchronized on this instance only, so separate runnables do not wait for each other.
	 */
	private synchronized void sendEvents() {
		// Get context
		Context context = AbstractBbApplication.getBbApplicationContext();
        // Get the data source
        AnalyticsDataSource datasource = AnalyticsDataSource.getInstance(context);
        // Add the event wrapper to the db
            // TODO: make sure this is done in a synchronous fashion
        AppLog.verbose("PAET: Adding event to the db <" + _event.getName() + ">");
        // Saving first keeps the event for a later batch if the send fails or never starts.
        datasource.addEvent(_event);
        // Grab the number still left to be sent
        int numEvents = datasource.getEventCount();
        // If the number of available events is larger than 5 then fire all events in one call
        if(numEvents > 5)
        {
            // Grab the data
            List events = datasource.getEvents();
            // Sending starts at six stored events, and five or fewer just wait. Events are removed
            // only when the trimmed reply starts with SUCCESS, otherwise they are sent again with
            // the next batch.
            AppLog.verbose("PAET: Got enough events in the queue (" + numEvents
                + ") that we can kick off a call");
            // Get the payload from the events
            String totalPayload = EventPayloadBuilder.build(new Vector(events));
            AppLog.verbose("PAET: Got payload for events:" + totalPayload);
            // Send the full payload to the server
            String result = StreamUtil.readFully(
                DataCallUtil.postData(context, "", CollectionUtils.listOf((Object[]) new MapEntry[] { CollectionUtils.newEntry("data", totalPayload) }),
                TargetServer.ANALYTICS, 1)).trim();
            // Log the result
            AppLog.info("PAET: Got response <" + result + ">");
            
            // Check the results
            if (StringUtils.isNotEmpty(result) && result.startsWith("SUCCESS")) {
                // Since it was successful, remove from the db
                datasource.removeEvents(events);
            }
        }
	}

}
