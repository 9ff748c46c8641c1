package com.zaldaren.ninjabreakout_free;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (see README): launches the app under Robolectric and runs the steps given in
 * -Dsteps, separated by ';': "tap ID", "touch X,Y", "tilt X", "back", "wait SECONDS". The phone
 * has an accelerometer. -Dscreen=WIDTHxHEIGHT picks the screen size. The screen is printed after
 * each step.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void run() throws Exception {
		Host.addAccelerometer();
		Host host = new Host(System.getProperty("screen"));
		System.out.print(host.screen());
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";")) {
			String[] w = step.trim().split("\\s+", 2);
			if (w[0].isEmpty()) continue;
			System.out.println("> " + step.trim());
			if (w[0].equals("tap")) {
				if (!host.tap(w[1])) System.out.println("no shown view " + w[1]);
			} else if (w[0].equals("touch")) {
				String[] xy = w[1].split(",");
				host.touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			} else if (w[0].equals("tilt")) {
				host.tilt(Float.parseFloat(w[1]));
			} else if (w[0].equals("back")) {
				host.back();
			} else if (w[0].equals("wait")) {
				host.waitSeconds(Double.parseDouble(w[1]));
			} else {
				System.out.println("unknown step: " + step);
			}
			System.out.print(host.screen());
		}
		host.stop();
	}
}
