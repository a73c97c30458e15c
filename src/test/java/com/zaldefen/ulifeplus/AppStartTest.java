package com.zaldefen.ulifeplus;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.ui.splash.SplashActivityCM;

import org.junit.Test;

public class AppStartTest extends AppTest {

	/** First start: the launcher gets the BS address from the platform and shows the new-user and log-in buttons. */
	@Test
	public void launcherShowsUserButtons() throws Exception {
		Activity splash = AppHost.launch(1000);
		assertEquals(SplashActivityCM.class, splash.getClass());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_new_user).getVisibility());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_has_user).getVisibility());
	}
}
