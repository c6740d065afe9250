package project.awsms;

/**
 * One recipient of a thread, as read from the recipients table.
 */
public class Participant
{
    String firstName; //first name of contact
    String name; //contact name
    String phoneNumber;
    String photoUri;
    int photoSelect;
    int avatarColor;
    String avatarInitials;
}
