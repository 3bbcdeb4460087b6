package com.telvatia.ug.models;

/**
 * Body of the login and mini statement calls; otp stays null until the SMS code is sent.
 */
public class User {
	String mobile;
	/**
	 * Here the key is pinCode, unlike pin in the payment bodies.
	 */
	String pinCode;
	String version;
	/**
	 * Null on the first login call, so one class serves both steps.
	 */
	String otp;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPinCode() {
		return pinCode;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getOtp() {
		return otp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}
}
