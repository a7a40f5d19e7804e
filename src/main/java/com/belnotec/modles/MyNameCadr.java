/*
 * Holds the user's profile as plain strings plus one boolean flag, each read and written through
 * its own accessor. No method checks, trims or converts a value. A null or empty string passes
 * through unchanged.
 */
package com.belnotec.modles;

/**
 * The user's own name card (profile), as the profile screen and the profile server hold it.
 */
public class MyNameCadr {
	private String id;
	private String name;
	private String gender;
	private String signature;
	private String mobileNumber;
	private String email;
	/**
	 * Kept as text in whatever form the caller supplies; nothing here parses it.
	 */
	private String birthday;
	private String company;
	private String profession;
	private String school;
	private String location;
	private String photo_location;
	/**
	 * Read by isOK; it stays false, the Java default for a boolean field, until setOK changes it.
	 */
	private boolean OK;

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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setPhoto_location(String photo_location) {
		this.photo_location = photo_location;
	}

	public boolean isOK() {
		return OK;
	}

	public void setOK(boolean OK) {
		this.OK = OK;
	}
}
