/*
 * Serializable bean pairing a bill type and its inquiry parameter with an optional name and a long
 * id. The two-argument constructor sets just parameter and billType; the three-argument one
 * delegates to it and then adds name, and every constructor leaves id at 0 until setId.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

/**
 * A saved bill identifier (the inquiry parameter of a bill type) under a name the user gave.
 */
public class DigitalBillDictionary implements Serializable {
    private long id;
    private String name;
    private String parameter;
    private String billType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public DigitalBillDictionary() {
    }

    /**
     * Leaves name null, so a dictionary entry built this way has no display name until setName.
     */
    public DigitalBillDictionary(String parameter, String billType) {
        this.parameter = parameter;
        this.billType = billType;
    }

    public DigitalBillDictionary(String name, String parameter, String billType) {
        this(parameter, billType);
        this.name = name;
    }
}
