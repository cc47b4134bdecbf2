/*
 * Obtains the device OAID through MdidSdkHelper and hands it to the registered AppIdsUpdater,
 * passing "" when none is available. setListener has to come before getDeviceIds for results to be
 * delivered. getDeviceIds checks the OS version and the channel metadata, calls InitSdk, and
 * either reports empty at once or, for the asynchronous code, starts a timer thread. Both the SDK
 * callback and the timer end in OnSupport on the shared singleton, where hasWaitLongTime lets the
 * timer report empty only if no supplier has arrived.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class NofMiitHelper {
    /**
     * Milliseconds the timer thread sleeps before giving up.
     */
    private static final int WAITTIME = 1000;
    private AppIdsUpdater listener;
    private static NofMiitHelper instance;
    private boolean hasWaitLongTime = true;

    private NofMiitHelper() {
    }

    /**
     * The SDK callback goes through getInstance as well, so it reaches this same instance and its
     * listener.
     */
    public static NofMiitHelper getInstance() {
        if (instance == null) {
            instance = new NofMiitHelper();
        }
        return instance;
    }


    public void setListener(AppIdsUpdater callback) {
        listener = callback;
    }

    /**
     * Returns false below API 28, or when the NOF_CHANNELID meta-data read through NofUtils is 0
     * or 69.
     */
    public boolean shouldInitOaid(Context context) {
        boolean needInit = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            NofLogUtils.i("oaid not support because low system version");
            needInit = false;
        } else if (NofUtils.getIntFromMateData(context, "NOF_CHANNELID") == 0 ||
                NofUtils.getIntFromMateData(context, "NOF_CHANNELID") == 69) {
            NofLogUtils.i("oaid not support because not release apk");
            needInit = false;
        }

        return needInit;
    }

    public void getDeviceIds(Context cxt) {
        if (!shouldInitOaid(cxt)) {
            OnSupport(false, null);
            return;
        }
        long timeb = System.currentTimeMillis();
        int nres = CallFromReflect(cxt);
        long timee = System.currentTimeMillis();
        long offset = timee - timeb;
        NofLogUtils.i("get oaid time:" + offset);
        // The listed failure codes all end as an empty result. A code not listed here starts no
        // callback from this method.
        if (nres == 1008612) {
            NofLogUtils.i("oaid not support devices");
            OnSupport(false, null);
        } else if (nres == 1008614) {
            //获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程
            NofLogUtils.i("oaid result return later");
            // The SDK answers later. If that answer hasn't come within WAITTIME, the thread
            // reports an empty result.
            new OaidThread().start();
        } else if (nres == 1008613) {
            NofLogUtils.i("oaid load config error");
            OnSupport(false, null);
        } else if (nres == 1008611) {
            NofLogUtils.i("oaid not support producer");
            OnSupport(false, null);
        } else if (nres == 1008615) {
            NofLogUtils.i("oaid reflect error");
            OnSupport(false, null);
        }
        NofLogUtils.d("return value: " + String.valueOf(nres));
    }

    private int CallFromReflect(Context cxt) {
        // The anonymous listener forwards the SDK's answer to the singleton's OnSupport.
        return MdidSdkHelper.InitSdk(cxt, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                getInstance().OnSupport(isSupport, idSupplier);
            }
        });
    }

    /**
     * A null supplier reports "" and leaves hasWaitLongTime untouched. A non-null one clears the
     * flag so the timer stays silent, and passes the OAID on whatever isSupport says.
     */
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        if (idSupplier == null) {
            NofLogUtils.i("idSupplier = null");
            if (listener != null) {
                listener.OnIdsAvalid("");
            }
            return;
        }
        hasWaitLongTime = false;
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();

        String idstext = "support: " + (isSupport ? "true" : "false")
                + "\nOAID: " + oaid
                + "\nVAID: " + vaid
                + "\nAAID: " + aaid
                + "\n";
        NofLogUtils.i(idstext);
        if (listener != null) {
            NofLogUtils.i("oaid get!");
            listener.OnIdsAvalid(oaid);
        }
    }


    // receives the oaid, or an empty string when it can't be obtained
    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    /**
     * An inner class, so after sleeping it reads the outer instance's hasWaitLongTime. An
     * interrupt only prints the stack trace and reports nothing.
     */
    class OaidThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(WAITTIME);
                if (hasWaitLongTime) {
                    NofLogUtils.i("have wait for two seconds for getting oaid");
                    OnSupport(false, null);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
