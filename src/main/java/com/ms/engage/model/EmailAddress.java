package com.ms.engage.model;

/**
 * An e-mail address of a colleague's profile and its kind (for example "WORK").
 */
public class EmailAddress {
    public String address;
    public String label;

    public EmailAddress(String address, String label) {
        this.address = address;
        this.label = label;
    }
}
