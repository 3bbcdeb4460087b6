/*
 * Builds a Retrofit adapter that exchanges XML with a fixed gateway address. It creates a new
 * OkHttp client and a new Simple serializer on every call.
 */
package com.telvatia.ug.service;

import com.squareup.okhttp.OkHttpClient;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.SimpleXMLConverter;

public class SoapApiClient {
	private static String endpoint = "https://www.smile.co.ug/TPGW/ThirdPartyGateway?wsdl";

	public static RestAdapter getRestAdapter() {
		// AnnotationStrategy makes the Persister honour @Convert annotations on model classes,
		// which a default Persister would ignore.
		AnnotationStrategy strategy = new AnnotationStrategy();

		Persister serializer = new Persister(strategy);

		OkHttpClient client = new OkHttpClient();

		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(endpoint).setClient(new OkClient(client))
				.setConverter(new SimpleXMLConverter(serializer))
				.setLogLevel(RestAdapter.LogLevel.BASIC).build();

		return restAdapter;
	}
}
