/*
 * Holds a person's name, family name, phone, account, ids and an optional picture. Default Java
 * serialization covers every field except the Bitmap, which is transient. writeObject appends it
 * as PNG bytes, or as null, after the default fields, and readObject reads that same slot back in
 * the same order and decodes it, so the two hooks must stay in step.
 */
package com.milazo.parmismobile.Model.Objects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

public class Person implements Serializable {
    private static final long serialVersionUID = 1L;
    private String Family;
    private String Name;
    private String PhoneNo;
    private transient Bitmap Pic;
    private int AccountID;
    /**
     * Written by default serialization along with the other fields, so a non-null Account must
     * itself be serializable or writing fails.
     */
    private Account Accounts;
    private int ContatcID;
    /**
     * Public, so it can be set directly as well as through setID.
     */
    public int ID;

    public int getAccountID() {
        return AccountID;
    }

    public Account getAccounts() {
        return Accounts;
    }

    public int getContactID() {
        return ContatcID;
    }

    public String getFamily() {
        return Family;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public Bitmap getPic() {
        return Pic;
    }

    public void setAccount(Account accounts) {
        Accounts = accounts;
    }

    public void setAccountID(int accountID) {
        AccountID = accountID;
    }

    public void setContactID(int contactID) {
        ContatcID = contactID;
    }

    public void setFamily(String family) {
        Family = family;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public void setPic(Bitmap pic) {
        Pic = pic;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        byte[] bytes = null;
        // With no picture a null is still written, so the reader finds one object in this slot.
        if (Pic != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the picture round-trips without quality loss.
            Pic.compress(Bitmap.CompressFormat.PNG, 100, stream);
            bytes = stream.toByteArray();
        }
        out.writeObject(bytes);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] bytes = null;
        try {
            bytes = (byte[]) in.readObject();
        } catch (OptionalDataException e) {
            if (!e.eof) {
                throw e;
            }
        }
        Pic = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

}
