// Stand-in for the AMap SDK: AMapException (no rendering, no network).
package com.amap.api.maps;

public class AMapException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int errorCode;

	public AMapException(String message) {
		this(message, 0);
	}

	public AMapException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
