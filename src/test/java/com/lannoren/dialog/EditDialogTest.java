/*
 * Tests EditDialog's save button. A blank name or one whose .gif file already exists in the folder
 * is refused with a toast and the dialog stays open. A name that is unchanged once trimmed closes
 * the dialog without calling the listener, and a new name is passed on trimmed.
 */
package com.lannoren.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.lannoren.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditDialogTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  /**
   * Holds the last name given to the sure listener; null means the listener never ran.
   */
  private final String[] sure = new String[1];

  private EditDialog open(String dir) {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    EditDialog dialog = new EditDialog(activity, dir);
    dialog.setName("old");
    dialog.setClickSureListener(newName -> sure[0] = newName);
    dialog.show();
    return dialog;
  }

  private void save(EditDialog dialog, String text) {
    ((EditText) dialog.findViewById(R.id.et_name)).setText(text);
    dialog.findViewById(R.id.tv_save).performClick();
  }

  @Test public void emptyAndTakenNamesAreRefused() throws Exception {
    new File(folder.getRoot(), "taken.gif").createNewFile();
    EditDialog dialog = open(folder.getRoot().getAbsolutePath());
    save(dialog, "   ");
    assertEquals("文件名字不能为空", ShadowToast.getTextOfLatestToast());
    // "taken" is refused because taken.gif exists in the folder, so the check adds the .gif
    // extension.
    save(dialog, "taken");
    assertEquals("该文件名已被占用，请换一个文件名", ShadowToast.getTextOfLatestToast());
    assertTrue(dialog.isShowing());
    assertNull(sure[0]);
  }

  @Test public void unchangedNameClosesWithoutRenamingAndNewNameIsTrimmed() {
    EditDialog dialog = open(folder.getRoot().getAbsolutePath());
    // " old " trims to the current name "old", so the dialog closes with nothing renamed.
    save(dialog, " old ");
    assertFalse(dialog.isShowing());
    assertNull(sure[0]);

    dialog = open(folder.getRoot().getAbsolutePath());
    save(dialog, " new ");
    assertFalse(dialog.isShowing());
    assertEquals("new", sure[0]);
  }
}
