/*
 * Drives MySpeechRecognizer in its two modes against Robolectric's speech shadows. In the
 * custom-UI mode the shadow recognizer fires readiness, end of speech and results, the test checks
 * that the matching text is shown once in the latest dialog, and the words reach the callback,
 * both as a whole and as one picked entry. In the default mode start() launches the system
 * recognizer for a result, and onActivityResult returns the words.
 */
package velbetor.mls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import velbetor.lib.Velbetor_UI;
import velbetor.mls.tools.MySpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

	@Test
	public void recognisedWordsReachTheCallerInBothModes() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		Velbetor_UI ui = ((MyData) screen.getApplication()).setVelbetorUI(screen, screen);
		// Registering a resolver means that a lookup of the recognize-speech intent finds an
		// activity.
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), new ResolveInfo());
		ArrayList<String> words = new ArrayList<>(List.of("hello world", "hollow word")), heard = new ArrayList<>();

		// The callback appends to heard, so each delivery can be compared with the list that was
		// sent.
		MySpeechRecognizer custom = new MySpeechRecognizer(screen, screen, ui, MySpeechRecognizer.USE_CUSTOM_UI, heard::addAll);
		custom.start();
		ShadowSpeechRecognizer sr = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, sr.getLastRecognizerIntent().getAction());
		sr.triggerOnReadyForSpeech(new Bundle());
		// Each stage must show its own text exactly once in the latest dialog.
		assertEquals(1, shown("請說話"));
		sr.triggerOnEndOfSpeech();
		assertEquals(1, shown("辨識中"));
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, words);
		sr.triggerOnResults(results);
		assertEquals(words, heard);
		heard.clear();
		custom.showResultView(words);
		// Picking the second item in the result dialog delivers only that entry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(List.of("hollow word"), heard);

		// No callback here: the results come back as the return value of onActivityResult.
		MySpeechRecognizer system = new MySpeechRecognizer(screen, screen, ui, MySpeechRecognizer.USE_DEFALULT, null);
		system.start();
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		assertEquals(words, system.onActivityResult(asked.requestCode, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, words)));
	}

	private static int shown(String text) {
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT collects the views under the dialog's window whose text contains
		// the given string.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.size();
	}
}
