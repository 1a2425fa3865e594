/*
 * Brings up the launcher activity that the package manager names, lets the main looper settle, and
 * draws the activity's decor view into a bitmap saved as a PNG. It then prints the bank server's
 * URL and the first seeded customer's cif and password, so the drawn screen can be used by hand.
 */
package com.zalderix.mobilebank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import keystore.AndroidKeyStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: the stand-in bank runs on a free loopback port with its
 * seed file (AppTestCase), the manifest's launcher activity comes up, and its screen is drawn to
 * target/signin.png. Not part of `mvn -B test`; run it with `mvn -B test -Dtest=StartApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        // Installed before the activity is built, so the provider is already in place when setup
        // runs the activity's lifecycle.
        AndroidKeyStoreProvider.install();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Runs the work posted during setup, so the drawing shows the settled screen.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The size comes from the layout at the configured qualifiers, where one dp at xhdpi is
        // two pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "signin.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Reads the seed file's customers array and takes the cif and password fields of its first
        // entry.
        JsonObject user = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/bank/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("customers").get(0).getAsJsonObject();
        System.out.println("Bank stand-in at " + bank.url());
        System.out.println(launch.getComponent().getShortClassName() + " drawn to " + png);
        System.out.println("Sign in with user name " + user.get("cif").getAsString()
                + " and password " + user.get("password").getAsString());
    }
}
