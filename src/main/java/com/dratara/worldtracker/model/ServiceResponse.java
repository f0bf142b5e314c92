/*
 * Carries a task's outcome to its listener. The message holds the raw reply or the error text. The
 * object holds the parsed model when parsing ran and worked. The flag is set whenever an exception
 * was caught.
 */
package com.dratara.worldtracker.model;

public class ServiceResponse {

	private Object responseObject;
	private String responseMessage;
	private boolean havingException;

	public Object getResponseObject() {
		return responseObject;
	}

	public void setResponseObject(Object responseObject) {
		this.responseObject = responseObject;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public boolean isHavingException() {
		return havingException;
	}

	public void setHavingException(boolean havingException) {
		this.havingException = havingException;
	}
}
