package com.belnotec.host;

import android.app.Activity;

import replacement.server.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (mvn -q test -Dtest=Launch): starts the replacement servers, then the phone
 * starts the app from its launcher intent, lets it run past the splash screen's timers, and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		Servers.start();
		Phone phone = new Phone();
		phone.launch();
		phone.run(Duration.ofSeconds(3));
		Activity shown = phone.top();
		System.out.println("Showing: " + shown.getClass().getName());
		for (String text : Phone.visibleTexts(shown)) {
			System.out.println("  " + text);
		}
	}
}
