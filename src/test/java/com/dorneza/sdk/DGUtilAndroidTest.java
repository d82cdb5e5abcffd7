/*
 * Drives DGUtilAndroid._PolicyDialog under Robolectric on a freshly built activity and checks the
 * dialog it leaves showing. The helpers form one path: show builds the activity and the dialog,
 * text pulls out the message's Spanned, ranges turns span positions into a string, and click
 * presses a button and reads back, from the log tag UnityPlayer, the message the game received.
 * The tests cover the linked terms, the English and Chinese button labels, the URL each term opens
 * and a text missing a term.
 */
package com.dorneza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DGUtilAndroidTest {
	private static final String TEXT = "Read the User Agreement and the Privacy Policy.";
	private static final String URL = "https://example.com/policy";

	private AlertDialog show(String text, boolean showCN) {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// The first term is passed with a trailing space, yet the expected first span, 9-23,
		// covers only the 14 characters of "User Agreement".
		DGUtilAndroid._PolicyDialog(text, "User Agreement ", "Privacy Policy", showCN, URL, "");
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static Spanned text(AlertDialog dialog) {
		return (Spanned) ((TextView) shadowOf(dialog).getView()).getText();
	}

	/**
	 * Writes each span as start-end followed by a space, in getSpans order, so two spans come out
	 * as "9-23 32-46 ".
	 */
	private static String ranges(Spanned text, Class<?> kind) {
		StringBuilder out = new StringBuilder();
		for (Object span : text.getSpans(0, text.length(), kind)) {
			out.append(text.getSpanStart(span)).append('-').append(text.getSpanEnd(span)).append(' ');
		}
		return out.toString();
	}

	private static String click(AlertDialog dialog, int which) {
		String label = dialog.getButton(which).getText().toString();
		dialog.getButton(which).performClick();
		// Runs the pending main-looper work so the dismissal and the message to the game have
		// happened before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The returned value joins the button label and the first logged message, for example
		// "Agree DuoGuSdk.SDKUtility.AgreePolicy()".
		return label + " " + ShadowLog.getLogsForTag("UnityPlayer").get(0).msg;
	}

	@Test
	public void showsTermsAsGreenLinksAndAgreeTellsTheGame() {
		AlertDialog dialog = show(TEXT, false);
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		Spanned text = text(dialog);
		assertEquals(TEXT, text.toString());
		// In TEXT, "User Agreement" starts at 9 and "Privacy Policy" at 32, each 14 characters
		// long, which gives ends 23 and 46.
		assertEquals("9-23 32-46 ", ranges(text, ClickableSpan.class));
		assertEquals("9-23 32-46 ", ranges(text, ForegroundColorSpan.class));
		for (ForegroundColorSpan colour : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
			assertEquals(Color.GREEN, colour.getForegroundColor());
		}
		assertEquals("Disagree", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Agree DuoGuSdk.SDKUtility.AgreePolicy()", click(dialog, AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void chineseLabelsAndDisagreeTellsTheGame() {
		AlertDialog dialog = show(TEXT, true);
		assertEquals("同意", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("拒绝 DuoGuSdk.SDKUtility.DisagreePolicy()", click(dialog, AlertDialog.BUTTON_NEGATIVE));
	}

	@Test
	public void eachTermOpensTheUrl() {
		Spanned text = text(show(TEXT, false));
		for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
			link.onClick(null);
			Intent intent = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(URL, intent.getDataString());
			// The whole flag set is compared, so NEW_TASK must be the only flag on the intent.
			assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
		}
	}

	/**
	 * This text has no "Privacy Policy", and the call is expected to throw
	 * IndexOutOfBoundsException instead of showing a dialog.
	 */
	@Test(expected = IndexOutOfBoundsException.class)
	public void textWithoutPolicyTermThrows() {
		show("Read the User Agreement.", false);
	}
}
