/*
 * Checks the app's dialogs by their view ids: the message dialog's texts and buttons, the update
 * dialog's notes and url hand-off, the forced-update dialog's switch from notes to progress bar,
 * the progress dialog's bar type and tip, and whether the loading dialog shows its tip. Each
 * dialog is shown on a plain activity, and listeners append to a shared list so a test can check
 * which ones ran and in what order.
 */
package com.dranevo.gifdazzle.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.widget.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
  /**
   * A plain activity is enough to host the dialogs and supply their window.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  /**
   * Each listener appends its name or url here, so one list shows both which listeners ran and
   * their order.
   */
  private final List<String> calls = new ArrayList<>();

  private static String text(android.app.Dialog dialog, int id) {
    return ((TextView) dialog.findViewById(id)).getText().toString();
  }

  @Test public void msgDialogShowsItsTextAndEachButtonRunsItsListener() {
    // The setters return the dialog, so it is configured in one chain before show.
    GifMsgDialog dialog = new GifMsgDialog(activity).setTitle("T").setMsg("M").setLeftMsg("L").setRightMsg("R")
        .setLeftClick(v -> calls.add("left")).setRightClick(v -> calls.add("right"));
    dialog.show();
    assertEquals("T", text(dialog, R.id.tv_title));
    assertEquals("M", text(dialog, R.id.tv_msg));
    assertEquals("L", text(dialog, R.id.tv_left));
    // The right button is clicked first, so the order in the list proves each button runs its own
    // listener rather than a shared one.
    dialog.findViewById(R.id.tv_right).performClick();
    dialog.findViewById(R.id.tv_left).performClick();
    assertEquals(List.of("right", "left"), calls);
  }

  @Test public void updateDialogShowsNotesLineByLineAndHandsOnTheUrl() {
    GifUpdateDialog dialog = new GifUpdateDialog(activity).setCallback(url -> calls.add(url));
    // The notes are split on "|" and shown one per line: "fix a|fix b" becomes "fix a\nfix b".
    dialog.show("http://u/app.apk", "fix a|fix b");
    assertEquals("fix a\nfix b", text(dialog, R.id.batch_dlg_msg));
    dialog.findViewById(R.id.batch_dlg_right).performClick();
    assertEquals(List.of("http://u/app.apk"), calls);
    // Confirming hands the url to the callback and closes the dialog.
    assertFalse(dialog.isShowing());
  }

  @Test public void forcedUpdateConfirmSwapsTheNotesForTheProgressBar() {
    QzUpdateDialog dialog = new QzUpdateDialog(activity);
    dialog.setResponse("new|version");
    dialog.setUrl("http://u/app.apk");
    dialog.setQzUpdateCallback(new QzUpdateDialog.QzUpdateCallback() {
      @Override public void startDownload(String url) { calls.add(url); }
      @Override public void onCancel() { calls.add("cancel"); }
    });
    dialog.show();
    // Left reports a cancel and right starts the download with the set url. After confirming, the
    // notes are hidden and the progress bar shown, and the dialog stays open.
    dialog.findViewById(R.id.batch_dlg_left).performClick();
    dialog.findViewById(R.id.batch_dlg_right).performClick();
    assertEquals(List.of("cancel", "http://u/app.apk"), calls);
    assertEquals(View.GONE, dialog.findViewById(R.id.batch_dlg_msg).getVisibility());
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.id_progressbar).getVisibility());
    assertTrue(dialog.isShowing());
  }

  @Test public void progressDialogShowsTheBarOfItsTypeAndTheTip() {
    GifProgressDialog dialog = new GifProgressDialog(activity);
    // The circle type shows the circle view and hides the straight bar.
    dialog.setType(GifProgressDialog.PROGRESS_CIRCLE_BAR);
    dialog.show();
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.gif_pro).getVisibility());
    assertEquals(View.GONE, dialog.findViewById(R.id.pb_bar).getVisibility());
    // The tip text given with progress 40 is what the dialog shows.
    dialog.setProTip(40, "40%");
    assertEquals("40%", text(dialog, R.id.gif_pro_text));
  }

  @Test public void loadingDialogShowsOrHidesItsTip() {
    LoadingDialog shown = new LoadingDialog.Builder(activity).setTipText("wait").createLoadingDialog();
    assertEquals("wait", text(shown, R.id.tipTextView));
    // Turning the tip off hides its view entirely (GONE) rather than leaving it empty.
    LoadingDialog hidden = new LoadingDialog.Builder(activity).setShowTipMsg(false).createLoadingDialog();
    assertEquals(View.GONE, hidden.findViewById(R.id.tipTextView).getVisibility());
  }
}
