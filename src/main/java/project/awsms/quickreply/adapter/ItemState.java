package project.awsms.quickreply.adapter;

import project.awsms.RecipientInfo;

/*
    Item state for quick reply message adapter
 */
class ItemState {
    boolean selected;
    boolean expanded;
    boolean visible;
    int status;
    int type;
    boolean loading;
    long messageId;
    long timestamp;
    RecipientInfo attachment;
    int position;
}
