/*
 * Maps one <merchant> element of the XML merchant list through the Simple XML framework.
 */
package com.telvatia.ug.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A merchant of the XML merchant list.
 */
@Root(name = "merchant", strict = false)
public class Merchant {
	/**
	 * strict = false skips unknown child elements. Both children are optional, so a missing one
	 * leaves its field null.
	 */
	@Element(name = "id", required = false)
	String id;
	@Element(name = "name", required = false)
	String name;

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
