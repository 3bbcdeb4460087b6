package com.telvatia.ug.models;

/**
 * An id and a name from a Quickteller list: billers, areas, bundles and bouquets.
 */
public class Item {
	String id;
	String name;

	/**
	 * The id comes first, then the name. Swapping them would put ids on the rows.
	 */
	public Item(String id, String name) {
		this.id = id;
		this.name = name;
	}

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
}
