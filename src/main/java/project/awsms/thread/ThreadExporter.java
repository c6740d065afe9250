package project.awsms.thread;

import android.content.Context;
import android.os.Environment;

import java.io.File;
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

    public void export() {

    }

    public void saveThreads(String fileName, ArrayList<Long> threads) {

    }
}
