/*
 * Holds one result string, read and written through plain accessors.
 */
package com.telvatia.ug.models;

public class ApiResponse {

	String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
