// Stand-in for Google Analytics' event builder: builds an empty event; the tracker fills in category and action when sending.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public final class c {
	// Builds the event's fields.
	public Map<String, String> a() {
		return new HashMap<String, String>();
	}
}
