package com.dratara.worldtracker.model;

import java.util.List;

/**
 * Holds the device list reply, and each field name must equal its JSON key, capitals included,
 * because the mapper reads fields directly. ResultStatus carries the server's code and message.
 */
public class DeviceListResponseWrapper {

	private List<Result> Result;
	private ResultStatus ResultStatus;

	public List<Result> getResult() {
		return Result;
	}

	public ResultStatus getResultStatus() {
		return ResultStatus;
	}

	public static class ResultStatus {
		private int StatusCode;
		private String StatusMessage;

		public int getStatusCode() {
			return StatusCode;
		}

		public String getStatusMessage() {
			return StatusMessage;
		}
	}
}
