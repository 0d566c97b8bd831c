/*
 * Holds an int image value, a title, a report-text flag and a count, set through either
 * constructor or the setters.
 */
package com.milazo.parmismobile.Model.Objects;

public class ModelItem {

    /**
     * Only count is private; the other three fields are package-private, so code in this package
     * can change them without the setters.
     */
    private int count;
    String title;
    int image;
    boolean showReportText;

    public ModelItem(int image, String title, boolean showReportText) {
        this.image = image;
        this.title = title;
        this.showReportText = showReportText;
    }

    public int getCount() {
        return count;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowReportText() {
        return showReportText;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setShowReportText(boolean showReportText) {
        this.showReportText = showReportText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Same as the three-argument constructor but also sets count, which the other constructor
     * leaves at 0.
     */
    public ModelItem(int image, String title, boolean showReportText, int count){
        this.image = image;
        this.title = title;
        this.showReportText = showReportText;
        setCount(count);
    }

}
