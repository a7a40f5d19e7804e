package com.belnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnotec.modles.UserData;
import com.belnotec.util.TcpUtil;

import org.junit.Test;

public class AccountTest extends AppTest {

	@Test
	public void logInOpensMainScreenAndSignallingSession() {
		loggedIn();
		assertEquals(ActivityYxMain.class, top().getClass());
		assertTrue(UserData.getInstance().isLogin());
		assertTrue(TcpUtil.isConnection());
	}
}
