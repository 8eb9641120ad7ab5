package com.norsadex.remind;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.norsadex.remind.permission.PermissionList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stubs.forecast.ForecastServer;
import stubs.horoscope.HoroscopeServer;
import stubs.music.MusicServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the app as a phone starts it, with Robolectric as the host. The
 * stand-in servers run on this machine and the URL settings point at them; Robolectric has already
 * created the Application named in the manifest, which starts again here as the phone's main process;
 * this class binds the app's own CoreService (the host's part), starts the launcher activity the
 * manifest names, and writes a picture of the screen to target/screen.png (or -Dscreen=path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.setProperty("remind.music.url", MusicServer.start(0).url());
        System.setProperty("remind.horoscope.url", HoroscopeServer.start(0).url());
        System.setProperty("remind.forecast.url", ForecastServer.start(0).url());
        Application app = RuntimeEnvironment.getApplication();
        TestWait.startAsMainProcess();
        TestWait.bindCoreService();
        // The user grants what the app asks for, and the device knows where it is.
        shadowOf(app).grantPermissions(PermissionList.getPermissions());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.52);
        here.setLongitude(13.40);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        String name = found.get(0).activityInfo.name;
        System.out.println("Launcher activity: " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(launcher, launch.setClassName(app, name)).setup().get();
        // Three seconds of the phone's time, its clock kept in step with this machine's.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            Thread.sleep(30);
        }

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String out = System.getProperty("screen", "target/screen.png");
        try (FileOutputStream file = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("Screen written to " + out);
    }
}
