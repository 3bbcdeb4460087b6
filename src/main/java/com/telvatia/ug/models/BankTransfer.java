/*
 * Carries a transfer to a bank account as seven strings: principal, bank, account name and number,
 * transfer type, amount and PIN.
 */
package com.telvatia.ug.models;

/**
 * Body of the bank transfer call.
 */
public class BankTransfer {
	String principal;
	String bank;
	String account_name;
	String account_no;
	String transfer_type;
	/**
	 * The amount is text, not a number, so any check on it is left to the code that fills or reads
	 * the object. Unset fields stay null.
	 */
	String amount;
	String pin;

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getAccount_name() {
		return account_name;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}

	public String getAccount_no() {
		return account_no;
	}

	public void setAccount_no(String account_no) {
		this.account_no = account_no;
	}

	public String getTransfer_type() {
		return transfer_type;
	}

	public void setTransfer_type(String transfer_type) {
		this.transfer_type = transfer_type;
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
