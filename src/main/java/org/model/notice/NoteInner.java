/*
 * Read-only holder; channels is null and duration 0 when the parsed data omits them.
 */
package org.model.notice;

import java.util.List;

/**
 * Channel notice: info shown for duration seconds on the listed channels.
 */
public class NoteInner {
	private String info;
	private long duration;
	private List<String> channels;

	public String getInfo() {
		return info;
	}

	public long getDuration() {
		return duration;
	}

	public List<String> getChannels() {
		return channels;
	}
}
