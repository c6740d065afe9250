package project.awsms.mms;

import java.io.File;

/**
 * Tells whether the device is rooted, that is whether an su binary is installed. From API 21,
 * MobileDataToggler can switch mobile data only through an su shell.
 */
public class RootChecker {

    /**
     * The places su is installed to by the usual root tools, plus every directory of PATH.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/system/bin/failsafe/",
            "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/su/bin/"
    };

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }

        String envPath = System.getenv("PATH");
        if (envPath != null) {
            for (String dir : envPath.split(":")) {
                if (new File(dir, "su").exists()) {
                    return true;
                }
            }
        }
        return false;
    }
}
