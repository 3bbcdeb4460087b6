/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.telvatia.ug.models;

public class PayTvResponse {
}
