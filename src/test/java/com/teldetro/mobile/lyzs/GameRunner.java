package com.teldetro.mobile.lyzs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofFloatButton;
import com.teldetro.stub.server.NofPlatformServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Runs the game app under Robolectric against the platform server stand-in, as its players do. */
class GameRunner {

    static MainActivity launch() throws Exception {
        // The stub server must be up before setup starts the SDK's requests. The method returns
        // once the login dialog shows.
        NofPlatformServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(activity, "NofLoginDialog");
        return activity;
    }

    /** Lets the main looper run while the SDK's requests come back; fails after 20 s. */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        // 400 × 50 ms gives 20 s. The looper is idled before each check so posted callbacks have
        // run.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the app did not get there in time");
    }

    static DialogFragment loginDialog(Activity activity) {
        return dialog(activity, "NofLoginDialog");
    }

    /** The SDK dialog shown under this tag (NofViewControl tags each with its class's simple name), or null. */
    static DialogFragment dialog(Activity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        // Also null for a fragment whose dialog is not created yet or no longer showing.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    /** Waits for the SDK dialog under this tag to show. */
    static DialogFragment open(final Activity activity, final String tag) throws Exception {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return dialog(activity, tag) != null;
            }
        });
        return dialog(activity, tag);
    }

    /** Taps the float button shown after login (NofFloatButton's popup). */
    static void tapFloatButton() throws Exception {
        // Reads the private field "floatPopup" by reflection, so renaming it breaks these tests.
        Field popup = NofFloatButton.class.getDeclaredField("floatPopup");
        popup.setAccessible(true);
        ((PopupWindow) popup.get(NofFloatButton.getInstance())).getContentView().performClick();
    }

    static View view(DialogFragment dialog, String id) {
        // SDK view ids are resolved by name through the SDK's resources.
        return dialog.getDialog().findViewById(NofUtils.addRInfo(dialog.getActivity(), "id", id));
    }

    static void type(DialogFragment dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    /** The game's WebView: the platform one inside the X5 one, in the splash's layout. */
    static WebView platformWebView(Activity activity) {
        // Path: content → splash layout → its first child (the X5 view) → that view's first child.
        // Reordering the layout breaks this.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (WebView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
    }

    static ShadowWebView webView(Activity activity) {
        return shadowOf(platformWebView(activity));
    }

    /** Waits for the game page (login_skip.php) that a login loads. */
    static ShadowWebView awaitGame(Activity activity) throws Exception {
        final ShadowWebView webView = webView(activity);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Guards against null, since no url has been loaded at first.
                return webView.getLastLoadedUrl() != null && webView.getLastLoadedUrl().contains("login_skip.php");
            }
        });
        return webView;
    }
}
