/*
 * Builds each skin's CommonBg title view directly from an attribute set and the context of an open
 * SDK dialog. It checks that the title shows the image or text the attribute names, or is hidden.
 * It also checks that the close button dismisses the dialog underneath. Each view gets a freshly
 * opened find-password dialog, because closes() requires that dialog to be gone. Themed contexts
 * supply what the skin layouts' android:theme would apply.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetro.gamesdk.R;
import com.teldetro.gamesdk.extra.cq1.CQ1CommonBg;
import com.teldetro.gamesdk.extra.cq2.CQ2CommonBg;
import com.teldetro.gamesdk.extra.mh.MHCommonBg;
import com.teldetro.gamesdk.extra.wx.WXCommonBg;
import com.teldetro.gamesdk.view.NofViewControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivitySkinTitleTest {

    /**
     * Set at the start of the test; the helpers use it to open and look up dialogs.
     */
    private MainActivity activity;

    /** Opens an SDK dialog: the context a skin layout in it builds its CommonBg with. */
    private Context openDialog() throws Exception {
        // The find-password dialog is the one closes() later checks has gone.
        NofViewControl.getInstance().showFindPassView();
        return GameRunner.open(activity, "NofFindPassDialog").getDialog().getContext();
    }

    /** The theme the CommonBg element's android:theme names in its skin layout, as LayoutInflater applies it. */
    private Context openDialog(int theme) throws Exception {
        // Wrapping layers the theme over the dialog's context, so theme attributes the view reads
        // resolve from it.
        return new ContextThemeWrapper(openDialog(), theme);
    }

    private static AttributeSet attrs(int attr, String value) {
        return Robolectric.buildAttributeSet().addAttribute(attr, value).build();
    }

    /** The close button goes back: the dialog under the skin closes. */
    private void closes(View commonBg) {
        commonBg.findViewById(R.id.nof_iv_close).performClick();
        // Idling lets the dismissal run before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GameRunner.dialog(activity, "NofFindPassDialog"));
    }

    @Test
    public void eachTitleViewShowsItsTitleAndItsCloseGoesBack() throws Exception {
        activity = GameRunner.launch();

        Context context = openDialog(R.style.nof_common_bg_cq);
        CQ1CommonBg cq1 = new CQ1CommonBg(context, attrs(R.attr.commonTitle, "@drawable/nof_base_title_bg"));
        ImageView image = cq1.findViewById(R.id.nof_tv_title);
        // Constant states are compared because two loads of one drawable give different objects
        // but share their constant state.
        assertEquals(context.getDrawable(R.drawable.nof_base_title_bg).getConstantState(), image.getDrawable().getConstantState());
        assertEquals(View.VISIBLE, image.getVisibility());
        closes(cq1);

        context = openDialog(R.style.nof_common_bg_cq);
        // showTitled "false" hides the title, while showClosed "true" keeps the close button that
        // closes() clicks.
        CQ2CommonBg cq2 = new CQ2CommonBg(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.showTitled, "false").addAttribute(R.attr.showClosed, "true").build());
        assertEquals(View.GONE, cq2.findViewById(R.id.nof_tv_title).getVisibility());
        closes(cq2);

        // The WX and MH skins show plain text titles in a TextView, whereas CQ1 shows an image.
        WXCommonBg wx = new WXCommonBg(openDialog(R.style.nof_common_bg_wx), attrs(R.attr.commonTitle, "账号"));
        assertEquals("账号", ((TextView) wx.findViewById(R.id.nof_tv_title)).getText().toString());
        closes(wx);

        // MH reads its own mhTitle attribute and is built on the unthemed dialog context.
        MHCommonBg mh = new MHCommonBg(openDialog(), attrs(R.attr.mhTitle, "礼包"));
        assertEquals("礼包", ((TextView) mh.findViewById(R.id.nof_tv_title)).getText().toString());
        closes(mh);
    }
}
