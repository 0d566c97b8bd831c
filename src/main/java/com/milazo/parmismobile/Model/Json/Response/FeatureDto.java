package com.milazo.parmismobile.Model.Json.Response;

/**
 * A feature of the app the user may have activated, and the points it costs.
 */
public class FeatureDto {
    private int ID;
    private String Title;
    private int Point;
    private boolean Active;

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

    public boolean isActive() {
        return Active;
    }

    public void setActive(boolean Active) {
        this.Active = Active;
    }
}
