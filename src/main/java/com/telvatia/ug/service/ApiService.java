/*
 * Declares the app's remote calls as a Retrofit 1 interface. Each annotation gives the HTTP verb
 * and a path that is appended to the endpoint of whichever adapter created the service. The @Body
 * object is serialized by that adapter's converter, so the same interface speaks JSON or XML
 * depending on the adapter. The parsed reply arrives asynchronously in the Callback's success or
 * failure method instead of being returned. Most payment calls answer with a TransferResponse, and
 * lookups answer with lists or typed model objects.
 */
package com.telvatia.ug.service;

import com.telvatia.ug.models.AirtimeRequest;
import com.telvatia.ug.models.ApiResponse;
import com.telvatia.ug.models.BankTransfer;
import com.telvatia.ug.models.Bouquet;
import com.telvatia.ug.models.BouquetsRequest;
import com.telvatia.ug.models.Client;
import com.telvatia.ug.models.DataBundleRequest;
import com.telvatia.ug.models.EnrollmentRequest;
import com.telvatia.ug.models.NWSC;
import com.telvatia.ug.models.PayTvRequest;
import com.telvatia.ug.models.PayTvVerificationRequest;
import com.telvatia.ug.models.PayTvVerificationResponse;
import com.telvatia.ug.models.QTGetPaymentsResponse;
import com.telvatia.ug.models.School;
import com.telvatia.ug.models.SchoolPayment;
import com.telvatia.ug.models.TagPay;
import com.telvatia.ug.models.Transaction;
import com.telvatia.ug.models.Transfer;
import com.telvatia.ug.models.TransferResponse;
import com.telvatia.ug.models.UmemeRequest;
import com.telvatia.ug.models.UmemeVerificationRequest;
import com.telvatia.ug.models.User;
import com.telvatia.ug.models.VerificationResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Every method returns void and takes a trailing Callback, so none of them blocks the calling
 * thread.
 */
public interface ApiService {

	// this method will be used to login to the API
	@POST("/clientapp/login.php")
	void loginUser(@Body User user, Callback<ApiResponse> callback);

	// this method will be used to check user balance on the API
	@POST("/clientapp/checkbalance.php")
	void checkBalance(@Body Client client, Callback<ApiResponse> callback);

	// this method will be used to enroll a new user to the API
	@POST("/clientapp/enroll.php")
	void enrollUser(@Body EnrollmentRequest request, Callback<Object> callback);

	// this method will be used to get the recent transactions of the user from
	// the api
	@POST("/clientapp/ministatement.php")
	void getMiniStatement(@Body User user,
			Callback<List<Transaction>> callback);

	@POST("/clientapp/change_pin/change_pin.php")
	void changePin(@Body Client client, Callback<TransferResponse> callback);

	@POST("/clientapp/checkuser.php")
	void checkUser(@Body User user, Callback<TransferResponse> callback);

	@POST("/clientapp/airtime/buyairtime.php")
	void buyAirtime(@Body AirtimeRequest request,
			Callback<TransferResponse> callback);

	/**
	 * Answers with its own PayTvVerificationResponse rather than the shared TransferResponse.
	 */
	@POST("/clientapp/multichoice/verify.php")
	void verifyPayTvCustomer(@Body PayTvVerificationRequest request,
			Callback<PayTvVerificationResponse> callback);

	/**
	 * Takes the same BouquetsRequest as getDataBundles and decodes each returned entry into a
	 * Bouquet.
	 */
	@POST("/clientapp/multichoice/get_bouquet.php")
	void getBouquets(@Body BouquetsRequest request,
			Callback<List<Bouquet>> callback);

	@POST("/clientapp/multichoice/paytv.php")
	void payForTv(@Body PayTvRequest request,
			Callback<TransferResponse> callback);

	/**
	 * A GET with no body and no parameters; the reply is decoded as a list of School.
	 */
	@GET("/clientapp/fees_payment/fees_merchants.php")
	void getSchools(Callback<List<School>> callback);

	@POST("/clientapp/fees_payment/pay_fees.php")
	void paySchoolFees(@Body SchoolPayment payment, Callback<TransferResponse> callback);

	/**
	 * Reuses BouquetsRequest and Bouquet, so internet bundle lists and TV bouquet lists share one
	 * request type and one item type.
	 */
	@POST("/clientapp/internet_bundles/get_bundlelist.php")
	void getDataBundles(@Body BouquetsRequest request,
			Callback<List<Bouquet>> callback);

	@POST("/clientapp/internet_bundles/buy_net_bundle.php")
	void buyDataBundle(@Body DataBundleRequest request,
			Callback<TransferResponse> callback);

	/*
	 * ============================ NWSC API =======================
	 */

	@GET("/clientapp/nwsc/listdistricts.php")
	void getWaterDistricts(Callback<QTGetPaymentsResponse> callback);

	/**
	 * verifyWaterCustomer and payWater post to the same path, so only the fields set on the NWSC
	 * body separate a lookup from a payment.
	 */
	@POST("/clientapp/nwsc/")
	void verifyWaterCustomer(@Body NWSC customer,
			Callback<TransferResponse> callback);

	@POST("/clientapp/nwsc/")
	void payWater(@Body NWSC customer, Callback<TransferResponse> callback);

	/*
	 * ===============MERCHANT APIS====================
	 */

	@GET("/listmerchants.php?phonenumber=00000000")
	void getMerchantList(Callback<TagPay> callback);

	/**
	 * payMerchant, verifyReceipient, sendMoney, iniateDeposit and sendMobileMoney all take a
	 * Transfer body, so one model carries the fields for each of these paths.
	 */
	@POST("/clientapp/mcash_transfer/pay_merchant.php")
	void payMerchant(@Body Transfer merchant,
			Callback<TransferResponse> callback);

	/**
	 * Returns a VerificationResponse, unlike the other Transfer calls, which give back a
	 * TransferResponse.
	 */
	@POST("/clientapp/mcash_transfer/mcash_verify.php")
	void verifyReceipient(@Body Transfer transfer,
			Callback<VerificationResponse> callback);

	@POST("/clientapp/mcash_transfer/mcash_transfer.php")
	void sendMoney(@Body Transfer transfer, Callback<TransferResponse> callback);

	@POST("/clientapp/deposit/")
	void iniateDeposit(@Body Transfer transfer,
			Callback<TransferResponse> callback);

	@POST("/clientapp/mobilemoney/")
	void sendMobileMoney(@Body Transfer transfer,
			Callback<TransferResponse> callback);

	// bulksms server
	@POST("/blasta.php?spname=YOUR_SP_NAME&sppass=YOUR_SP_PASSWORD&type=json")
	void sendSMS(@Query(value = "msg") String message,
			@Query("numbers") String numbers, Callback<Object> callback);

	@POST("/clientapp/banktransfer.php")
	void transferToBank(@Body BankTransfer bank,
			Callback<TransferResponse> callback);

	/**
	 * Verification takes UmemeVerificationRequest while payYaka takes UmemeRequest; both answer
	 * with the shared TransferResponse.
	 */
	@POST("/clientapp/umeme/verify_customer.php")
	void verifyUmemeCustomer(@Body UmemeVerificationRequest customer,
			Callback<TransferResponse> callback);

	@POST("/clientapp/umeme/pay_yaka.php")
	void payYaka(@Body UmemeRequest customer, Callback<TransferResponse> callback);
}
