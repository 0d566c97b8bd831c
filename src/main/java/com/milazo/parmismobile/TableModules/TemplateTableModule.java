package com.milazo.parmismobile.TableModules;

import android.util.Log;

import com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay;
import com.milazo.parmismobile.Model.Objects.TemplateObject;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AddTransfer;

import java.util.List;

/**
 * کالس تمپلیت قالب برای ذخیره موقت داده ها را به عهده دارد که با استفاده از ذخیره موقت داده ، شاید امکان فراخوانی قالب برای کاربر فراهم شود
 */
public class TemplateTableModule {

    IBaseGateWay<TemplateObject> templateGateway;

    public TemplateTableModule(IBaseGateWay<TemplateObject> templateGateway) {
        this.templateGateway = templateGateway;
    }


    /**
     * Returns the message only when both the pay and receive parent ids are -1; otherwise it
     * returns an empty message.
     */
    public static String validationOfTemplate(TemplateObject templateObject){
        String msg = "";

       if(templateObject.getPat_pay_accParentId() == -1 && templateObject.getPat_rec_accParentId() == -1 ){
           msg = "انتخاب حساب مبدا یا مقصد اجباری است";
       }

        return msg;
    }

    /**
     *
     * @return لیست کل قالب ها در پایگاه داده
     */
    public List<TemplateObject> getAll(){
        return templateGateway.getAll();
    }

    /**
     *
     * @param templateObject
     * @return عملیت اضافه کردن قالب های موقت داده ها
     */
    public boolean add(TemplateObject templateObject) {
        boolean isDone = false;
        try {
            templateObject = templateGateway.insert(templateObject);
            isDone=true;
        } catch(Exception ex) {
            ex.printStackTrace();
            isDone = false;
        }
        return isDone;
    }

    /**
     *
     * @param templateType
     * @return باز کردن فرم مرتبط با نوع قالب
     */
    public Class openFormWithTemplateData(int templateType){

        Class classAddTransaction;

        switch (templateType){
            case 0:
                classAddTransaction = AddTransaction.class;
                break;
            case 1:
                classAddTransaction = AddOutcomeTransaction.class;

                break;
            case 2:
                classAddTransaction = AddTransfer.class;

                break;
            default:
                classAddTransaction = null;
                break;
        }


        return classAddTransaction;
    }

    public List<Integer> getAllDistinctIconTemplates() {
        return templateGateway.getAllDistinctIconTemplates();
    }

    /**
     *
     * @param templateObject
     * @return ویرایش قالب مربوط در جداول داده ای
     */
    public boolean update(TemplateObject templateObject) {
        boolean isDone = false;
        try {
            isDone = templateGateway.update(templateObject);
        } catch(Exception ex) {
            ex.printStackTrace();
            isDone = false;
        }
        return isDone;
    }

    /**
     * On failure this returns a new empty TemplateObject, never null, so callers cannot detect
     * failure by a null check.
     */
    public TemplateObject insert(TemplateObject templateObject) {
        TemplateObject templateObject1 = new TemplateObject();
        try {
            templateObject1 = templateGateway.insert(templateObject);
        } catch(Exception ex) {
            Log.d("TemplateTableModule", "not inserted");

        }
        return templateObject1;
    }

    public void delete(int id) {
        templateGateway.delete(id);
    }

    public List<TemplateObject> getObjectsWithWhereClause(String whereClause) {
        return templateGateway.getObjectsWithWhereClause(whereClause);
    }


}
