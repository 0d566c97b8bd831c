/*
 * Wraps a fiscal-year gateway with lookups, form validation and delete guards for fiscal years.
 * Each validation method returns a localized message from the Context's string resources for the
 * first failed check, or an empty string when every check passes, so callers test for emptiness
 * rather than a boolean. Date checks use JavaDateFormatter.DateCompare against every stored fiscal
 * year from getAll. deleteAccountValidationInFiscal also reads the stored fiscal id and review
 * flag from shared preferences. Writes go straight to the gateway; exceptions are caught and
 * reported as null, false or a log line.
 */
package com.milazo.parmismobile.TableModules;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Model.GatewayInterfaces.IFiscalYearBaseGateway;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.NumFa;
import com.milazo.parmismobile.R;

import java.util.List;

public class FiscalYearsTableModule {

    IFiscalYearBaseGateway fiscalYearGateway;

    private Context _context;

    public FiscalYearsTableModule(IFiscalYearBaseGateway _fiscalYearGateway, Context _context) {
        this.fiscalYearGateway = _fiscalYearGateway;
        this._context = _context;
    }

    public List<FiscalYearObject> getAll() {
        return this.fiscalYearGateway.getAll();
    }

    /**
     * This method returns the first fiscal year whose status is 1.
     *
     * @return FiscalYearObject, or null if there is none
     */
    public FiscalYearObject getEnable() {
        // The scan follows the order getAll returns, so when several years have status 1 the first
        // one wins.
        List<FiscalYearObject> fiscalyearobjects = this.fiscalYearGateway.getAll();

        for (FiscalYearObject fyObject : fiscalyearobjects) {
            if (fyObject.getStatus() == 1) {
                return fyObject;
            }
        }
        return null;
    }

