/*
 * Carries a smartcard number and a provider as strings, each with a getter and setter; neither is
 * checked.
 */
package com.telvatia.ug.models;

public class PayTvVerificationRequest {
	String smartcard_no;
	String provider;
	public String getSmartcard_no() {
		return smartcard_no;
	}
	public void setSmartcard_no(String smartcard_no) {
		this.smartcard_no = smartcard_no;
	}
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}

}
