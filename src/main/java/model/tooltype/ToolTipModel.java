/*
 * Holds the texts of one tooltip: a title, a description, and one extra entry given as a name and
 * its value, all settable after construction.
 */
package model.tooltype;

public class ToolTipModel {

    private String title;
    private String description;
    private String otherInfo;
    private String otherInfoName;

    /**
     * The parameters run title, otherInfoName, otherInfo, description, which is not the field
     * order. All four are Strings, so passing the value before its name swaps them with no error.
     */
    public ToolTipModel(String title, String otherInfoName, String otherInfo, String description) {
        this.title = title;
        this.otherInfo = otherInfo;
        this.otherInfoName = otherInfoName;
        this.description = description;
    }



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public String getOtherInfoName() {
        return otherInfoName;
    }

    public void setOtherInfoName(String otherInfoName) {
        this.otherInfoName = otherInfoName;
    }

    public void setOtherInfo(String otherInfo) {

        this.otherInfo = otherInfo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
