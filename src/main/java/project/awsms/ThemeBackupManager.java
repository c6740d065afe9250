/*
 * Save, load and reset walk a list of section indexes through exportSection, importSection or
 * resetSection. Each of these builds the matching settings objects and calls their own export,
 * import or reset. Sections 2 to 5 run twice, once with the flag false and once with it true; the
 * others run once. Indexes outside 0 to 12 match no case and do nothing. The only shared state is
 * the Context, so calls can come in any order, but saving needs the folder to exist first
 * (ensureBackupDirectory).
 */
package project.awsms;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import project.awsms.settings2.AccessSettings;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.AvatarSettings;
import project.awsms.settings2.BubbleStyle;
import project.awsms.settings2.ColorScheme;
import project.awsms.settings2.ConvoListItemSettings;
import project.awsms.settings2.HeadsUpSettings;
import project.awsms.settings2.MmsPrefs;
import project.awsms.settings2.MmsSettings;
import project.awsms.settings2.NotificationPrefs;
import project.awsms.settings2.NotificationSettings;
import project.awsms.settings2.QuickReplySettings;
import project.awsms.settings2.ThemeSettings;

/**
 * Theme backups: each backup is one file in AwSMS_ThemeBackups on external storage, named as the
 * user typed it, holding one JSON object with the keys every settings section exports. A section
 * index is a position in R.array.import_settings_pro (R.array.import_settings is its first 11):
 * 0 private inbox access, 1 theme and night mode, 2 colors, 3 conversation list, 4 avatars,
 * 5 my avatar, 6 message bubbles, 7 compose area, 8 conversation header, 9 notifications, 10 MMS,
 * 11 heads-up, 12 quick reply. Settings objects are made anew for every call, so a backup holds
 * what is stored at that moment; imports and resets write storage only, and the caller reloads
 * its settings afterwards (SettingsActivity.initPreferences).
 */
public class ThemeBackupManager {
    /**
     * Sits directly under the external storage root; renaming it leaves earlier backups behind in
     * the old folder.
     */
    public static final String BACKUP_FOLDER = "AwSMS_ThemeBackups";

    /**
     * Must equal the number of cases in each of the three switches, because saveBackup exports
     * indexes 0 to SECTION_COUNT - 1.
     */
    public static final int SECTION_COUNT = 13;

    private final Context context;

    public ThemeBackupManager(Context context) {
        this.context = context;
    }

    /**
     * The same folder BackUpActivity copies opened backup files into.
     */
    public File getBackupDirectory() {
        // Built anew on every call from the current external storage path.
        return new File(Environment.getExternalStorageDirectory() + File.separator + BACKUP_FOLDER);
    }

    public boolean ensureBackupDirectory() {
        File directory = getBackupDirectory();
        // True when the folder already exists or was just made; false otherwise, for instance when
        // a plain file already holds that name.
        return directory.isDirectory() || directory.mkdirs();
    }

    private File getBackupFile(String name) {
        // The name is used as given, relative to the backup folder.
        return new File(getBackupDirectory(), name);
    }

