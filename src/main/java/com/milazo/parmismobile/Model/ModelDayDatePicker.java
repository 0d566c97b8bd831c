package com.milazo.parmismobile.Model;

/**
 * One day cell of the month grid in the date picker sheet: its day number, and whether it is
 * today, the selected day, or a day of the month before or after (shown greyed out).
 */
public class ModelDayDatePicker {
    private int num;
    private boolean current;
    private boolean select;
    private boolean preMonth;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isPreMonth() {
        return preMonth;
    }

    public void setPreMonth(boolean preMonth) {
        this.preMonth = preMonth;
    }
}
