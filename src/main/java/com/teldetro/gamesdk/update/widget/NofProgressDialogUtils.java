/*
 * Keeps at most one progress dialog in a static field. Showing a new one first dismisses and
 * clears the old one, and progress updates are dropped while none is open.
 */
package com.teldetro.gamesdk.update.widget;

import android.content.Context;

public class NofProgressDialogUtils {

    private static NofProgressDialog progressDialog;

    public static void showProgressDialog(Context context,String msg,String size){
        cancel();
       progressDialog = new NofProgressDialog(context);
        progressDialog.setTitle(msg);
        progressDialog.setSize(size);
        progressDialog.show();
    }


    public static void cancel(){
        if(progressDialog!=null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void updateProgress(int progress){
        if(progressDialog!=null){
            progressDialog.updateProgress(progress);
        }
    }
}
