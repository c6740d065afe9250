/*
 * Opened with a data URI, the activity shows a non-cancelable yes/no dialog about importing
 * settings and hands itself and the URI to BackUpDialogCallback. copyBackupFile copies the file at
 * the URI's path into an AwSMS_ThemeBackups folder on external storage, keeping the URI's last
 * segment as the file name. Both streams are closed on success and on failure; IOExceptions end
 * the copy silently, while any other Throwable is rethrown after closing.
 */
package project.awsms;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BackUpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_up);
        Uri ThemeZIP = getIntent().getData();
        new MaterialDialog.Builder(this).title(R.string.import_settings).positiveText(R.string.yes).negativeText(R.string.no).cancelable(false).callback(new BackUpDialogCallback(this, ThemeZIP)).show();
    }

    public void copyBackupFile(Uri ThemeZIP) {
        Log.d("Name:", ThemeZIP.toString());
        // The last slash-separated piece becomes the file name: ".../themes/blue.zip" gives
        // "blue.zip".
        String[] parts = ThemeZIP.toString().split("/");
        // The URI's path component is opened directly as a local file path.
        String backupLocation = ThemeZIP.getPath();
        File backupDestination = new File(Environment.getExternalStorageDirectory() + File.separator + "AwSMS_ThemeBackups" + File.separator + parts[parts.length - 1]);
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(backupLocation));
            out = new BufferedOutputStream(new FileOutputStream(backupDestination));
            byte[] buff = new byte[1024];
            int count;
            while ((count = in.read(buff)) != -1) {
                // Only count bytes are written, so a final partial read does not copy stale bytes
                // left in the buffer from the previous pass.
                out.write(buff, 0, count);
            }
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                    return;
                }
                return;
            } catch (IOException e) {
                return;
            }
        } catch (IOException e2) {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e3) {
            }
        } catch (Throwable th) {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e4) {
            }
            // Rethrown only after both streams have been given a chance to close.
            throw th;
        }
    }
}
