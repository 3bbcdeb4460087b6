/*
 * Holds an airtime purchase as three strings (the paying account, the number to top up and the
 * amount). Each field is set through its setter and stays null until then.
 */
package com.telvatia.ug.models;

/**
 * Body of the airtime call.
 */
public class AirtimeRequest {
	String account_number;
	String recipient_number;
	String amount;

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
