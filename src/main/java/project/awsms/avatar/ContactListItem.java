/*
 * One row of the contact search list: type 0 is a header carrying only a title, and type 1 is a
 * contact carrying only a ContactInfo; ContactSearchAdapter uses this type as its view type.
 */
package project.awsms.avatar;

public class ContactListItem {
    private int type;
    private String title;
    private ContactInfo contact;

    public ContactListItem(String headerString) {
        type = 0;
        title = headerString;
        contact = null;
    }

    public ContactListItem(ContactInfo contactInfo) {
        type = 1;
        contact = contactInfo;
        title = null;
    }

    public ContactInfo getContact() {
        return contact;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
