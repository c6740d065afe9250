/*
 * Data holder for one drawer row. It carries a title, an icon resource id, a type code that
 * DrawerActions and DrawerAdapter switch on, and a group number; a divider is drawn where the
 * group changes between neighbouring rows.
 */
package project.awsms.drawer;

public class DrawerItem {
    private String title;
    private int iconRes;
    private boolean highlighted;
    private int type;
    private int group;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }
}
