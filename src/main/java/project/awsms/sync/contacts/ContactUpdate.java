/*
 * Pairs a stored contact copy with the device copy it should be changed to.
 */
package project.awsms.sync.contacts;

public class ContactUpdate {
    ContactRecord before;
    ContactRecord after;
}
