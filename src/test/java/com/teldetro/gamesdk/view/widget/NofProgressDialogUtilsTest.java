/*
 * Shows the SDK progress dialog on an activity, reads its message from the view found by resource
 * name, and hides it again. It then asks for a dialog on a finished activity and on a fresh one.
 * Last, it checks that the latest dialog is showing.
 */
package com.teldetro.gamesdk.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NofProgressDialogUtilsTest {

    @Test
    public void showsItsMessageOnTheActivityUntilHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        NofProgressDialogUtils.getInstance().showProgressDialog(activity, "SDK初始化中...");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The id is looked up by name through NofUtils.addRInfo, with type "id".
        TextView content = (TextView) dialog.findViewById(NofUtils.addRInfo(activity, "id", "nof_tv_content"));
        assertTrue(dialog.isShowing());
        assertEquals("SDK初始化中...", content.getText().toString());

        NofProgressDialogUtils.getInstance().hideProgressDialog();
        // The same dialog object is checked, so hiding must dismiss this very instance.
        assertFalse(dialog.isShowing());

        // none on an activity that is finishing; the next activity still gets its own
        activity.finish();
        // No assertion follows; the point is that the next show, on a live activity, still works
        // afterwards.
        NofProgressDialogUtils.getInstance().showProgressDialog(activity, "请稍候...");
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        NofProgressDialogUtils.getInstance().showProgressDialog(next, "请稍候...");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
