/*
 * Holds one mini statement line as three strings (date, description and amount) in the form the
 * reader gives them. TransactionsAdapter joins them into a single row.
 */
package com.telvatia.ug.models;

/**
 * One line of the mini statement.
 */
public class Transaction {
	String date;
	String description;
	String amount;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
