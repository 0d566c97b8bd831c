/*
 * Serializable bean for one fiscal year: id, name, begin and end dates as strings, and an integer
 * status. No method parses the dates or checks that beginDate precedes endDate, so their format is
 * whatever the caller stores.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

/**
 * A fiscal year of the FiscalYear table; status holds a FiscalYearStatus code.
 */
public class FiscalYearObject implements Serializable {
    private int id;
    private String name;
    private String beginDate;
    private String endDate;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int; nothing here limits it to known status codes.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
