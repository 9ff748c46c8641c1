/*
 * Application subclass that, when the process starts, checks whether the device's Android version
 * can run the OpenFeint SDK. It stores the answer in the shared Constants.OPENFEINT_ENABLED flag
 * and, only when that flag is true, initializes OpenFeint with the game's credentials, a default
 * cloud-storage compression strategy and portrait orientation. OpenFeintHelper reads the same flag
 * before each leaderboard or achievement call, so this onCreate has to run before those calls.
 */
package com.zaldaren.ninjabreakout_free.openfeint;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.zaldaren.ninjabreakout_free.Constants;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class OpenFeintApplication extends Application {
    static final String GAME_NAME = "Ninja Breakout - Free";
    static final String GAME_KEY = "YOUR_GAME_KEY";
    static final String GAME_SECRET = "YOUR_GAME_SECRET";
    static final String GAME_ID = "YOUR_GAME_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        // The flag is set on every app start, before any initialization. When it is false, every
        // OpenFeintHelper method does nothing.
        Constants.OPENFEINT_ENABLED = isSdkVersionSuitableForOpenFeint();
        if (Constants.OPENFEINT_ENABLED) {
            Map<String, Object> options = new HashMap<String, Object>();
            options.put("SettingCloudStorageCompressionStrategy", "CloudStorageCompressionStrategyDefault");
            options.put("RequestedOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            OpenFeintSettings settings = new OpenFeintSettings(GAME_NAME, GAME_KEY, GAME_SECRET, GAME_ID, options);
            // The delegate is an anonymous subclass that overrides nothing, so no SDK events are
            // handled here.
            OpenFeint.initialize(this, settings, new OpenFeintDelegate() {
            });
        }
    }

    private boolean haveInternet() {
        boolean result = false;
        ConnectivityManager connManager = ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if ((info == null) || (!info.isConnected())) {
            result = false;
        } else {
            if (!info.isRoaming()) {
                // here is the roaming option you can change it if you want to
                // disable internet while roaming, just return false
                result = true;
            } else {
                result = true;
            }
        }
        return result;
    }

    public static boolean isSdkVersionSuitableForOpenFeint() {
        boolean result = false;
        try {
            // SDK_INT is looked up by reflection, so a platform without that field ends in a
            // caught exception and a false result rather than a crash. getInt(null) works because
            // the field is static. Example: SDK_INT 8 gives 8 >= 4 (DONUT), so true; SDK_INT 3
            // gives false.
            Field SDK_INT = Build.VERSION.class.getDeclaredField("SDK_INT");
            result = SDK_INT.getInt(null) >= Build.VERSION_CODES.DONUT;
        } catch (NoSuchFieldException e) {
        } catch (SecurityException e) {
        } catch (IllegalAccessException e) {
        }
        return result;
    }

}
