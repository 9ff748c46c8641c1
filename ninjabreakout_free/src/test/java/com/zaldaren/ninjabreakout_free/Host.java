package com.zaldaren.ninjabreakout_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaren.adhandler.AdHandlerManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import standin.ads.AdServer;

/**
 * The host's part, as a phone does it: starts the ad server stand-in, launches the manifest's
 * launcher activity, starts the activities the app asks for, and lets time pass.
 */
public class Host {
	public final AdServer adServer;
	public final List<Intent> external = new ArrayList<Intent>();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	/** screen is "WIDTHxHEIGHT" in pixels (mdpi), or null for the default 480x800. */
	public Host(String screen) throws Exception {
		String[] size = (screen == null ? "480x800" : screen).split("x");
		RuntimeEnvironment.setQualifiers("w" + size[0] + "dp-h" + size[1] + "dp-port-mdpi");
		adServer = new AdServer();
		adServer.start();
		AdHandlerManager.setServerAddress(adServer.getAddress());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		open(launch);
		settle();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	public void stop() {
		while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop().destroy();
		adServer.stop();
	}

	/** Taps the shown view with this id name; false when it is not on the screen or disabled. */
	public boolean tap(String idName) {
		View v = find(idName);
		if (v == null || !v.isShown() || !v.isEnabled()) return false;
		v.performClick();
		settle();
		return true;
	}

	public View find(String idName) {
		Activity a = current();
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		return id == 0 ? null : a.findViewById(id);
	}

	/** Touches the game scene at scene coordinates x,y (down and up). */
	public void touch(float x, float y) {
		View surface = find("renderSurfaceView");
		float vx = x * surface.getWidth() / Constants.CAMERA_WIDTH;
		float vy = y * surface.getHeight() / Constants.CAMERA_HEIGHT;
		long now = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, vx, vy, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, vx, vy, 0));
		settle();
	}

	/** Gives the phone an accelerometer, as phones have; call it before the app starts. */
	public static void addAccelerometer() {
		shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Delivers one accelerometer reading with x = X (lying flat otherwise) to the app's listeners. */
	public void tilt(float x) {
		Sensor accelerometer = sensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, 0f, 9.8f}).build());
		settle();
	}

	private static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	public void back() {
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** Lets the main looper's clock and real time run together, so engine frames and threads both go on. */
	public void waitSeconds(double seconds) {
		for (long t = 0; t < seconds * 1000; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			settle();
		}
	}

	/** Runs what is due, starts the activities the app asked for and drops the finished ones. */
	public void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = stack.size() - 1; i >= 0; i--) {
			Intent next;
			while ((next = shadowOf(stack.get(i).get()).getNextStartedActivity()) != null) open(next);
		}
		boolean topDropped = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				topDropped |= i == stack.size() - 1;
				stack.remove(i).pause().stop().destroy();
			}
		}
		if (topDropped && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void open(Intent intent) {
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		ActivityInfo info = ri == null ? null : ri.activityInfo;
		if (info == null || !info.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
			external.add(intent);
			System.out.println("opened outside the app: " + intent);
			return;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
			if (!stack.isEmpty() && !current().isFinishing()) stack.get(stack.size() - 1).pause().stop();
			stack.add(Robolectric.buildActivity(cls, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The screen as text: the activity, the shown views (see describe), and the game's state. */
	public String screen() {
		Activity a = current();
		if (a == null) return "(app closed)\n";
		StringBuilder sb = new StringBuilder("== " + a.getClass().getSimpleName() + "\n");
		describe(a.getWindow().getDecorView(), sb);
		if (a instanceof ArcanoidMainActivity) {
			ProgressManager pm = (ProgressManager) field(a, "pm");
			if (pm != null) {
				sb.append("game: level=").append(pm.getLevel()).append(" score=").append(pm.getScore())
						.append(" lives=").append(pm.getLifes()).append(" balls=").append(((List<?>) field(a, "balls")).size())
						.append(" bricks=").append(((List<?>) field(a, "bricks")).size());
				Platform paddle = Resources.getInstance().platform;
				sb.append(" paddle=").append(paddle == null ? "-" : String.valueOf(paddle.getCenterX())).append("\n");
			}
		}
		return sb.toString();
	}

	/**
	 * A shown view with an id of the app's prints its id name and its text or image, else its
	 * background's name, and a checkable's state; one without prints its text or app background.
	 */
	private void describe(View v, StringBuilder sb) {
		if (!v.isShown()) return;
		boolean own = v.getId() > 0 && (v.getId() >>> 24) == 0x7f;
		String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		Drawable background = v.getBackground();
		String backgroundName = drawableName(background);
		StringBuilder line = new StringBuilder(own ? "  " + v.getResources().getResourceEntryName(v.getId()) : "");
		if (own && v instanceof TextView || !text.isEmpty()) line.append(" \"").append(text).append("\"");
		String image = v instanceof ImageView ? drawableName(((ImageView) v).getDrawable()) : "";
		if (own && v instanceof ImageView || !image.isEmpty()) line.append(" [").append(image).append("]");
		if (!(v instanceof TextView || v instanceof ImageView) && !backgroundName.isEmpty()
				&& (own || (shadowOf(background).getCreatedFromResId() >>> 24) == 0x7f)) {
			line.append(" [").append(backgroundName).append("]");
		}
		if (v instanceof Checkable) line.append(((Checkable) v).isChecked() ? " [on]" : " [off]");
		if (line.length() > 0) sb.append(own ? line : " " + line).append("\n");
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) describe(g.getChildAt(i), sb);
		}
	}

	private static String drawableName(Drawable d) {
		int res = d == null ? 0 : shadowOf(d).getCreatedFromResId();
		return res <= 0 ? "" : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(res);
	}

	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
