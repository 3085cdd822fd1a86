/*
 * Robolectric tests drive the consent dialog, its policy link and MainActivity's consent gate.
 * answer opens a fresh prompt, clicks one dialog button and idles the main looper so posted work
 * runs. started then checks that the activity is finishing and returns the short class name of the
 * activity it launched, or null.
 */
package com.zalrelia.game.runner;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  static String answer(int button) {
    var prompt = setupActivity(PrivacyActivity.class);
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    ShadowLooper.idleMainLooper();
    return started(prompt);
  }

  static String started(Activity activity) {
    assertTrue(activity.isFinishing());
    var intent = shadowOf(activity).getNextStartedActivity();
    return intent == null ? null : intent.getComponent().getShortClassName();
  }

  @Test
  public void consent() {
    setupActivity(PrivacyActivity.class);
    var dialog = ShadowDialog.getLatestDialog();
    // Back presses leave the consent dialog showing.
    dialog.onBackPressed();
    assertTrue(dialog.isShowing());
    // Declining finishes the prompt without starting any activity.
    assertNull(answer(AlertDialog.BUTTON_NEGATIVE));
    assertEquals(".MainActivity", answer(AlertDialog.BUTTON_POSITIVE));
    // Once accepted, a new prompt forwards straight to MainActivity. The count of three below
    // shows it still displayed its dialog.
    assertEquals(".MainActivity", started(setupActivity(PrivacyActivity.class)));
    assertEquals(3, ShadowDialog.getShownDialogs().size());
  }

  @Test
  public void policyLink() {
    var prompt = setupActivity(PrivacyActivity.class);
    TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
    assertNotNull(message.getMovementMethod());
    var text = (Spanned) message.getText();
    var link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
    assertEquals(prompt.getString(R.string.privacy_policy_link),
        text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
    link.onClick(message);
    assertEquals("https://privacy.example/policy", shadowOf(prompt).getNextStartedActivity().getDataString());
    // With activity checking on, a started intent that no activity resolves fails. The second
    // click then takes the browser-error toast path.
    shadowOf(prompt.getApplication()).checkActivities(true);
    link.onClick(message);
    assertEquals(prompt.getString(R.string.privacy_browser_error), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void game() throws Exception {
    var game = setupActivity(MainActivity.class);
    // Without consent, MainActivity forwards to the prompt and never sets a content view.
    assertEquals(".PrivacyActivity", started(game));
    assertNull(shadowOf(game).getContentView());
    answer(AlertDialog.BUTTON_POSITIVE);
    game = setupActivity(MainActivity.class);
    var web = (WebView) shadowOf(game).getContentView();
    assertTrue(web.getSettings().getJavaScriptEnabled());
    assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
    // open throws if index.html is missing from the assets, failing the test.
    game.getAssets().open("index.html");
    shadowOf(web).getWebViewClient().onReceivedError(web, -1, "", "");
    assertEquals(game.getString(R.string.webview_error), ShadowToast.getTextOfLatestToast());
  }
}
