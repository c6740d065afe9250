package project.awsms;

/**
 * Receives the color picked in a ColorDialogBuilder dialog, as "#RRGGBB".
 */
public interface ColorChangeListener {
    void onColorChanged(String color);
}
