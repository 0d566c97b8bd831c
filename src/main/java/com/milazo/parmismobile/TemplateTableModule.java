/*
 * Wraps an IBaseGateWay of TemplateObject so callers can work with templates without touching SQL;
 * most methods pass straight through to the gateway. add, update and insert catch gateway
 * exceptions and report failure through a boolean, a printed stack trace or a log line. delete and
 * the query methods let exceptions reach the caller. The static validation and the form lookup do
 * not use the gateway.
 */
package com.milazo.parmismobile;

import android.util.Log;

import com.milazo.parmismobile.GatewayInterfaces.IBaseGateWay;

import java.util.List;

public class TemplateTableModule {

    /**
     * Any IBaseGateWay implementation can be supplied, for example TemplateGateway.
     */
    IBaseGateWay<TemplateObject> templateGateway;

    public TemplateTableModule(IBaseGateWay<TemplateObject> _templateGateway) {
        templateGateway = _templateGateway;
    }


    public List<TemplateObject> getAll(){
            return templateGateway.getAll();
    }

    /**
     * Returns true only if insert returned without throwing; the ID the gateway sets ends up on
     * temp.
     */
    public boolean add(TemplateObject temp){
        boolean isSuccessful = false;
            try {
                templateGateway.insert(temp);
                isSuccessful = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        return isSuccessful;
    }

    public static String validationOfTemplate(TemplateObject object)
    {
        String solution = "";

        // Returns an empty string when the template is valid and a message only when both parent
        // ids are -1; for example, pay -1 with rec 3 passes.
        if(object.getPat_pay_accParentId() == -1 && object.getPat_rec_accParentId() == -1)
        {
            solution = "انتخاب حساب مبدا یا مقصد اجباری است";
        }

        return solution;
    }

    // 0: income, 1: expense, 2: transfer
    public Class openFormWithTemplateData(int transactionState)
    {
        Class destinationClass = null;
        // Values other than 0, 1 and 2 match no case, so null is returned and callers must check
        // for it.
        switch (transactionState) {
            case 0: {
                destinationClass = AddTransaction.class;
                break;
            }
            case 1: {
                destinationClass = AddOutcomeTransaction.class;
                break;
            }
            case 2: {
                destinationClass = addTransfer.class;
                break;
            }
        }

        return destinationClass;
    }


    public List<Integer> getAllDistinctIconTemplates() {return templateGateway.getAllDistinctIconTemplates();}


    public boolean update(TemplateObject templateObject)
    {
        boolean isSuccessful = false;
        try
        {
            isSuccessful = templateGateway.update(templateObject);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return isSuccessful;
    }

    /**
     * Same as add, but failure is reported only through a debug log and nothing is returned.
     */
    public void insert(TemplateObject temp) {

        try {
            templateGateway.insert(temp);
        }catch (Exception e) {
            Log.d("TemplateTableModule", "not inserted");
        }
    }

    public  void delete(int id) {
        templateGateway.delete(id);
    }

    public List<TemplateObject> getObjectsWithWhereClause(String whereClause)
    {
        return templateGateway.getObjectsWithWhereClause(whereClause);
    }
}
