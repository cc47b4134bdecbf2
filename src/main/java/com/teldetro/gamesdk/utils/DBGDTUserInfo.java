/*
 * Keeps a private SQLite table of user names, each with the day it was first recorded and a 0/1
 * flag for whether it has been uploaded. The single instance is created lazily, and its
 * constructor creates the table if needed. Each method opens the database through NofBaseInfo's
 * activity and closes it before returning, so no connection stays open between calls. insert first
 * calls query and skips names already present, and update later sets the flag to 1.
 */
package com.teldetro.gamesdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldetro.gamesdk.connect.NofBaseInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DBGDTUserInfo {

    private static final String DB_NAME = "jyw.db";
    private static final String TABLE_NAME = "gdt_user_login_info";
    private static final String CREATE_TABLE = "create table if not exists "+TABLE_NAME +"(_id INTEGER PRIMARY KEY AUTOINCREMENT,user_name TEXT,register_date TEXT,has_upload INTEGER)";
    /**
     * Reassigned by insert and update on each call; query uses its own local handle instead.
     */
    private SQLiteDatabase db;
    private static DBGDTUserInfo instance;

    /**
     * Created lazily on the first call, without locking; that first call needs
     * NofBaseInfo.getActivity() to return a usable context.
     */
    public static DBGDTUserInfo getInstance() {
        if(instance==null){
            instance = new DBGDTUserInfo();
        }
        return instance;
    }

    private DBGDTUserInfo(){
        db = NofBaseInfo.getActivity().openOrCreateDatabase(DB_NAME,Context.MODE_PRIVATE,null);
        db.execSQL(CREATE_TABLE);
        db.close();
    }

    /**
     * 新增用户信息
     * @param userName 用户名
     */
    public void insert(String userName){
        db = NofBaseInfo.getActivity().openOrCreateDatabase(DB_NAME,Context.MODE_PRIVATE,null);
        UserBean userBean = query(userName);
        if(userBean!=null){// 已经注册过
            NofLogUtils.i("query user info:"+userBean.toString());
            db.close();
            return;
        }

        // The date is stored as text in "yyyy-MM-dd" form, using the device's default time zone.
        String curDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ContentValues values = new ContentValues();
        values.put("user_name",userName);
        values.put("register_date",curDate);
        // New rows start as not uploaded; update(userName) is what sets the flag to 1.
        values.put("has_upload",0);
        db.insert(TABLE_NAME,null,values);
        db.close();
    }

    /**
     * 更新用户信息是否上传至广点通后台的标志位
     * @param userName 用户名
     */
    public void update(String userName){
        db = NofBaseInfo.getActivity().openOrCreateDatabase(DB_NAME,Context.MODE_PRIVATE,null);
        ContentValues values = new ContentValues();
        values.put("has_upload",1);
        // Every row with this name is flagged. If no row matches, nothing changes and no error is
        // raised.
        db.update(TABLE_NAME,values,"user_name=?",new String[]{userName});
        db.close();
    }

    /**
     * 查询用户信息
     * @param userName 用户名
     */
    public UserBean query(String userName){
        SQLiteDatabase db = NofBaseInfo.getActivity().openOrCreateDatabase(DB_NAME,Context.MODE_PRIVATE,null);
        // With "select *", the column indexes follow CREATE_TABLE: 0 is _id, 1 is user_name, 2 is
        // register_date and 3 is has_upload. Only the first matching row is read.
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME +" where user_name=?",new String[]{userName});
        cursor.moveToFirst();
        UserBean userBean = null;
        if(cursor.getCount()>0){// 存在该用户记录
            userBean = new UserBean();
            userBean.setUserName(cursor.getString(1));
            userBean.setRegisertDate(cursor.getString(2));
            // Any stored value other than 1 reads as false.
            userBean.setHasUpload(cursor.getInt(3)==1?true:false);
        }
        cursor.close();
        db.close();
        return userBean;
    }


    public class UserBean{
        private String userName;
        private String regisertDate;
        private boolean hasUpload;

        public boolean isHasUpload() {
            return hasUpload;
        }

        public void setHasUpload(boolean hasUpload) {
            this.hasUpload = hasUpload;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getRegisertDate() {
            return regisertDate;
        }

        public void setRegisertDate(String regisertDate) {
            this.regisertDate = regisertDate;
        }

        @Override
        public String toString() {
            return "UserBean{" +
                    "userName='" + userName + '\'' +
                    ", regisertDate='" + regisertDate + '\'' +
                    ", hasUpload=" + hasUpload +
                    '}';
        }
    }

    /**
     * Standalone check that parses two day strings, prints their millisecond timestamps and their
     * difference, then prints the length of one day in milliseconds (86,400,000) for comparison.
     */
    public static void main(String[] args) {
        try {
            long t1 = new SimpleDateFormat("yyyy-MM-dd").parse("2019-8-22").getTime();
            long t2 = new SimpleDateFormat("yyyy-MM-dd").parse("2019-8-21").getTime();
            System.out.println(t1);
            System.out.println(t2);
            System.out.println(t1-t2);
            System.out.println(1000*60*60*24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
