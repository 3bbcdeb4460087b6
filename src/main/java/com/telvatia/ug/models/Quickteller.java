/*
 * Carries ten strings with getters and setters and no logic. Nothing ties the fields to each
 * other, so keeping them consistent for one payment is up to the screen that fills them. Any field
 * left unset is null.
 */
package com.telvatia.ug.models;

/**
 * The Quickteller payment in progress: what the verify reply gives is sent back with the transact call.
 */
public class Quickteller {
	String billerName;
	String paymentId;
	String customerRef;
	String customerName;
	/**
	 * transactionRef and requestRef are stored separately. Neither is derived from the other here.
	 */
	String transactionRef;
	String requestRef;
	/**
	 * The amount is text, and no parsing or range check happens in this class.
	 */
	String amount;
	String phone;
	String description;
	String agentId;

	public String getBillerName() {
		return billerName;
	}

	public void setBillerName(String billerName) {
		this.billerName = billerName;
	}

	public String getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	public String getCustomerRef() {
		return customerRef;
	}

	public void setCustomerRef(String customerRef) {
		this.customerRef = customerRef;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getTransactionRef() {
		return transactionRef;
	}

	public void setTransactionRef(String transactionRef) {
		this.transactionRef = transactionRef;
	}

	public String getRequestRef() {
		return requestRef;
	}

	public void setRequestRef(String requestRef) {
		this.requestRef = requestRef;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}
}
