/*
 * Keeps the list of saved accounts as a JSON array in one file, and keeps the last-used account,
 * password and save flag under "nof_xml" through NofSharedPreferencesUtils. The static block
 * chooses the directory and file once, from the Constants paths or the activity's files directory,
 * depending on NofSDK's saveUserInfoInSD. Reads load the whole file and parse it with
 * getLoginInfo. Writes rebuild the list, serialise it with listToJSon and overwrite the file
 * through addStrToSDCard.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.model.NofLoginInfoBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NofLoginInfoUtils {

    /**
     * Both paths are fixed by the static block for the life of the class, and the directory is
     * created on demand before reads and writes.
     */
    private static File mDirFile;
    private static File mFileFile;

    static {
        // This runs on the first use of the class, so NofSDK.getInstance() and, on the package
        // branch, NofBaseInfo.getActivity() are called at that moment.
        if (NofSDK.getInstance().saveUserInfoInSD()) {
            NofLogUtils.i("load userinfo from sd");
            mDirFile = new File(Constants.ACCOUNT_DIR_PATH);
            mFileFile = new File(Constants.ACCOUNT_FILE_PATH);
        } else {
            NofLogUtils.i("load userinfo from package");
            mDirFile = new File(NofBaseInfo.getActivity().getFilesDir() + File.separator + "logininfo");
            mFileFile = new File(NofBaseInfo.getActivity().getFilesDir() + File.separator + "logininfo" + File.separator + "logininfo.ini");
        }
    }

    private NofLoginInfoUtils() {
    }

    /**
     * Never returns null: a missing or unreadable file leaves str empty and gives an empty list.
     * Lines are joined with no separator, which suits the single-line JSON that addStrToSDCard
     * writes.
     */
    public static List<NofLoginInfoBean> getLoginInfoFormSDCard() {
        String str = "";
        if (!mDirFile.exists()) {
            mDirFile.mkdirs();
        }
        try (BufferedReader br = new BufferedReader(new FileReader(mFileFile))) {
            StringBuffer sb = new StringBuffer();
            String readline = "";
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            str = sb.toString();
        } catch (Exception e) {
            NofLogUtils.i(e.getMessage().toString());
            NofLogUtils.i(Constants.ACCOUNT_FILE_PATH + " is not exists getLoginInfoFormSDCard()");
        }

        List<NofLoginInfoBean> datas = null;
        if (!TextUtils.isEmpty(str)) {
            datas = getLoginInfo(str);
        } else {
            datas = new ArrayList<NofLoginInfoBean>();
        }
        return datas;
    }


    /**
     * Does nothing unless the account, the password or isSave differs from the stored values, so
     * repeating the same login causes no write. account and password must be non-null, because
     * equals is called on them.
     */
    public static void addLoginInfoToSDCard(Context context, String account, String password, boolean isSave) {
        NofLogUtils.i("addLoginInfoToSDCard:" + account);
        if (!account.equals(NofSharedPreferencesUtils.getString(context, "nof_xml", "nof_account"))
                || !password.equals(NofSharedPreferencesUtils.getString(context, "nof_xml", "nof_password"))
                || isSave != NofSharedPreferencesUtils.getBool(context, "nof_xml", "nof_is_save")) {
            NofSharedPreferencesUtils.setParam(context, "nof_xml", "nof_account", account);
            NofSharedPreferencesUtils.setParam(context, "nof_xml", "nof_is_save", isSave);
            // When the account is not saved, the password is blanked both in the preferences and
            // in the file entry built below.
            password = isSave ? password : "";
            NofSharedPreferencesUtils.setParam(context, "nof_xml", "nof_password", password);
            List<NofLoginInfoBean> firstInfoList;
            String listStr = getStrFormSDCard();
            // getStrFormSDCard returns "" rather than null, so this branch is always taken. For a
            // missing file, getLoginInfo("") fails to parse and returns an empty list.
            if (listStr != null) {
                firstInfoList = getLoginInfo(listStr);
            } else {
                firstInfoList = new ArrayList<>();
            }
            List<NofLoginInfoBean> mapList = new ArrayList<>();
            NofLoginInfoBean info = new NofLoginInfoBean();
            info.setU(account);
            // listToJSon writes only getU and getP, so this flag does not reach the file.
            info.setS(isSave);
            if (isSave) {
                info.setP(password);
            } else {
                info.setP("");
            }
            mapList.add(info);
            // Earlier entries for the same account are dropped and the new one is appended. The
            // most recent account therefore ends up last: [{"a":"1"},{"b":"2"}] plus a saved "a"
            // with password "3" gives [{"b":"2"},{"a":"3"}].
            for (int i = 0; i < firstInfoList.size(); i++) {
                if (firstInfoList.get(i).getU().equals(account)) {
                    firstInfoList.remove(i);
                }
            }
            firstInfoList.addAll(mapList);
            String jsonStr = listToJSon(firstInfoList);
            addStrToSDCard(jsonStr);
        }
    }

    /**
     * If the file is empty or missing, it returns without writing. Otherwise the file is rewritten
     * even when no entry matches.
     */
    public static void delAccountFormSDCard(String account) {
        NofLogUtils.i("account : " + account);
        String listStr = getStrFormSDCard();
        List<NofLoginInfoBean> infoList = null;
        if (!TextUtils.isEmpty(listStr)) {
            infoList = getLoginInfo(listStr);
        }
        // nothing stored, nothing to delete
        if (infoList == null) {
            return;
        }
        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i).getU().equals(account)) {
                NofLogUtils.i("for account : " + account);
                deleLastAccount(account);
                infoList.remove(i);
                // Only the first matching entry is removed.
                break;
            }
        }
        String jsonStr = listToJSon(infoList);
        addStrToSDCard(jsonStr);

    }

    /**
     * Clears the stored account and password only when they belong to the deleted account. The
     * save flag is left as it is.
     */
    private static void deleLastAccount(String account) {
        if (account.equals(NofSharedPreferencesUtils.getString(NofBaseInfo.getActivity(), "nof_xml", "nof_account"))) {
            NofLogUtils.i("account.equals(NOF_ACCOUNT)");
            NofSharedPreferencesUtils.setParam(NofBaseInfo.getActivity(), "nof_xml", "nof_account", "");
            NofSharedPreferencesUtils.setParam(NofBaseInfo.getActivity(), "nof_xml", "nof_password", "");
        }
    }

    /**
     * Reads the file like getLoginInfoFormSDCard, but it does not create the directory and it
     * returns the raw text, "" on any failure.
     */
    private static String getStrFormSDCard() {
        String str = "";
        try (BufferedReader br = new BufferedReader(new FileReader(mFileFile))) {
            StringBuffer sb = new StringBuffer();
            String readline = "";
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            str = sb.toString();
        } catch (Exception e) {
            NofLogUtils.i(e.getMessage());
            NofLogUtils.i(Constants.ACCOUNT_FILE_PATH + " is not exists");
        }

        return str;
    }

    /**
     * FileOutputStream without append truncates the file, so each call replaces the whole list.
     * Bytes use the platform default charset, and any failure is logged and swallowed.
     */
    private static void addStrToSDCard(String jsonStr) {
        try {
            if (!mDirFile.exists()) {
                mDirFile.mkdirs();
            }
            try (FileOutputStream fos = new FileOutputStream(mFileFile)) {
                fos.write(jsonStr.getBytes());
            }
        } catch (Exception e) {
            NofLogUtils.i(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Expects an array of objects keyed by account, each value being the password. Every key
     * becomes its own bean, so [{"a":"1"},{"b":""}] yields two beans (a/1 and b/""). On malformed
     * JSON, beans parsed before the error are kept.
     */
    private static List<NofLoginInfoBean> getLoginInfo(String jsonStr) {
        ArrayList<NofLoginInfoBean> datas = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObject = array.getJSONObject(i);
                JSONArray names = itemObject.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        NofLoginInfoBean info = new NofLoginInfoBean();
                        String name = names.getString(j);
                        String value = itemObject.getString(name);
                        info.setU(name);
                        info.setP(value);
                        datas.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            NofLogUtils.i(e.getMessage());
            NofLogUtils.i("get infomap exception , e : " + e);
        }
        return datas;
    }

    /**
     * Produces one single-key object per bean. If put fails, an empty object is still appended,
     * which keeps the array the same length as the list.
     */
    private static String listToJSon(List<NofLoginInfoBean> datas) {
        JSONArray mJsonArray = new JSONArray();
        for (int i = 0; i < datas.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put(datas.get(i).getU(), datas.get(i).getP());
            } catch (JSONException e) {
                NofLogUtils.i(e.getMessage());
                e.printStackTrace();
            }
            mJsonArray.put(object);
        }
        return mJsonArray.toString();
    }

    /**
     * Prefers the preference values when both the account and the password are non-empty, with the
     * password kept only if isSave is set. Otherwise it falls back to the last file entry, the
     * most recently added one. Failing both, it returns an empty bean.
     */
    public static NofLoginInfoBean getLastLoginInfo(Context context) {
        List<NofLoginInfoBean> list;
        list = getLoginInfoFormSDCard();
        NofLoginInfoBean info = new NofLoginInfoBean();
        String userName = NofSharedPreferencesUtils.getString(context, "nof_xml", "nof_account");
        String password = NofSharedPreferencesUtils.getString(context, "nof_xml", "nof_password");
        boolean isSave = NofSharedPreferencesUtils.getBool(context, "nof_xml", "nof_is_save");
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            info.setU(userName);
            if (isSave) {
                info.setP(password);
            } else {
                info.setP("");
            }
        } else if (list != null && list.size() > 0) {
            info = list.get(list.size() - 1);

        }
        return info;
    }


}
