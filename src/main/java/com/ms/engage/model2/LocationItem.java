package com.ms.engage.model2;

import app.chat.Record;

public class LocationItem extends Record {
	// Fields that callers read and set, named as they use them
	public String country;
	// (end of caller fields)
	
	public String name;
	public String address;
	public String city;
	public String phone;
	public String email;
	
	/**
	 * The label argument is stored as name, which e() returns. address, city, phone and email stay
	 * null until assigned.
	 */
	public LocationItem(String id, String label) {
		super(id);
		this.name=label;
	}

	@Override
	public String getLabel() {
		return name;
	}
	
	public void setCity(String city){
		this.city=city;
	}
	
	public void setEmail(String email){
		this.email=email;
	}
	
	public void setPhone(String phone){
		this.phone=phone;
	}
	
	public String getCity() {
		return city;
	}
	
	public String getPhone() {
		return phone;
	}

}
