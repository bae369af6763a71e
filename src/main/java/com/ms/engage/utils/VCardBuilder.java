/*
 * Collects contact data rows in the order they are added and turns them into an insert intent for
 * the system contacts app, passing the name separately from the rows.
 */
package com.ms.engage.utils;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Builds the "add contact" intent for a colleague: name, phones, e-mails and postal addresses.
 */
public class VCardBuilder {

    private final String name;
    /**
     * Each entry is one ContactsContract.Data row whose MIMETYPE names its kind (phone, e-mail or
     * postal address).
     */
    private final ArrayList<ContentValues> rows = new ArrayList<>();

    public VCardBuilder(String name) {
        this.name = name;
    }

    public VCardBuilder addMobile(String number, int type) {
        // Adds the same row as addPhone; whether it counts as mobile depends only on the type the
        // caller passes.
        return addPhone(number, type);
    }

    public VCardBuilder addPhone(String number, int type) {
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        v.put(ContactsContract.CommonDataKinds.Phone.TYPE, type);
        rows.add(v);
        return this;
    }

    public VCardBuilder addEmail(String email, int type) {
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        v.put(ContactsContract.CommonDataKinds.Email.ADDRESS, email);
        v.put(ContactsContract.CommonDataKinds.Email.TYPE, type);
        rows.add(v);
        return this;
    }

    public VCardBuilder addAddress(String street, String city, String state, String zip, String country, int type) {
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
        v.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET, street);
        v.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY, city);
        // state goes into REGION and zip into POSTCODE, the contract's names for those fields.
        v.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION, state);
        v.put(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, zip);
        v.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, country);
        v.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, type);
        rows.add(v);
        return this;
    }

    public Intent build() {
        // Insert.ACTION with the raw-contact type opens the contacts app's new-contact editor
        // already filled in; nothing is saved until the user confirms there.
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        // The rows travel under Insert.DATA, which lets one intent carry any number of phones,
        // e-mails and addresses.
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, rows);
        return intent;
    }
}
