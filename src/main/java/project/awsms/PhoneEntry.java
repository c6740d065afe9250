package project.awsms;

/**
 * One phone number of a contact with its type label ("Home", "Mobile", "Work" or "Other").
 */
public class PhoneEntry {
    private String number;
    private String label;

    public PhoneEntry(String number, String label) {
        this.number = number;
        this.label = label;
    }

    public String getNumber() {
        return number;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return label;
    }
}
