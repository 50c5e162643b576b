// Stand-in for Google Analytics' Tracker: sends nothing; each event is logged with Log.i under the tag "Tracker".
package com.google.android.gms.a;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class f {
	private static final String TAG = "Tracker";

	private final String trackingId;
	private String category;
	private String action;

	f(String trackingId) {
		this.trackingId = trackingId;
	}

	// Sets the category of the events that follow.
	public void b(String category) {
		this.category = category;
	}

	// Sets the action of the events that follow.
	public void a(String action) {
		this.action = action;
	}

	// Send: logs "event tid=<id> category=<category> action=<action>", then any other fields of the event.
	public void a(Map<String, String> event) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("category", category);
		fields.put("action", action);
		if (event != null) {
			fields.putAll(event);
		}
		StringBuilder message = new StringBuilder("event tid=").append(trackingId);
		for (Map.Entry<String, String> field : fields.entrySet()) {
			message.append(' ').append(field.getKey()).append('=').append(field.getValue());
		}
		Log.i(TAG, message.toString());
	}
}
