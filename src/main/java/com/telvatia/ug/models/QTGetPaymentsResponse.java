/*
 * Wraps a list of QuickTellerPaymentItem entries; the list stays null until it is set.
 */
package com.telvatia.ug.models;

import java.util.List;

public class QTGetPaymentsResponse{

 List<QuickTellerPaymentItem>paymentitems;

public List<QuickTellerPaymentItem> getPaymentitems() {
	return paymentitems;
}
public void setPaymentitems(List<QuickTellerPaymentItem> paymentitems) {
	this.paymentitems = paymentitems;
}

}
