/*
 * Stores tutorial records through an IBaseGateWay and adds an insert-or-update step that keeps the
 * stored tag of an existing record. The insert paths print and swallow exceptions, while update
 * reports a failure as false.
 */
package com.milazo.parmismobile.TableModules;

import com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay;
import com.milazo.parmismobile.Model.Objects.Tutorials;

import java.util.List;

public class TutorialsTableModule {
    IBaseGateWay<Tutorials> gateway;

    public TutorialsTableModule(IBaseGateWay<Tutorials> gateway) {
        this.gateway = gateway;
    }

    public void insert(Tutorials tutorials) {
        try {
            this.gateway.insert(tutorials);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void insertOrUpdate(Tutorials tutorials)
    {
        // The gateway must return an object with id -1, not null, when no record matches, and that
        // triggers an insert. Otherwise the stored tag is copied onto the incoming object so the
        // update does not overwrite it.
        Tutorials temp = gateway.getByID(tutorials.getId());
        if (temp.getId() == -1){
            try {
                this.gateway.insert(tutorials);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            tutorials.setTag(temp.getTag());
            try {
                this.gateway.update(tutorials);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public List<Tutorials> getAll(){
        return this.gateway.getAll();
    }
    public boolean update(Tutorials tutorials) {
        try {
            return this.gateway.update(tutorials);
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
}
