package com.telvatia.ug.models;

/**
 * The account holder: body of the PIN change call, and the PIN kept in MyApp.
 */
public class Client {
	String account_number;
	/**
	 * old_pin and new_pin serve the PIN change. pin is a separate field, the one kept in MyApp,
	 * and setting either of the others leaves it alone.
	 */
	String old_pin;
	String new_pin;
	String pin;

	public String getAccount_number() {
		return account_number;
	}

	public void setAccount_number(String account_number) {
		this.account_number = account_number;
	}

	public String getOld_pin() {
		return old_pin;
	}

	public void setOld_pin(String old_pin) {
		this.old_pin = old_pin;
	}

	public String getNew_pin() {
		return new_pin;
	}

	public void setNew_pin(String new_pin) {
		this.new_pin = new_pin;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}
}
