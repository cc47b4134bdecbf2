/*
 * Picks a working host for each of three roles (base, data and tj) from a Base64-encoded JSON
 * asset whose keys map to arrays of candidate hosts. setDomain(Context, listener) reads and
 * decodes the asset, then queues one MyThread probe per non-empty candidate on a single-thread
 * executor, so probes run one at a time: all base candidates, then data, then tj. A probe stores
 * its host in the shared field for its role when the host's status page answers "ok", and later
 * probes for a filled role return without a request. The first successful tj probe, or the last tj
 * candidate's probe if tj is still unset, notifies the listener on the UI thread. Until a role is
 * filled, its getter falls back to the first entry of that role's array.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.jsonparser.Base64;
import com.teldetro.gamesdk.view.widget.NofProgressDialogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NofDomainUtils {
    /**
     * Created eagerly when the class loads, so every caller shares one executor and one set of
     * chosen hosts.
     */
    private static NofDomainUtils instance = new NofDomainUtils();
    private static final String BASEDOMAIN = "baseDomain";
    private static final String DATADOMAIN = "dataDomain";
    private static final String TJDOMAIN = "tjDomain";
    private DomainParseListener listener;
    /**
     * One worker thread is what makes probes run in queue order; after a tj success shuts it down,
     * setDomain replaces it.
     */
    private ExecutorService executorService;
    private String baseDomain;
    private String dataDomain;
    private String tjDomain;
    /**
     * Decoded JSON from the latest setDomain call; the getters reparse it for fallback hosts.
     */
    private String jsonContent;

    private NofDomainUtils(){
        executorService = Executors.newSingleThreadExecutor();
    }

    public static NofDomainUtils getInstance(){
        return instance;
    }

    /**
     * Reads the asset in chunks of up to 1024 bytes; on an IOException it returns whatever was
     * read before the failure, which may be empty.
     */
    private String getDomainContent(Context context){
        AssetManager assets = context.getAssets();
        InputStream is = null;
        BufferedInputStream bis = null;
        StringBuilder result = new StringBuilder();
        try {
            is = assets.open("nofPrivate.ini");
            bis = new BufferedInputStream(is);
            byte[] temp = new byte[1024];
            int size = 0;
            while ((size = bis.read(temp)) != -1) {
                result.append(new String(temp, 0, size));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }

    /**
     * The encoded text is logged before decoding.
     */
    private String decode(String origin){
        NofLogUtils.i("origin:"+origin);
        return new String(Base64.decode(origin));
    }

    /**
     * Queues a probe for each non-empty entry of the array under the given key; if the key is
     * missing or the JSON is invalid, the exception is caught and nothing is queued for that role.
     */
    private void setDomain(String domains,String type){
        try {
            JSONObject jsonObject = new JSONObject(domains);
            JSONArray jsonArray = jsonObject.getJSONArray(type);
            for (int i=0;i<jsonArray.length();i++){
                String domain = jsonArray.getString(i);
                // Only the final index of the tj array gets the flag, e.g. with three tj hosts
                // only i == 2; if that final entry is empty, no queued probe carries it.
                boolean lastCheck = (TJDOMAIN.equals(type)&&(i==jsonArray.length()-1));
                if(!TextUtils.isEmpty(domain)){
                    executorService.execute(new MyThread(domain,type,lastCheck));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog, then starts probing; it returns at once, and the listener hears
     * the result later.
     */
    public void setDomain(Context context,DomainParseListener listener){
        NofProgressDialogUtils.getInstance().showProgressDialog(context,"SDK初始化中...");
        this.listener=listener;
        //已检测到统计域名时检测线程已关闭，再次初始化时重新检测统计域名
        if(executorService.isShutdown()){
            executorService = Executors.newSingleThreadExecutor();
            // Clearing only tj means a repeat call re-probes tj hosts, while base and data keep
            // their earlier hosts and their probes return early.
            tjDomain = null;
        }
        String domainContent = getDomainContent(context);
        jsonContent = decode(domainContent);
        // Queue order sets probe order, so by the time any tj probe runs, every base and data
        // probe has finished or returned early.
        setDomain(jsonContent,BASEDOMAIN);
        setDomain(jsonContent,DATADOMAIN);
        setDomain(jsonContent,TJDOMAIN);
    }

    /**
     * Returns element 0 of the role's array, or null when the JSON cannot be parsed or the key is
     * missing.
     */
    private String getDefaultDomain(String type){
        String result=null;
        try {
            JSONObject jsonObject = new JSONObject(jsonContent);
            JSONArray jsonArray = jsonObject.getJSONArray(type);
            result = jsonArray.getString(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the probed host when one has been found, otherwise the first listed candidate.
     */
    public String getBaseDomain() {
        return TextUtils.isEmpty(baseDomain)?getDefaultDomain(BASEDOMAIN):baseDomain;
    }

    public String getDataDomain() {
        return TextUtils.isEmpty(dataDomain)?getDefaultDomain(DATADOMAIN):dataDomain;
    }

    public String getTjDomain() {
        return TextUtils.isEmpty(tjDomain)?getDefaultDomain(TJDOMAIN):tjDomain;
    }

    // Probes a candidate domain's status page and keeps it if it answers "ok"
    public class MyThread implements Runnable {
        private String domain;
        private String type;
        private boolean lastCheck;

        /**
         * The last-check flag marks the final tj candidate, which reports completion if no tj host
         * succeeded.
         */
        public MyThread(String domain,String type,boolean lastCheck) {
            this.domain=domain;
            this.type=type;
            this.lastCheck=lastCheck;
        }

        @Override
        public void run() {
            // Once a role is filled, the remaining candidates for it skip the network request
            // entirely.
            if((type.equals(BASEDOMAIN)&& !TextUtils.isEmpty(baseDomain))||
                    (type.equals(DATADOMAIN)&& !TextUtils.isEmpty(dataDomain))||
                    (type.equals(TJDOMAIN)&& !TextUtils.isEmpty(tjDomain))){
                return;
            }

            NofLogUtils.d("start test:"+type+":"+domain);

            // Each candidate is tested by fetching status.html over HTTPS.
            String path = "https://"+domain+"/status.html";

            HttpsURLConnection urlConnection = null;
            InputStream is = null;
            BufferedReader reader = null;
            StringBuffer sb = new StringBuffer();
            try {
                URL url = new URL(path);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept-Charset", "utf8");
                urlConnection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // On API 18 and above the WebView default user agent plus "; QT" is sent, which
                // needs the Activity held by NofBaseInfo; older devices get a fixed string with
                // the same suffix.
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    String userAgent = WebSettings.getDefaultUserAgent(NofBaseInfo.getActivity()) + "; QT";
                    urlConnection.setRequestProperty("User-Agent", userAgent);
                } else {
                    urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; QT");
                }

                urlConnection.setRequestProperty("Cache-Control", "no-cache");
                urlConnection.setRequestProperty("Pragma", "no-cache");
                // Connect and read each allow up to 5 seconds, so one unresponsive host can hold
                // the single worker for about 10 seconds before the next probe starts.
                urlConnection.setConnectTimeout(5*1000);//5s
                urlConnection.setReadTimeout(5*1000);
                int code = urlConnection.getResponseCode();
                NofLogUtils.d(domain+",response:"+code);
                if(code==200){
                    is = urlConnection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(is));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    NofLogUtils.d("test response:"+sb.toString());
                    // Lines are joined without separators and trimmed, so a body of "ok" followed
                    // by a newline still counts as success; any other body or status leaves the
                    // role unset.
                    if("ok".equals(sb.toString().trim())){
                        NofLogUtils.d("end test:"+type+":"+domain);
                        if(BASEDOMAIN.equals(type)){
                            baseDomain = domain;
                        }
                        if(DATADOMAIN.equals(type)){
                            dataDomain = domain;
                        }
                        if(TJDOMAIN.equals(type)){
                            tjDomain = domain;
                            // Drops the queued tj probes, which would otherwise return early
                            // anyway, and marks the executor shut down so setDomain creates a new
                            // one.
                            executorService.shutdownNow();
                            if(listener!=null) {
                                // The callback is posted to the UI thread because this code runs
                                // on the executor's worker.
                                NofBaseInfo.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.parseDomainComplete();
                                    }
                                });
                            }
                        }
                    }
                }
            } catch(Exception e){
                e.printStackTrace();
            } finally {
                if( reader != null ){
                    try {
                        reader.close();
                    } catch( IOException e ){
                        e.printStackTrace();
                    }
                }
                if( is != null ){
                    try {
                        is.close();
                    } catch( IOException e ){
                        e.printStackTrace();
                    }
                }
                if( urlConnection != null ){
                    urlConnection.disconnect();
                }
                // Runs in finally, so it also fires after an exception or a non-200 reply; it
                // reports completion even though no tj host answered, leaving getTjDomain on its
                // fallback.
                if(lastCheck&&TextUtils.isEmpty(tjDomain)){
                    NofLogUtils.i("checkout tj domain fail, use default");
                    if(listener!=null) {
                        NofBaseInfo.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.parseDomainComplete();
                            }
                        });
                    }
                }
            }
        }
    }


    public interface DomainParseListener{
        void parseDomainComplete();
    }
}
