/*
 * Holds one parsed notice through getters only; duration is 0 and inner is null when the source
 * lacks them.
 */
package org.model.notice;

import java.util.List;

/**
 * System notice from the notice server, filled by Gson: status "1" shows info for duration
 * seconds; inner holds the channel notices.
 */
public class NoteInfo {
	private String status;
	private String info;
	private long duration;
	private List<NoteInner> inner;

	public String getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}

	public long getDuration() {
		return duration;
	}

	public List<NoteInner> getInner() {
		return inner;
	}
}
