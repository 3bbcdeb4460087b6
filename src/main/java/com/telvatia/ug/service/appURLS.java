/*
 * Holds absolute service addresses as constants. As interface fields they are implicitly public,
 * static and final, so code reads them as appURLS.name without an instance. Unlike the ApiService
 * paths, these are complete URLs and are not relative to an adapter endpoint.
 */
package com.telvatia.ug.service;

public interface appURLS {

	String clientquickteller = "https://test.payments.example/clientquickteller/qt.php";
	String jumiaurl = "https://test.payments.example/jumia/transact.php";
	String nwscAreas = "https://test.payments.example/nwsc/v1/areas.php";
	String verifyNWSCCustomer = "https://test.payments.example/nwsc/v1/verifycustomer.php";
	String nwscCashPayment = "https://test.payments.example/nwsc/v2/cashpayment.php";
	String nwscConfirmCharge = "https://test.payments.example/nwsc/v2/fees.php";
	String checkTransactionStatus = "https://test.payments.example/nwsc/v1/transactionstatus.php";
	/**
	 * The four umeme* constants hold one identical address, so changing one of them leaves the
	 * others unchanged, and the request content must tell their operations apart.
	 */
	String umemeCustVerify = "https://test.payments.example/umemetests/umemeAPI.php";

	String umemePayYaka = "https://test.payments.example/umemetests/umemeAPI.php";

	String umemePayNewCon = "https://test.payments.example/umemetests/umemeAPI.php";

	String umemePostPaid ="https://test.payments.example/umemetests/umemeAPI.php";
	
	String quicktelleragent = "https://test.payments.example/posquickteller/qt.php";
	
	String mylifeclient = "https://test.payments.example/liberty/get_client.php";
	String mylifePackages = "https://test.payments.example/liberty/packages.php";
	String mylifePay = "https://test.payments.example/liberty/payment.php";
	
	String myLife = "https://payments.example/bio-api/mylife.php";
}
