package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on this machine, where Robolectric stands in for the device: the stub server on
 * the port of SERVER_URL, then MainActivity, or the activity named in -Dlaunch with its string
 * extras (-Dlaunch="DetailsActivity vType=movie id=1"), and writes a screenshot to
 * target/screenshot.png once the first answers have arrived. Not a test: the test command skips
 * it; run it with mvn test -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class Launcher {
    @Test
    public void launch() throws Exception {
        String[] args = System.getProperty("launch", "MainActivity").trim().split("\\s+");
        StubServer stub = StubServer.start(StubServer.settingsPort());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName("org.fennotix.movie." + args[0]));
        for (int i = 1; i < args.length; i++) {
            String[] extra = args[i].split("=", 2);
            intent.putExtra(extra[0], extra[1]);
        }
        Activity activity = Robolectric.buildActivity(Class.forName("org.fennotix.movie." + args[0])
                .asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 100 && stub.answered.get() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png, " + stub.answered.get() + " calls answered");
        stub.stop();
    }
}
