/*
 * Submits a name, an ID number and an ID-document type for anti-addiction verification. The
 * document types live in the shared static NofBaseInfo.fcmBean. initDialog fetches them only while
 * that list is null, and a rejected or failed fetch leaves a default entry with type 1. The arrow
 * icon opens a popup listing those types, built on first use, and picking one sets fcmTypeName and
 * fcmTypeId for the submit request. Success notifies NofUserInfoManager with BIND_IDCARD and
 * dismisses; the "cancel" argument can make the dialog non-cancellable.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.NofUserInfoChangeListener;
import com.teldetro.gamesdk.connect.NofUserInfoManager;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofBaseBean;
import com.teldetro.gamesdk.net.model.NofFcmBean;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofCommonTitleBar;
import com.teldetro.gamesdk.view.widget.NofProgressDialogUtils;

import java.util.ArrayList;

public class NofBindIDCardDialog extends NofBaseDialogFragment implements View.OnClickListener {

    private Button btnSubmit;
    private EditText etIDNum;
    private EditText etName;
    private ImageView ivArrowDown;
    private TextView tvIDType;
    private NofCommonTitleBar titleBar;
    /**
     * These defaults match the entry setDefaultFcmType adds, so submitting without opening the
     * list sends type 1 labelled with the same name.
     */
    private String fcmTypeName = "身份证";
    private int fcmTypeId = 1;
    /**
     * Built the first time the type list is opened, then reused and only resized and toggled after
     * that.
     */
    private PopupWindow popIDCardType;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_bind_idcard";
    }

    @Override
    protected void initDialog(View view) {
        titleBar = view.findViewById(NofUtils.addRInfo(context, "id", "nof_npc_bind_idcard"));
        etName = view.findViewById(NofUtils.addRInfo(context, "id", "nof_et_bind_idcard_name"));
        etIDNum = view.findViewById(NofUtils.addRInfo(context, "id", "nof_et_bind_idcard_num"));
        tvIDType = view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_bind_idcard_type"));
        btnSubmit = view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_bind_idcard_submit"));
        ivArrowDown = view.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_arrow_down"));
        btnSubmit.setOnClickListener(this);
        ivArrowDown.setOnClickListener(this);
        // The fetched list is kept in NofBaseInfo, so later instances of this dialog reuse it
        // without another request.
        if (NofBaseInfo.fcmBean == null) {
            getFcmType();
        }
        // Expects the fragment's arguments to be set. A missing "cancel" key leaves the dialog
        // cancellable. When the key is false, the dialog can't be cancelled, the title bar's close
        // button is hidden and an extra action is reported.
        boolean cancel = getArguments().getBoolean("cancel", true);
        setCancelable(cancel);
        if (!cancel) {
            titleBar.hideCloseBtn();
            DataApi.getInstance().uploadUserAction("130", null);
        }
        // Only the characters in "()" plus those of the nof_limit_input_str resource can be typed
        // into the ID number field.
        etIDNum.setKeyListener(DigitsKeyListener.getInstance("()" + getResources().getString(NofUtils.addRInfo(context, "string", "nof_limit_input_str"))));

        tvIDType.setText(fcmTypeName);
    }

    private void getFcmType() {
        NofApi.getInstance().getFcmType(new NofHttpCallBack<NofFcmBean>() {

            @Override
            public void onStart() {
                super.onStart();
                NofProgressDialogUtils.getInstance().showProgressDialog(context, "请稍候...");
            }

            @Override
            public void onSuccess(NofFcmBean result) {
                super.onSuccess(result);
                NofProgressDialogUtils.getInstance().hideProgressDialog();
                // ret 1: the server's list becomes the shared list used by the popup.
                if (result.getRet() == 1) {
                    NofBaseInfo.fcmBean = result.getData();
                } else {
                    // The shared list is replaced by a new empty one before the default is added,
                    // so after a rejected response it holds only the default type.
                    NofBaseInfo.fcmBean = new ArrayList<>();
                    NofLogUtils.i("get fcm type error:" + result.getError() + "," + result.getMsg());
                    setDefaultFcmType();
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                NofProgressDialogUtils.getInstance().hideProgressDialog();
                NofLogUtils.i("网络错误，获取证件类型失败！");
                setDefaultFcmType();
            }
        });
    }

    private void setDefaultFcmType() {
        // On network failure the shared list may still be null, so it is created here. If it
        // already holds entries, the default is appended after them.
        if (NofBaseInfo.fcmBean == null) {
            NofBaseInfo.fcmBean = new ArrayList<>();
        }
        NofFcmBean.DataBean dataBean = new NofFcmBean.DataBean();
        dataBean.setType_id(1);
        dataBean.setType_name("身份证");
        NofBaseInfo.fcmBean.add(dataBean);
    }

    @Override
    public void onClick(View v) {
        if (v == ivArrowDown) {
            showBindTypeList();
        } else {
            // Any click other than the arrow comes from the submit button, the only other view
            // given this listener.
            DataApi.getInstance().uploadUserAction("360", null);
            String name = etName.getText().toString().trim();
            String IDNum = etIDNum.getText().toString().trim();
            // Only emptiness is checked locally; the format of the ID number is left to the
            // server's answer.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(context, "名字不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(IDNum)) {
                Toast.makeText(context, "证件号码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                //防沉迷证件验证
                NofApi.getInstance().fcm(name, IDNum, fcmTypeId + "", new NofHttpCallBack<NofBaseBean>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        NofProgressDialogUtils.getInstance().showProgressDialog(context, "请稍候...");
                    }

                    @Override
                    public void onSuccess(NofBaseBean result) {
                        super.onSuccess(result);
                        NofProgressDialogUtils.getInstance().hideProgressDialog();
                        // On success the change is broadcast before the dialog closes. On any
                        // other ret, the dialog stays open and shows the server's message.
                        if (result.getRet() == 1) {
                            NofUserInfoManager.getInstance().onUserInfoChanged(NofUserInfoChangeListener.BIND_IDCARD);
                            NofUtils.showToast(context, "证件绑定成功!");
                            dismissAllowingStateLoss();
                        } else {
                            NofLogUtils.i("bind idcard error:" + result.getError() + "," + result.getMsg());
                            NofUtils.showToast(context, result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        NofProgressDialogUtils.getInstance().hideProgressDialog();
                        NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，绑定证件异常，如有需要请联系客服。\n" + e.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Rotates around the view's centre over 300 ms at constant speed. When no flag is passed,
     * fill-after is true, so the arrow keeps its end angle: -180 while the list is open and 0
     * after it closes.
     */
    private void rotateView(View v, float fromDegrees, float toDegrees, boolean... isFillAfter) {
        Animation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        if (isFillAfter.length == 0) {
            rotateAnimation.setFillAfter(true);
        } else {
            rotateAnimation.setFillAfter(isFillAfter[0]);
        }
        rotateAnimation.setDuration(300);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        v.startAnimation(rotateAnimation);
    }

    private void showBindTypeList() {
        // First open: the adapter wraps the shared type list itself, and the popup width is taken
        // from the ID field's current width.
        if (popIDCardType == null) {
            View v = LayoutInflater.from(context).inflate(NofUtils.addRInfo(context, "layout", "nof_pop_history_account"), null);
            ListView listViewIDCardType = v.findViewById(NofUtils.addRInfo(context, "id", "listView"));
            listViewIDCardType.setBackgroundResource(NofUtils.addRInfo(context, "drawable", "nof_shape_gray_line_white_solid"));
            // ArrayAdapter fills each row with the item's toString() text, using the
            // nof_item_idcard_type layout.
            ArrayAdapter<NofFcmBean.DataBean> bindTypeListAdapter = new ArrayAdapter<>(context, NofUtils.addRInfo(context, "layout", "nof_item_idcard_type"), NofBaseInfo.fcmBean);
            listViewIDCardType.setAdapter(bindTypeListAdapter);
            listViewIDCardType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Turns the arrow back to 0 to undo the -180 turn made on open, then stores
                    // the picked type for the next submit.
                    rotateView(ivArrowDown, -180, 0);
                    fcmTypeName = NofBaseInfo.fcmBean.get(position).getType_name();
                    fcmTypeId = NofBaseInfo.fcmBean.get(position).getType_id();
                    tvIDType.setText(fcmTypeName);
                    popIDCardType.dismiss();
                }
            });

            // The popup is one label tall with fewer than 2 types and two labels tall otherwise.
            // For example, a 40 px label and 3 types give an 80 px popup.
            if (NofBaseInfo.fcmBean.size() < 2) {
                popIDCardType = new PopupWindow(v, etIDNum.getWidth(), tvIDType.getHeight());
            } else {
                popIDCardType = new PopupWindow(v, etIDNum.getWidth(), tvIDType.getHeight() * 2);
            }

            rotateView(ivArrowDown, 0, -180);
            popIDCardType.showAsDropDown(tvIDType);
        } else {
            // Height is worked out again on every tap because setDefaultFcmType can change the
            // shared list's size after the popup was built.
            if (NofBaseInfo.fcmBean.size() < 2) {
                popIDCardType.setHeight(tvIDType.getHeight());
            } else {
                popIDCardType.setHeight(tvIDType.getHeight() * 2);
            }
            // The same arrow tap toggles the popup, with the arrow's rotation matching its open or
            // closed state.
            if (popIDCardType.isShowing()) {
                rotateView(ivArrowDown, -180, 0);
                popIDCardType.dismiss();
            } else {
                rotateView(ivArrowDown, 0, -180);
                popIDCardType.showAsDropDown(tvIDType);
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        DataApi.getInstance().uploadUserAction("350", null);
    }
}
