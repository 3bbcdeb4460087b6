/*
 * Holds the strings for a data bundle request: provider, account id and number, bundle type,
 * recipient number and amount. Each has a getter and setter, and none is checked or defaulted.
 */
package com.telvatia.ug.models;

public class DataBundleRequest {

	String provider;
	String account_id;
	String bundle_type;
	String account_number;
	String recipient_number;
	/**
	 * The amount is kept as text, so any numeric parsing or range check happens where it is used.
	 */
	String amount;

	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public String getAccount_id() {
		return account_id;
	}
	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}
	public String getBundle_type() {
		return bundle_type;
	}
	public void setBundle_type(String bundle_type) {
		this.bundle_type = bundle_type;
	}
	public String getAccount_number() {
		return account_number;
	}
	public void setAccount_number(String account_number) {
		this.account_number = account_number;
	}
	public String getRecipient_number() {
		return recipient_number;
	}
	public void setRecipient_number(String recipient_number) {
		this.recipient_number = recipient_number;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
}
