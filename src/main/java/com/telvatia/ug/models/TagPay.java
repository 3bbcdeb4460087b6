/*
 * Root of the XML merchant list.
 */
package com.telvatia.ug.models;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The XML merchant list.
 */
@Root(name = "tagpay", strict = false)
public class TagPay {
	/**
	 * Simple XML reads each <merchant> entry inside <merchants> into a Merchant. Without that
	 * element the list stays null rather than empty.
	 */
	@ElementList(name = "merchants", entry = "merchant", required = false)
	List<Merchant> merchants;

	public List<Merchant> getMerchants() {
		return merchants;
	}

	public void setMerchants(List<Merchant> merchants) {
		this.merchants = merchants;
	}
}
