/*
 * Carries one provider string, set and read through plain accessors.
 */
package com.telvatia.ug.models;

public class BouquetsRequest {
	String provider;

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}
}
