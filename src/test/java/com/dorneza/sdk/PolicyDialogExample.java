/*
 * Runs the policy dialog once, the way the game would, and prints the message text, each linked
 * term and both button labels. It asserts nothing, so it serves as a readable walkthrough rather
 * than a check.
 */
package com.dorneza.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// The start: plays the game's part, calls _PolicyDialog as Unity would, and prints what the dialog shows.
@RunWith(RobolectricTestRunner.class)
public class PolicyDialogExample {
	@Test
	public void run() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		DGUtilAndroid._PolicyDialog("Please read our User Agreement and Privacy Policy before you play.",
				"User Agreement", "Privacy Policy", false, "https://example.com/policy", "");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Spanned text = (Spanned) ((TextView) shadowOf(dialog).getView()).getText();
		System.out.println("Text: " + text);
		for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
			// Prints the slice of text each clickable span covers, so with this message it shows
			// the two terms that were linked.
			System.out.println("Link: " + text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)));
		}
		System.out.println("Buttons: " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
				+ ", " + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
	}
}
