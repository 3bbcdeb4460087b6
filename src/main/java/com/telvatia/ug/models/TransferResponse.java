package com.telvatia.ug.models;

/**
 * Reply of the payment calls: a status word and the server's message.
 */
public class TransferResponse {
	/**
	 * status is a word, not a flag; message is the server's own text.
	 */
	String status;
	String message;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
