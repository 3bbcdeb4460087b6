/*
 * Holds a school fees payment as four strings: paying account, merchant_id, amount and PIN. All
 * are null until set, and no check is made, so an empty or non-numeric amount passes through as
 * given.
 */
package com.telvatia.ug.models;

/**
 * A school fees payment from the account to the school chosen.
 */
public class SchoolPayment {
	String account_number;
	String merchant_id;
	String amount;
	String pin;

	public String getAccount_number() {
		return account_number;
	}

	public void setAccount_number(String account_number) {
		this.account_number = account_number;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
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
