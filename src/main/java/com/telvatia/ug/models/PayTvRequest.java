/*
 * Carries the strings for a pay TV request: provider, bouquet, smartcard number, amount, PIN and
 * two contact fields. Each has a plain getter and setter, and nothing is validated.
 */
package com.telvatia.ug.models;

public class PayTvRequest {
	String provider;
	String bouquet;
	/**
	 * contact_number and contact_no are separate fields with their own accessors, so setting one
	 * leaves the other unchanged.
	 */
	String contact_number;
	String smartcard_no;
	String contact_no;
	String amount;
	String pin;
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public String getBouquet() {
		return bouquet;
	}
	public void setBouquet(String bouquet) {
		this.bouquet = bouquet;
	}
	public String getContact_number() {
		return contact_number;
	}
	public void setContact_number(String contact_number) {
		this.contact_number = contact_number;
	}
	public String getSmartcard_no() {
		return smartcard_no;
	}
	public void setSmartcard_no(String smartcard_no) {
		this.smartcard_no = smartcard_no;
	}
	public String getContact_no() {
		return contact_no;
	}
	public void setContact_no(String contact_no) {
		this.contact_no = contact_no;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
}