    public FiscalYearObject add(FiscalYearObject fiscalYearObject) {
        try {
            // Begin and end dates go through NumFa.convertEn before storing. Any exception from
            // the conversion or the insert is printed, and null is returned.
            fiscalYearObject.setBeginDate(NumFa.convertEn(fiscalYearObject.getBeginDate()));
            fiscalYearObject.setEndDate(NumFa.convertEn(fiscalYearObject.getEndDate()));
            return this.fiscalYearGateway.insert(fiscalYearObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * check begin date with all of defined fiscal years
     *
     * @param beginDate
     * @return
     */
    public String dateValidation(String beginDate, String endDate) {
        beginDate = NumFa.convertEn(beginDate);
        endDate = NumFa.convertEn(endDate);
        // Rejects the range when DateCompare(begin, end) gives -1 or 0; only other results move on
        // to the overlap scan.
        if (JavaDateFormatter.DateCompare(beginDate, endDate) == -1 || JavaDateFormatter.DateCompare(beginDate, endDate) == 0)
            return _context.getString(R.string.beginDate_elder_or_equal_endDate);
        else {
            List<FiscalYearObject> fiscalyearobjects = this.fiscalYearGateway.getAll();

            for (FiscalYearObject fyObject : fiscalyearobjects) {
                // One stored fiscal year whose end date compares as -1 against the new begin date
                // is enough to fail. With no stored years the method returns the empty string.
                if (JavaDateFormatter.DateCompare(fyObject.getEndDate(), beginDate) == -1)
                    return _context.getString(R.string.beginDate_overlap_other_fiscal);
            }
        }
        return "";
    }

    public String closingDateValidation(FiscalYearObject item) {

        // Same range test as dateValidation, but on the item's dates as stored, without
        // NumFa.convertEn.
        if (JavaDateFormatter.DateCompare(item.getBeginDate(), item.getEndDate()) == -1 || JavaDateFormatter.DateCompare(item.getBeginDate(), item.getEndDate()) == 0)
            return _context.getString(R.string.beginDate_elder_or_equal_endDate);
        else {
            List<FiscalYearObject> fiscalyearobjects = this.fiscalYearGateway.getAll();
            int size = fiscalyearobjects.size();
            for (FiscalYearObject fyObject : fiscalyearobjects) {
                // With a single fiscal year the overlap test is skipped for every row. The item's
                // own id matches neither branch below, so it is never compared with itself.
                if (size > 1) {
                    // Years with a smaller id are checked by their end date against the item's
                    // begin date. Years with a larger id are checked by the item's end date
                    // against their begin date. Each failure gives its own message.
                    if (fyObject.getId() < item.getId()) {
                        if (JavaDateFormatter.DateCompare(fyObject.getEndDate(), item.getBeginDate()) == -1)
                            return _context.getString(R.string.beginDate_overlap_other_fiscal);
                    } else if (fyObject.getId() > item.getId()) {
                        if (JavaDateFormatter.DateCompare(item.getEndDate(), fyObject.getBeginDate()) == -1)
                            return _context.getString(R.string.endDate_overlap_other_fiscal);
                    }
                }
            }
        }
        return "";
    }

    public String nameValidation(String name) {
        // name must be non-null; the duplicate match below uses exact, case-sensitive equals.
        if (name.equals("")) {
            return _context.getString(R.string.please_enter_title_fiscal);
        } else {
            List<FiscalYearObject> fiscalyearobjects = this.fiscalYearGateway.getAll();

            for (FiscalYearObject fyObject : fiscalyearobjects) {
                String accountName = fyObject.getName();
                if (accountName.equals(name))
                    return _context.getString(R.string.the_title_fiscal_repeat);
            }
        }
        return "";
    }

    public String closeNameValidation(FiscalYearObject item) {
        if (item.getName().equals("")) {
            return _context.getString(R.string.please_enter_title_fiscal);
        } else {
            List<FiscalYearObject> fiscalyearobjects = this.fiscalYearGateway.getAll();
            for (FiscalYearObject fyObject : fiscalyearobjects) {
                // Skipping the item's own id lets an edited year keep its current name; only
                // another year with the same name fails.
                if (fyObject.getId() != item.getId()) {
                    String accountName = fyObject.getName();
                    if (accountName.equals(item.getName()))
                        return _context.getString(R.string.the_title_fiscal_repeat);
                }
            }
        }
        return "";
    }


    /**
     * Returns true if the first fiscal year with status 1 or 3 has a positive id
     * and its status is not 3
     *
     * @return
     */
    public boolean deleteAccountValidation() {
        // Only the first row of the result is looked at, so the gateway's order decides the
        // outcome. A status-3 row first gives false even if a status-1 row follows, and an empty
        // result gives false.
        List<FiscalYearObject> openOrClosedFiscalYearObjectList = getObjectsWithWhereClause(" fiscal_status=1 OR fiscal_status=3 ");
        if (openOrClosedFiscalYearObjectList.size() != 0) {
            FiscalYearObject fiscalYearObject = openOrClosedFiscalYearObjectList.get(0);
            if (fiscalYearObject.getId() > 0 && fiscalYearObject.getStatus() != 3)
                return true;
        }
        return false;
    }


    /**
     * Returns true if review mode is off and the stored fiscal year is 1
     * or is not the open fiscal year
     *
     * @return
     */
    public boolean deleteAccountValidationInFiscal() {
        SharedPreferences preferences = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // Absent keys default to fiscal id 1 and review mode off. Example: stored id 4 with open
        // id 4 gives false. Stored id 1 gives true whatever the open id, as long as review mode is
        // off.
        int fiscalYearId = preferences.getInt("fiscalId", 1);
        int openFiscalYearId = returnOpenFiscalYearId();
        boolean reviewMode = preferences.getBoolean("reviewMode", false);

        return (fiscalYearId == 1 || fiscalYearId != openFiscalYearId) && !reviewMode;
    }

    public boolean update(FiscalYearObject fiscalYearObject) {
        try {
            // The gateway's result is returned; a thrown exception is printed and reported as
            // false.
            return this.fiscalYearGateway.update(fiscalYearObject);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public void insert(FiscalYearObject fiscalYearObject) {
        try {
            // Unlike add, the inserted object is discarded and a failure is only logged, so the
            // caller cannot tell whether the row was written.
            this.fiscalYearGateway.insert(fiscalYearObject);
        } catch (Exception ex) {
            Log.d("TemplateTableModule", "not inserted");
        }

    }

    public void delete(int id) {
        this.fiscalYearGateway.delete(id);
    }

    public int returnOpenFiscalYearId() {
        return this.fiscalYearGateway.returnOpenFiscalYearId();
    }

    public int returnMinFiscalYearId() {
        return this.fiscalYearGateway.returnMinFiscalYearId();
    }

    public int returnReviewFiscalYearId() {
        return this.fiscalYearGateway.returnReviewFiscalYearId();
    }

    public FiscalYearObject getById(int id) {
        return this.fiscalYearGateway.getByID(id);
    }

    /**
     * whereClause reaches the gateway exactly as written, as with the status filter in
     * deleteAccountValidation.
     */
    public List<FiscalYearObject> getObjectsWithWhereClause(String whereClause) {
        return fiscalYearGateway.getObjectsWithWhereClause(whereClause);
    }

    public boolean doesAnyReviewFiscalYearExist() {
        return this.fiscalYearGateway.doesAnyReviewFiscalYearExist();
    }
}
