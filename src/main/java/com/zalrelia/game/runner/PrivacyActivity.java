/*
 * Gates the game behind one-time privacy consent. On launch, a stored flag in the "privacy"
 * preferences decides whether to go straight to MainActivity or to show a non-cancelable dialog
 * whose message contains a tappable policy link. Accepting stores the flag and enters the game,
 * while declining just finishes, so the dialog returns on the next launch.
 */
package com.zalrelia.game.runner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class PrivacyActivity extends Activity {
  private static final String PREFERENCES = "privacy";
  private static final String ACCEPTED = "accepted";
  private static final Uri POLICY_URI = Uri.parse("https://privacy.example/policy");

  /**
   * The flag defaults to false when nothing is stored, so a fresh install shows the dialog.
   */
  static boolean hasAccepted(Context context) {
    return context.getSharedPreferences(PREFERENCES, MODE_PRIVATE).getBoolean(ACCEPTED, false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (hasAccepted(this)) {
      enterGame();
      return;
    }

    getWindow().setBackgroundDrawable(new ColorDrawable(0xff1b1638));

    String link = getString(R.string.privacy_policy_link);
    String message = getString(R.string.privacy_message, link);
    SpannableString spannable = new SpannableString(message);
    // The clickable span covers exactly the range where the link text appears inside the formatted
    // message.
    int start = message.indexOf(link);
    spannable.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        openPolicy();
      }
    }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.privacy_title).setMessage(spannable)
        .setCancelable(false).setNegativeButton(R.string.privacy_decline, (d, which) -> finish())
        .setPositiveButton(R.string.privacy_accept, (d, which) -> {
          // The flag is written before entering the game, so later launches skip the dialog.
          getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit().putBoolean(ACCEPTED, true).apply();
          enterGame();
        }).show();

    // Make the policy link in the dialog message clickable.
    TextView view = dialog.findViewById(android.R.id.message);
    // Without LinkMovementMethod the span would not receive taps on the message text.
    if (view != null) {
      view.setMovementMethod(LinkMovementMethod.getInstance());
    }
  }

  private void openPolicy() {
    try {
      startActivity(new Intent(Intent.ACTION_VIEW, POLICY_URI));
    } catch (ActivityNotFoundException ignored) {
      Toast.makeText(this, R.string.privacy_browser_error, Toast.LENGTH_LONG).show();
    }
  }

  private void enterGame() {
    startActivity(new Intent(this, MainActivity.class));
    // Finishing keeps this screen off the back stack, so Back from the game does not return to it.
    finish();
  }
}
