/*
 * Base class for the SDK's frameless login-style dialogs. It sizes the dialog window from SDK
 * parameters and inflates the subclass's layout by resource name. It also registers each dialog
 * with NofViewControl until the dialog is dismissed. Subclasses supply the layout name and set up
 * their views in initDialog. The lifecycle order matters: onAttach stores the context that
 * onCreate and onCreateView need, and a dialog rebuilt from saved state is dismissed once its
 * activity is created.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;

public abstract class NofBaseDialogFragment extends DialogFragment {

    protected Context context;

    /**
     * Set in onCreate when the fragment is recreated from saved state; onActivityCreated then
     * dismisses that instance, whose views were never passed to initDialog.
     */
    private boolean maybeHasACrash;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With EXTRA_RES set, the width is EXTRA_WIDTH in dp; otherwise it is 286 dp. In both
        // cases the height comes from getDialogHeight.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        if (NofSDK.getInstance().getSDKParams().getBoolean("EXTRA_RES")) {
            lp.width = NofUtils.dp2px(NofSDK.getInstance().getSDKParams().getInt("EXTRA_WIDTH"));
            lp.height = getDialogHeight();
        } else {
            lp.width = NofUtils.dp2px(286);
            lp.height = getDialogHeight();
        }
        getDialog().getWindow().setAttributes(lp);
        if (maybeHasACrash) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * changeSDK wins over EXTRA_RES, so the height is 228 dp even when EXTRA_HEIGHT is configured.
     * Otherwise the height is EXTRA_HEIGHT in dp, or 218 dp when EXTRA_RES is off.
     */
    public int getDialogHeight(){
        if(NofSDK.getInstance().changeSDK()){
            return NofUtils.dp2px(228);
        }else if(NofSDK.getInstance().getSDKParams().getBoolean("EXTRA_RES")){
            return NofUtils.dp2px(NofSDK.getInstance().getSDKParams().getInt("EXTRA_HEIGHT"));
        }else {
            return NofUtils.dp2px(218);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            maybeHasACrash = true;
        }
        // The style id is looked up by name through NofUtils.addRInfo, which relies on the context
        // set in onAttach.
        setStyle(DialogFragment.STYLE_NO_FRAME, NofUtils.addRInfo(context, "style", "nof_login_dialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(NofUtils.addRInfo(context, "layout", getLayoutId()), container, false);
        getDialog().getWindow().setBackgroundDrawableResource(NofUtils.addRInfo(context, "color", "nof_transparent"));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // When restoring, initDialog is skipped and the view is left unset; onActivityCreated
        // dismisses such a dialog.
        if (savedInstanceState == null) {
            initDialog(v);
        }
        // Registered here each time the view is created; onDismiss removes it again.
        NofViewControl.getInstance().addView(this);
        return v;
    }

    protected abstract String getLayoutId();

    protected abstract void initDialog(View view);

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        NofViewControl.getInstance().removeView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment in its own transaction and commits with state loss allowed. This way,
        // showing after the activity has saved its state does not throw, but the dialog may then
        // be lost on restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
