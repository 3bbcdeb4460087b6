package com.telvatia.ug.models;

/**
 * Reply of the pay TV smartcard check: status "true" and the customer's name.
 */
public class PayTvVerificationResponse {
	/**
	 * status is text: success is the string "true", not a boolean.
	 */
	String status;
	String customer_name;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}
}
