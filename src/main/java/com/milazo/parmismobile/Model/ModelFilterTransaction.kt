/*
 * A serializable transaction filter. Equality and hashing use only the four constructor values,
 * while the body properties hold further criteria that comparison ignores.
 */
package com.milazo.parmismobile.Model

import com.milazo.parmismobile.Model.Objects.Tag
import java.io.Serializable

data class ModelFilterTransaction(var cheq : Boolean,
                                  var cash : Boolean,
                                  var startDate : String,
                                  var endDate : String) : Serializable{
    var advance :Boolean=false
    var enteqal : Boolean=false
    var dariafti : Boolean=false
    var pardakhti : Boolean=false
    var startPrice : Float = 0f
    var endPrice : Float = 0f
    var max : Double = 0.0
    var min : Double = 0.0
    var PayRootId : Int = -1
    var PaySubaccId : Int = -1
    var AccPayId : Int = -1
    var RecRootId : Int = -1
    var RecSubaccId : Int = -1
    var AccReciveId : Int = -1
    var recTitle : String = ""
    var payTitle : String = ""
    var pos : Int = -1
    var details : String = ""

    var project : List<Tag> = ArrayList()
    var member : List<Tag> = ArrayList()
    var event : List<Tag> = ArrayList()
    /**
     * Combines the same four values that equals checks, using factor 31, so equal filters always
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = cheq.hashCode()
        result = result * 31 + cash.hashCode()
        result = result * 31 + startDate.hashCode()
        result = result * 31 + endDate.hashCode()
        return result
    }

    override fun toString(): String {
        // Returns the default Any text rather than a listing of the fields.
        return super.toString()
    }

    /**
     * Two filters with the same cheq, cash and dates are equal even when their prices, accounts or
     * tags differ.
     */
    override fun equals(other: Any?): Boolean {
       if(this ===other) return true
       if(other !is ModelFilterTransaction) return false
       if(this.cheq != other.cheq) return false
       if(this.cash != other.cash) return false
       if(this.startDate != other.startDate) return false
       if(this.endDate != other.endDate) return false
       return true
    }
}
