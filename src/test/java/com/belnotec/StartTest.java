package com.belnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belnotec.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsRegisterAndLoginWithoutSavedLogin() {
		Phone phone = new Phone();
		phone.launch();
		phone.run(Duration.ofSeconds(3));
		Activity shown = phone.top();
		assertEquals(Splash.class, shown.getClass());
		List<String> texts = Phone.visibleTexts(shown);
		assertTrue(texts.toString(), texts.contains("一键注册") && texts.contains("登录"));
	}
}
