package com.telvatia.ug.models;

/**
 * Named by ApiService; no screen fills it.
 */
public class QuickTellerPaymentItem {
}
