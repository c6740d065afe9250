package project.awsms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (its host here): `mvn test -Dtest=Start` launches MainActivity
 * as the launcher would, with the host's part in place, runs the main looper and saves the window
 * to target/screen.png. `-Dstart.activity=<class>` starts another activity, and
 * `-Dstart.extras=name=int:1,other=long:2,text=hello` gives it extras.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.registerSystemProviders();
        String name = System.getProperty("start.activity", "project.awsms.MainActivity");
        Intent intent = new Intent();
        if (name.equals("project.awsms.MainActivity")) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            if (extra.isEmpty()) continue;
            String[] pair = extra.split("=", 2);
            String value = pair[1];
            if (value.startsWith("int:")) intent.putExtra(pair[0], Integer.parseInt(value.substring(4)));
            else if (value.startsWith("long:")) intent.putExtra(pair[0], Long.parseLong(value.substring(5)));
            else intent.putExtra(pair[0], value);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View window = controller.get().getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
