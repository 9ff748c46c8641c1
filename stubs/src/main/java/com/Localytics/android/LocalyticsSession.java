// Stand-in for Localytics' LocalyticsSession (analytics service, plain): open and close events, sent on upload.
package com.Localytics.android;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class LocalyticsSession {
	private static LocalyticsSession latest;

	private boolean open;
	private final List<String> pending = new ArrayList<String>();
	private final List<String> uploaded = new ArrayList<String>();

	public LocalyticsSession(Context context, String appKey) {
		latest = this;
	}

	public void open() {
		if (!open) {
			open = true;
			pending.add("open");
		}
	}

	public void close() {
		if (open) {
			open = false;
			pending.add("close");
		}
	}

	/** Sends the events recorded since the last upload. */
	public void upload() {
		uploaded.addAll(pending);
		pending.clear();
	}

	public boolean isOpen() {
		return open;
	}

	/** The events sent so far, in order ("open", "close"). */
	public List<String> getUploaded() {
		return uploaded;
	}

	/** The session created last. */
	public static LocalyticsSession latest() {
		return latest;
	}
}
