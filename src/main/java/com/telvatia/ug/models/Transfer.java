/*
 * Holds one money movement as six strings: from, to, amount, description, PIN and merchant_id. A
 * field that a given call never sets stays null, and the amount is text with no numeric check.
 */
package com.telvatia.ug.models;

/**
 * Body of the mcash transfer, deposit, mobile money and merchant payment calls.
 */
public class Transfer {
	String from;
	String to;
	String amount;
	String description;
	String pin;
	String merchant_id;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
}
