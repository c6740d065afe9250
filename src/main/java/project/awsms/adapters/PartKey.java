package project.awsms.adapters;

/**
 * View tag of a message part for the click listeners: the adapter position and row id as in
 * ItemTag, plus the id of the part, which findPart turns back into the part.
 */
class PartKey {

    int position;
    long id;
    long partId;

    public PartKey(int position, long id, long partId) {
        this.position = position;
        this.id = id;
        this.partId = partId;
    }
}
