/*
 * Holds the strings for one request: action, account numbers, amount, PIN and two references. A
 * district is stored as an int. Each field has a plain getter and setter, with no checks or
 * defaults.
 */
package com.telvatia.ug.models;

public class NWSC {
	
	String transactionRef,requestReference,customer_account,amount,accno,pin;
	
	String action;
	
	/**
	 * Being an int, an unset district reads as 0 rather than null.
	 */
	int district;
	
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}

	public String getAccno() {
		return accno;
	}
	public void setAccno(String accno) {
		this.accno = accno;
	}

	public String getCustomer_account() {
		return customer_account;
	}
	public void setCustomer_account(String customer_account) {
		this.customer_account = customer_account;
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

	public String getTransactionRef() {
		return transactionRef;
	}
	public void setTransactionRef(String transactionRef) {
		this.transactionRef = transactionRef;
	}

	public String getRequestReference() {
		return requestReference;
	}
	public void setRequestReference(String requestReference) {
		this.requestReference = requestReference;
	}

	public int getDistrict() {
		return district;
	}
	public void setDistrict(int district) {
		this.district = district;
	}
}
