package project.awsms.thread;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class ThreadExporter {
    /**
     * Resolved once when the class is loaded; the file sits directly in the public Downloads
     * directory.
     */
    public static String threadsFilePath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    + File.separator + "conversation_threads.txt";

    private Context context;

    public ThreadExporter(Context context) {
        this.context = context;
    }

    /**
     * Starts the file anew, so it holds only the lists of the current sync.
     */
    public void export() {
        File file = new File(threadsFilePath);
        file.getParentFile().mkdirs();
        try {
            FileWriter writer = new FileWriter(file, false);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one list to the file: its name on a line, then one thread id per line and a blank
     * line. The file is then scanned so it shows in Downloads.
     */
    public void saveThreads(String fileName, ArrayList<Long> threads) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(threadsFilePath, true);
            writer.write(fileName + "\n");
            for (int i = 0; i < threads.size(); i++) {
                writer.write(threads.get(i) + "\n");
            }
            writer.write("\n");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        MediaScannerConnection.scanFile(context, new String[]{threadsFilePath}, null, null);
    }
}
