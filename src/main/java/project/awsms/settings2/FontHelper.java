package project.awsms.settings2;

import android.content.Context;

/**
 * The registry's conversation open delay object, held under this name by SettingsRegistry.
 */
public class FontHelper extends ConversationOpenDelay {

    public FontHelper(Context context) {
        super(context);
    }
}
