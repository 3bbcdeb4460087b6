/*
 * Holds a new customer's enrollment details as ten strings with plain getters and setters: names,
 * email, PIN, nok name and phone, ID number, mobile, dob and city. Nothing here checks or formats
 * a value.
 */
package com.telvatia.ug.models;

/**
 * Body of the enrollment call.
 */
public class EnrollmentRequest {
	String firstname;
	String lastname;
	String email;
	/**
	 * The PIN sits in the same object as the personal fields, so the object carries it for as long
	 * as the object is kept.
	 */
	String pin;
	String nok_name;
	String nok_phone;
	String id_no;
	String mobile;
	/**
	 * Kept as text in whatever form the caller sets it. No date format is enforced here.
	 */
	String dob;
	String city;

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getNok_name() {
		return nok_name;
	}

	public void setNok_name(String nok_name) {
		this.nok_name = nok_name;
	}

	public String getNok_phone() {
		return nok_phone;
	}

	public void setNok_phone(String nok_phone) {
		this.nok_phone = nok_phone;
	}

	public String getId_no() {
		return id_no;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDob() {
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
