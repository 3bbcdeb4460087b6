/*
 * Holds a customer account and a type string with plain accessors; no value is validated or
 * defaulted.
 */
package com.telvatia.ug.models;

public class UmemeVerificationRequest {
	String customer_account;
	String type;
	public String getCustomer_account() {
		return customer_account;
	}
	public void setCustomer_account(String customer_account) {
		this.customer_account = customer_account;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

}
