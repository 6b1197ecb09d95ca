package com.evtenia.yy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as README says: the stand-in server, then the manifest's launcher activity under
 * Robolectric, printing each screen that opens and the texts it shows. -Dyy.skey=... starts it
 * with that stored login. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		TestServer.reset();
		String skey = System.getProperty("yy.skey", "");
		if (!skey.isEmpty()) {
			TestServer.login(skey, "");
		}
		Activity screen = show(Robolectric.buildActivity(StartPageActivity.class).setup().get());
		for (int second = 0; second < 12; second++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				Class<?> type = Class.forName(next.getComponent().getClassName());
				screen = show(Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get());
			}
		}
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + screen.getClass().getSimpleName() + " after its replies");
		printTexts(screen.getWindow().getDecorView(), "   ");
	}

	private static Activity show(Activity activity) {
		System.out.println("== screen opened: " + activity.getClass().getSimpleName());
		printTexts(activity.getWindow().getDecorView(), "   ");
		return activity;
	}

	private static void printTexts(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
