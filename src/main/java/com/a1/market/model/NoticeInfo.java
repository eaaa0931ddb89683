/*
 * Plain holder of one notice's fields, filled through setters and printed whole by toString.
 */
package com.a1.market.model;

/**
 * Market notice from the notice server: status 1 shows info, for duration seconds (0 = until
 * the next notice).
 */
public class NoticeInfo {
	private int status;
	private String info;
	private long duration;
	/**
	 * Has a setter but no getter, so it is only read back through toString.
	 */
	private String packageName;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public String toString() {
		// Prints every field for logging; unset strings show as "null".
		return "NoticeInfo [status=" + status + ", info=" + info + ", duration=" + duration
				+ ", packageName=" + packageName + "]";
	}
}
