package com.milazo.parmismobile.Class;

import calculator.PersianDate;

/**
 * A solar (Jalali) date as year, month and day; toString gives the stored form "yyyy/MM/dd".
 * parse reads the date forms that bank SMS carry, as PersianDate.parse does.
 */
public class DateTimeData {

    private int year;
    private int month;
    private int day;

    public DateTimeData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static DateTimeData parse(String text) {
        PersianDate date = PersianDate.parse(text);
        return new DateTimeData(date.year, date.month, date.day);
    }

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public String toString() {
        return year + "/" + String.format("%02d", month) + "/" + String.format("%02d", day);
    }
}
