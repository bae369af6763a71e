package com.ms.engage.model;

/**
 * A fax number of a colleague's profile and its kind (for example "WORK").
 */
public class FaxNumber {
    public String number;
    public String label;

    public FaxNumber(String number, String label) {
        this.number = number;
        this.label = label;
    }
}
