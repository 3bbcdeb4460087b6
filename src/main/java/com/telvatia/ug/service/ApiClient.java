/*
 * Builds Retrofit 1 adapters for three remote services, and an adapter's create method turns the
 * ApiService interface into calls against that adapter's endpoint. Each call constructs a fresh
 * adapter and nothing is cached, so two calls never share a client.
 */
package com.telvatia.ug.service;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.SimpleXMLConverter;

public class ApiClient {

	/**
	 * Uses Retrofit's default client and converter, so bodies travel in the default format. BASIC
	 * logging prints each request line and response status.
	 */
	public RestAdapter getRestAdapter() {
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint("https://mobicore.payments.example/bio-api/")
				.setLogLevel(RestAdapter.LogLevel.BASIC)
				.build();

		return restAdapter;
	}

	public RestAdapter getSmsRestAdapter() {
		// sendSMS posts no body, which OkHttp refuses for POST; the URL connection client sends it.
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setClient(new UrlConnectionClient())
				.setEndpoint("https://api.dmarkmobile.com/http/").build();

		return restAdapter;
	}

	/**
	 * Uses the same endpoint as getRestAdapter but reads and writes bodies as XML through Simple,
	 * for replies that are not in the default format.
	 */
	public RestAdapter getXmlAdapter() {
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setClient(new OkClient(new OkHttpClient()))
				.setEndpoint("https://mobicore.payments.example/bio-api/")
				.setConverter(new SimpleXMLConverter())
				.setLogLevel(RestAdapter.LogLevel.BASIC)
				.build();

		return restAdapter;
	}
}
