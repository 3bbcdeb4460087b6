package com.telvatia.ug.models;

/**
 * A pay TV bouquet or data bundle; the price is text, as it goes straight into a field.
 */
public class Bouquet {
	String id;
	String name;
	/**
	 * price is text and is never parsed here. Whatever format the list gives is what the field
	 * shows.
	 */
	String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
