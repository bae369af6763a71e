package com.ms.engage.model;

/**
 * A phone number of a colleague's profile and its kind ("WORK", "MOBILE_WORK", "MOBILE_HOME" ...).
 * The parsers and screens use several names for the same two values: number and name hold the
 * number, label, type and code hold the kind.
 */
public class PhoneNumber {
    public String number;
    public String name;
    public String label;
    public String type;
    public String code;

    public PhoneNumber(String number, String label) {
        this.number = this.name = number;
        this.label = this.type = this.code = label;
    }
}
