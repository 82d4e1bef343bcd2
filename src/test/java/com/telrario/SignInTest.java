package com.telrario;

import static org.junit.Assert.assertTrue;

import com.telrario.bj.app.R;
import com.telrario.login.LoginActivity;

import org.junit.Test;

/** Jobs J1-J5: first start, signing in, registering, a forgotten password, choosing a community. */
public class SignInTest extends AppTestBase {
	/** J1: past the splash and the guide, the login screen shows its fields. */
	@Test
	public void firstStartReachesTheLoginFields() throws Exception {
		LoginActivity login = toLogin();
		assertTrue(login.findViewById(R.id.et_user).isShown());
		assertTrue(login.findViewById(R.id.et_pwd).isShown());
		assertTrue(login.findViewById(R.id.tv_login).isShown());
	}
}
