/*
 * Holds one action's id, title and point value through paired getters and setters with no logic
 * between them; an unset ID or Point reads as 0 and an unset Title as null.
 */
package com.milazo.parmismobile.Model.Json.Response;

/**
 * An action that earns or spends points (see PointTransactionAction).
 */
public class ActionDto {
    private int ID;
    private String Title;
    private int Point;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getPoint() {
        return Point;
    }

    public void setPoint(int Point) {
        this.Point = Point;
    }
}