    /**
     * Writes every section into the file called name, replacing one of that name. Returns false
     * when the file cannot be written.
     */
    public boolean saveBackup(String name) {
        // The whole object is built in memory before the file is opened.
        JSONObject backup = new JSONObject();
        for (int section = 0; section < SECTION_COUNT; section++) {
            exportSection(section, backup);
        }

        OutputStream out = null;
        try {
            out = new FileOutputStream(getBackupFile(name));
            // Written as UTF-8, the same charset readFile decodes with.
            out.write(backup.toString().getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A missing folder also ends here as FileNotFoundException, an IOException.
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * File names in the backup folder, sorted; empty when there is no folder yet.
     */
    public ArrayList<String> listBackups() {
        ArrayList<String> backups = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be listed, hence the check.
        File[] files = getBackupDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped.
                if (file.isFile()) {
                    backups.add(file.getName());
                }
            }
        }
        // Natural String order is case-sensitive, so "Zeta" sorts before "alpha".
        Collections.sort(backups);
        return backups;
    }

    public Uri getBackupUri(String name) {
        // A file Uri for the backup, whether or not that file exists.
        return Uri.fromFile(getBackupFile(name));
    }

    public boolean deleteBackup(String name) {
        // False when no file of that name exists or it cannot be deleted.
        return getBackupFile(name).delete();
    }

    /**
     * Fails, returning false, when newName is empty or already taken.
     */
    public boolean renameBackup(String oldName, String newName) {
        File target = getBackupFile(newName);
        // Renaming to the current name also fails, because the target already exists. A missing
        // oldName is caught only by renameTo returning false.
        if (newName.length() == 0 || target.exists()) {
            return false;
        }
        return getBackupFile(oldName).renameTo(target);
    }

    /**
     * Imports the chosen sections from the backup called name into storage. Returns false when
     * the file cannot be read or holds no JSON object; keys a section misses keep their values.
     */
    public boolean loadBackup(String name, Integer[] sections) {
        JSONObject backup;
        try {
            // A missing file throws IOException. Text that is not a JSON object, such as an array,
            // throws JSONException, so nothing is imported.
            backup = new JSONObject(readFile(getBackupFile(name)));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return false;
        }
        // Sections are imported in the order given and may repeat.
        for (Integer section : sections) {
            importSection(section, backup);
        }
        // True even when the array is empty or holds only unknown indexes.
        return true;
    }

    /**
     * Writes the defaults of the chosen sections into storage.
     */
    public void restoreSections(Integer[] sections) {
        // Touches no file; only stored settings change.
        for (Integer section : sections) {
            resetSection(section);
        }
    }

    /**
     * Each settings object adds its own keys to backup. Because all sections share one object, a
     * key written twice keeps only the later value.
     */
    private void exportSection(int section, JSONObject backup) {
        switch (section) {
            case 0:
                new AccessSettings(context).exportAccess(context, backup);
                break;
            case 1:
                new ThemeSettings(context).saveToJson(backup);
                break;
            case 2:
                // Both instances write into the same object, so their keys must differ for both to
                // survive.
                new ColorScheme(context, false).exportSettings(context, backup);
                new ColorScheme(context, true).exportSettings(context, backup);
                break;
            case 3:
                new ConvoListItemSettings(context, false).toJson(context, backup);
                new ConvoListItemSettings(context, true).toJson(context, backup);
                break;
            case 4:
                new AvatarPrefs(context, false).saveToJson(context, backup);
                new AvatarPrefs(context, true).saveToJson(context, backup);
                break;
            case 5:
                new AvatarSettings(context, false).saveToJson(context, backup);
                new AvatarSettings(context, true).saveToJson(context, backup);
                break;
            case 6:
                // The day instance exports the night colours as well.
                new BubbleStyle(context, false).exportToJson(context, backup);
                break;
            case 7:
                new MmsPrefs(context).exportToJson(context, backup);
                break;
            case 8:
                new NotificationPrefs(context).toJson(context, backup);
                break;
            case 9:
                new NotificationSettings(context).exportToJson(context, backup);
                break;
            case 10:
                new MmsSettings(context).saveToJson(context, backup);
                break;
            case 11:
                new HeadsUpSettings(context).exportToJson(context, backup);
                break;
            case 12:
                new QuickReplySettings(context).exportQuickReply(context, backup);
                break;
        }
    }

    /**
     * Mirrors exportSection case by case, so adding or moving a section means changing this
     * switch, exportSection, resetSection and SECTION_COUNT together.
     */
    private void importSection(int section, JSONObject backup) {
        switch (section) {
            case 0:
                new AccessSettings(context).importAccess(context, backup);
                break;
            case 1:
                new ThemeSettings(context).loadFromJson(context, backup);
                break;
            case 2:
                new ColorScheme(context, false).importSettings(context, backup);
                new ColorScheme(context, true).importSettings(context, backup);
                break;
            case 3:
                new ConvoListItemSettings(context, false).loadFromJson(context, backup);
                new ConvoListItemSettings(context, true).loadFromJson(context, backup);
                break;
            case 4:
                new AvatarPrefs(context, false).loadFromJson(context, backup);
                new AvatarPrefs(context, true).loadFromJson(context, backup);
                break;
            case 5:
                new AvatarSettings(context, false).loadFromJson(context, backup);
                new AvatarSettings(context, true).loadFromJson(context, backup);
                break;
            case 6:
                // One instance, as in exportSection, where the false instance covers both colour
                // sets.
                new BubbleStyle(context, false).importFromJson(context, backup);
                break;
            case 7:
                new MmsPrefs(context).importFromJson(context, backup);
                break;
            case 8:
                new NotificationPrefs(context).fromJson(context, backup);
                break;
            case 9:
                new NotificationSettings(context).importFromJson(context, backup);
                break;
            case 10:
                new MmsSettings(context).loadFromJson(context, backup);
                break;
            case 11:
                new HeadsUpSettings(context).importFromJson(context, backup);
                break;
            case 12:
                new QuickReplySettings(context).importQuickReply(context, backup);
                break;
        }
    }

    /**
     * Writes each section's defaults to storage; in-memory settings held elsewhere stay stale
     * until the caller reloads them.
     */
    private void resetSection(int section) {
        switch (section) {
            case 0:
                new AccessSettings(context).resetAccess(context);
                break;
            case 1:
                new ThemeSettings(context).resetDefaults(context);
                break;
            case 2:
                new ColorScheme(context, false).resetToDefaults(context);
                new ColorScheme(context, true).resetToDefaults(context);
                break;
            case 3:
                new ConvoListItemSettings(context, false).resetToDefaults(context);
                new ConvoListItemSettings(context, true).resetToDefaults(context);
                break;
            case 4:
                new AvatarPrefs(context, false).resetToDefaults(context);
                new AvatarPrefs(context, true).resetToDefaults(context);
                break;
            case 5:
                new AvatarSettings(context, false).resetDefaults(context);
                new AvatarSettings(context, true).resetDefaults(context);
                break;
            case 6:
                new BubbleStyle(context, false).resetToDefaults(context);
                break;
            case 7:
                new MmsPrefs(context).resetToDefaults(context);
                break;
            case 8:
                new NotificationPrefs(context).resetToDefaults(context);
                break;
            case 9:
                new NotificationSettings(context).resetToDefaults(context);
                break;
            case 10:
                new MmsSettings(context).resetDefaults(context);
                break;
            case 11:
                new HeadsUpSettings(context).resetToDefaults(context);
                break;
            case 12:
                new QuickReplySettings(context).resetQuickReply(context);
                break;
        }
    }

    private static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The buffer is sized from the file length at open time.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked, so the loop continues. For a 10-byte file,
            // reads of 6 and then 4 fill the buffer. A -1 before then ends the loop early.
            while (read < data.length) {
                int count = in.read(data, read, data.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            // Decodes only the bytes actually read.
            return new String(data, 0, read, "UTF-8");
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Accepts null so finally blocks can call it when the stream was never opened, as in
     * saveBackup when the FileOutputStream constructor throws. Errors on close are ignored.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }
}
