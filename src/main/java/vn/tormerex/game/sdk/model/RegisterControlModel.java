/*
 * Describes one registration form field by name, label and required flag, and carries the user's
 * entry in data.
 */
package vn.tormerex.game.sdk.model;

/**
 * One field of a registration form; isRequire is 1 for a required one.
 */
public class RegisterControlModel {
    private String name;
    private String label;
    private int isRequire;
    /**
     * The only field that changes after construction; it stays null until setData is called.
     */
    private String data;

    public RegisterControlModel(String name, String label, int isRequire) {
        this.name = name;
        this.label = label;
        this.isRequire = isRequire;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getIsRequire() {
        return isRequire;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
