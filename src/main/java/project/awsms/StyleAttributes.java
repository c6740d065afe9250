package project.awsms;

/**
 * Attribute sets the custom views read with obtainStyledAttributes.
 */
public class StyleAttributes {
    /**
     * Index 0 is maxHeight, a dimension (CustomScrollView, CustomLinearLayout, CustomRelative).
     */
    public static final int[] CustomScrollView = R.styleable.CustomScrollView;
}
