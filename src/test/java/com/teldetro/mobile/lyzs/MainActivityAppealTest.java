/*
 * Drives the appeal dialog end to end: a recharge picture picked from the album, an ID-card photo
 * from the camera, submission, the guide shown afterwards and the appeal history. The nested Album
 * provider is registered under MediaStore's authority, so the dialog's lookup of a picked URI gets
 * one row whose DATA column is the static albumPicture path. Setting that field to null models a
 * picture with no local file. Results of the started activities are fed back with receiveResult,
 * and each picture list is counted by the children of its first child.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAppealTest {

    /**
     * Path that Album returns for every query; the test sets it before each pick, and null gives a
     * row whose DATA is null.
     */
    private static String albumPicture;

    /** The album (MediaStore's images): one picture. */
    public static class Album extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, columns and selection: every query gets a one-row cursor with only the
         * DATA column, so the picks of items 1 and 2 both read the current albumPicture.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{albumPicture});
            return cursor;
        }

        /**
         * Every URI reports PNG, the format picture() writes.
         */
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * The provider takes no writes: insert returns no URI, and delete and update report zero
         * rows.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a blank ARGB_8888 bitmap of the given size as PNG and closes the stream, so each call
     * needs a fresh stream.
     */
    private static void picture(OutputStream out, int width, int height) throws Exception {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * The named list's first child is taken as the row of pictures, and its child count as the
     * number added, so 1 means one picture.
     */
    private static int pictures(DialogFragment dialog, String list) {
        return ((ViewGroup) ((ViewGroup) GameRunner.view(dialog, list)).getChildAt(0)).getChildCount();
    }

    @Test
    public void anAppealTakesARechargePictureFromTheAlbumAndAnIdCardFromTheCamera() throws Exception {
        MainActivity activity = GameRunner.launch();
        MainActivityLoginTest.logIn(activity, "appealer01", "secret01");
        File recharge = new File(activity.getCacheDir(), "recharge.png");
        picture(new FileOutputStream(recharge), 40, 30);
        albumPicture = recharge.getPath();
        // Album reads albumPicture on every query, so changing the field after registration still
        // changes what later picks resolve to.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);

        // no screen of the SDK opens it (the account dialog's appeal is a web page): the SDK's own call
        NofViewControl.getInstance().showAppealDialog();
        GameRunner.open(activity, "NofAppealDialog");
        DialogFragment appeal = GameRunner.dialog(activity, "NofAppealDialog");
        GameRunner.view(appeal, "nof_iv_appeal_add_recharge_img").performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with item 1 of external images; the dialog resolves it through Album to
        // recharge.png, giving one picture.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        assertEquals(1, pictures(appeal, "nof_lv_recharge_history"));
        // a picture the album has no file of (kept online): nothing to add
        albumPicture = null;
        GameRunner.view(appeal, "nof_iv_appeal_add_recharge_img").performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2")));
        // Still 1: the second pick resolves to a null path, so nothing is added.
        assertEquals(1, pictures(appeal, "nof_lv_recharge_history"));

        Button action = (Button) GameRunner.view(appeal, "nof_btn_appeal_action");
        // With a recharge picture in place, the action button moves the dialog to step two and
        // takes the submit label.
        action.performClick();
        assertEquals(View.VISIBLE, GameRunner.view(appeal, "nof_ll_appeal_step2").getVisibility());
        assertEquals("提交资料", action.getText().toString());

        // the camera gets a file of the app's FileProvider for its photo
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With CAMERA already granted, the tap is expected to start the capture intent at once,
        // read next as a started activity for result.
        GameRunner.view(appeal, "nof_iv_appeal_add_idcard_img").performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(activity.getPackageName() + ".fileprovider", photo.getAuthority());
        assertEquals("image/jpeg", activity.getContentResolver().getType(photo));
        // Puts a 1600 by 1200 PNG under the external storage root, named by the output URI's last
        // path segment, as the camera's photo.
        picture(new FileOutputStream(new File(Environment.getExternalStorageDirectory(), photo.getLastPathSegment())), 1600, 1200);
        // No data Intent comes back: the dialog reads the photo from the file it named in
        // EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, pictures(appeal, "nof_lv_idcard"));
        // the list keeps a thumbnail of the photo, not the full picture
        ImageView thumbnail = (ImageView) GameRunner.view(appeal, "nof_lv_idcard").findViewById(NofUtils.addRInfo(activity, "id", "nof_iv_image"));
        assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() < 1600);

        // handed in: the guide's third type says so
        action.performClick();
        // The submit tap leads to the guide dialog, which must show only its appeal section and
        // hide the bind-phone one.
        GameRunner.open(activity, "NofGuideDialog");
        DialogFragment guide = GameRunner.dialog(activity, "NofGuideDialog");
        assertEquals(View.GONE, GameRunner.view(guide, "nof_ll_guide_bind_phone").getVisibility());
        assertEquals(View.VISIBLE, GameRunner.view(guide, "nof_ll_guide_appeal_account").getVisibility());

        // Opened through NofViewControl directly, like the appeal dialog.
        NofViewControl.getInstance().showAppealHistoryDialog();
        GameRunner.open(activity, "NofAppealHistoryDialog");
        ListView history = (ListView) GameRunner.view(GameRunner.dialog(activity, "NofAppealHistoryDialog"), "nof_lv_appeal_history");
        // its header and the two rows it lists
        assertEquals(3, history.getAdapter().getCount());
    }
}
