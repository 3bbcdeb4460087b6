package com.telvatia.ug.models;

/**
 * A mobile network named in the data bundle screen.
 */
public class Network {
	String name;

	/**
	 * A network is its name alone; it carries no id.
	 */
	public Network(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
