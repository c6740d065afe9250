package project.awsms.adapters;

/**
 * Position and id pair that the item click listeners read back from a view's tag.
 */
class ItemTag {

    int position;
    long id;

    public ItemTag(int position, long id) {
        this.position = position;
        this.id = id;
    }
}
