/*
 * Checks that a launch with no saved login stays on the Splash screen and shows both the register
 * and the log-in texts.
 */
package com.belnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnotec.host.Phone;

import org.junit.Test;

import java.util.List;

public class StartTest extends AppTest {

	@Test
	public void launcherShowsRegisterAndLoginWithoutSavedLogin() {
		phone.launch();
		run(3);
		assertEquals(Splash.class, top().getClass());
		List<String> texts = Phone.visibleTexts(top());
		assertTrue(texts.toString(), texts.contains("一键注册") && texts.contains("登录"));
	}
}
