package com.milazo.parmismobile.Class.utility;

/**
 * The states of a received cheque, as stored in the cheque table's statusNo: in the cash box,
 * spent (handed on), in collection, collected and bounced. An entry made for a cheque stores
 * 10 + the state in its Act_iscash, so convert and unconvert go between the two.
 */
public enum cheqStates {
    nazde_sandogh(1, "نزد صندوق"),
    kharj_shode(2, "خرج شده"),
    dar_jaryane_vosol(3, "در جریان وصول"),
    vosol_shode(4, "وصول شده"),
    bargasht(5, "برگشت خورده");

    final int statusNo;
    final String title;

    cheqStates(int statusNo, String title) {
        this.statusNo = statusNo;
        this.title = title;
    }

    public int getStatusNo() {
        return statusNo;
    }

    public String getTitle() {
        return title;
    }

    /** The Act_iscash of an entry made for a cheque in the given state. */
    public static int convert(int statusNo) {
        return 10 + statusNo;
    }

    /** The cheque state of an entry's Act_iscash. */
    public static int unconvert(int isCash) {
        return isCash - 10;
    }
}
