/*
 * Reads the stored addresses of one user, selected by felix_id, and returns each one as a
 * NamedValue that pairs the address with its type.
 */
package com.ms.engage.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ms.engage.model.NamedValue;

import java.util.Vector;

public class UserAddressTable implements BaseColumns
{

    public static Vector<NamedValue> getUserAddresses(SQLiteDatabase db, String felixId)
    {
        // The id is escaped with sqlEscapeString because it is joined straight into the WHERE
        // clause.
        String selection = "felix_id=" + DatabaseUtils.sqlEscapeString(felixId);
        Cursor c = db.query("user_address_table", new String[] {"address", "address_type", "felix_id" }, selection, null, null, null, null, null);
        Vector<NamedValue> addressList = new Vector<NamedValue>();
        if(c != null)
        {
            if(c.getCount() > 0)
            {
                c.moveToFirst();
                do
                {
                    String address = c.getString(c.getColumnIndex("address"));
                    String addressType = c.getString(c.getColumnIndex("address_type"));
                    // The address is the first argument and its type the second, in row order.
                    NamedValue nv = new NamedValue(address, addressType);
                    addressList.add(nv);
                } 
                while(c.moveToNext());
            }
            c.close();
        }
        // With no matching rows, or a null cursor, the result is an empty vector rather than null.
        return addressList;
    }
    
}//end class
