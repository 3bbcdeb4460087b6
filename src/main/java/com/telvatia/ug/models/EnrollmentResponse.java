/*
 * Declares result fields with no accessors, and error and agent as untyped public Objects.
 */
package com.telvatia.ug.models;

public class EnrollmentResponse {
	
	String client;

	String result,transactionType;
	
	public Object error;
	
	public Object agent;
}
