/*
 * Holds four strings for a verification reply: client name, recipient, recipient name and sender.
 * Each is exposed by a getter and setter with no checks, and every field starts null.
 */
package com.telvatia.ug.models;

public class VerificationResponse {

	String client_name;
	String recipient;
	String recipient_name;
	String sender;
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public String getClient_name() {
		return client_name;
	}
	public void setClient_name(String client_name) {
		this.client_name = client_name;
	}
	public String getRecipient() {
		return recipient;
	}
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	public String getRecipient_name() {
		return recipient_name;
	}
	public void setRecipient_name(String recipient_name) {
		this.recipient_name = recipient_name;
	}
}
