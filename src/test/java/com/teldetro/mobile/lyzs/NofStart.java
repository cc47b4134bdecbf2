package com.teldetro.mobile.lyzs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): starts the platform server stand-in, launches the app under Robolectric
 * (the Application from the manifest, then MainActivity), lets the main looper run until the SDK settles,
 * and prints what is on screen. A host, not a test: run it with JUnitCore, as its main does.
 */
@RunWith(RobolectricTestRunner.class)
public class NofStart {

    public static void main(String[] args) {
        // The exit code is 0 only when the start run succeeds.
        System.exit(JUnitCore.runClasses(NofStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity activity = GameRunner.launch();
        print("activity " + activity.getClass().getName(), activity.getWindow().getDecorView());
        // The shown-dialogs list also keeps dismissed dialogs, so only those still showing are
        // printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                print("dialog", dialog.getWindow().getDecorView());
            }
        }
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        printTexts(root, "  ");
    }

    private static void printTexts(View view, String indent) {
        // An invisible or gone view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Prints the text, or else the hint in parentheses, or nothing when both are empty.
            String text = textView.getText().length() > 0 ? textView.getText().toString()
                    : textView.getHint() != null ? "(" + textView.getHint() + ")" : "";
            if (!text.isEmpty()) {
                System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the same indent, so nested texts print as one flat list.
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
