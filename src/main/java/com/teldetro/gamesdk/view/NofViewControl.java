/*
 * Opens the SDK's dialog screens and the payment or browser pages that sit alongside them, through
 * one shared instance. Each show method packs its arguments into a Bundle under fixed keys and
 * passes the dialog class to show(). show() creates the dialog reflectively and shows it with the
 * class's simple name as its tag, which is how hide() finds it again. The list of open dialogs is
 * kept only through addView and removeView; showLoginView, showPayView, back and destroy read it.
 * destroy() dismisses everything and drops the shared instance so that the next getInstance starts
 * afresh.
 */
package com.teldetro.gamesdk.view;

import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.NofLoginControl;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.dialog.NofAccountDialog;
import com.teldetro.gamesdk.view.dialog.NofAnnouncementDialog;
import com.teldetro.gamesdk.view.dialog.NofAppealDialog;
import com.teldetro.gamesdk.view.dialog.NofAppealHistoryDialog;
import com.teldetro.gamesdk.view.dialog.NofBaseDialogFragment;
import com.teldetro.gamesdk.view.dialog.NofBaseWebDialog;
import com.teldetro.gamesdk.view.dialog.NofBindEmailDialog;
import com.teldetro.gamesdk.view.dialog.NofBindIDCardDialog;
import com.teldetro.gamesdk.view.dialog.NofBindPhoneDialog;
import com.teldetro.gamesdk.view.dialog.NofErrorInfoDialog;
import com.teldetro.gamesdk.view.dialog.NofExitDialog;
import com.teldetro.gamesdk.view.dialog.NofFindPassDialog;
import com.teldetro.gamesdk.view.dialog.NofGameDurationDialog;
import com.teldetro.gamesdk.view.dialog.NofGifVerifyCode;
import com.teldetro.gamesdk.view.dialog.NofGiftDetailDialog;
import com.teldetro.gamesdk.view.dialog.NofGiftDialog;
import com.teldetro.gamesdk.view.dialog.NofGuideDialog;
import com.teldetro.gamesdk.view.dialog.NofLoginDialog;
import com.teldetro.gamesdk.view.dialog.NofLoginGiftDialog;
import com.teldetro.gamesdk.view.dialog.NofModifyPassDialog;
import com.teldetro.gamesdk.view.dialog.NofPayDialog;
import com.teldetro.gamesdk.view.dialog.NofPersonalDialog;
import com.teldetro.gamesdk.view.dialog.NofPopupsDialog;
import com.teldetro.gamesdk.view.dialog.NofReBindPhoneDialog;
import com.teldetro.gamesdk.view.dialog.NofRegSuccessDialog;
import com.teldetro.gamesdk.view.dialog.NofServiceDialog;
import com.teldetro.gamesdk.view.dialog.NofShowQQNumDialog;
import com.teldetro.gamesdk.view.dialog.NofShowQRCodeDialog;
import com.teldetro.gamesdk.view.dialog.NofSignInDialog;
import com.teldetro.gamesdk.view.dialog.NofUpdateDialog;
import com.teldetro.gamesdk.view.dialog.NofUserAgreementNoticeDialog;
import com.teldetro.gamesdk.view.dialog.NofVIPQQDialog;
import com.teldetro.gamesdk.view.dialog.NofWebReDialog;

import java.util.ArrayList;

public class NofViewControl {
	/**
	 * Set to null by destroy(), so a later getInstance call builds a new controller with an empty
	 * views list.
	 */
	private static NofViewControl instance;// NofViewControl 类对象

	/**
	 * Re-read from the current activity on every show() and hide() call, so it always belongs to
	 * the activity NofBaseInfo returns at that moment.
	 */
	private FragmentManager fragmentManager;// fragment 管理者

	// 记录fragment 被动态 add 的fragment
	private ArrayList<NofBaseDialogFragment> views = new ArrayList<NofBaseDialogFragment>();

	/**
	 * Private so that instances are obtained only through getInstance.
	 */
	private NofViewControl() {
	}

	// 懒汉式加载 NofViewControl 类对象
	public static NofViewControl getInstance() {
		// Created on the first call, and again after destroy() has cleared it.
		if (instance == null) {
			instance = new NofViewControl();
		}
		return instance;
	}

	/**
	 * 被动态添加show的fragment
	 * 
	 * @param cla
	 */
	private void show(Class cla, Bundle bundle) {
		// 获取fragment 管理者
		fragmentManager = NofBaseInfo.getActivity().getFragmentManager();
		try {
			// 获取fragment tag 名称
			String tag = cla.getSimpleName();
			// Needs an accessible no-argument constructor; failures are caught below and the
			// dialog is simply not shown. A class that is not a NofBaseDialogFragment throws
			// ClassCastException, which is not caught here.
			NofBaseDialogFragment dialog = (NofBaseDialogFragment) cla.newInstance();
			// A null bundle leaves the dialog without arguments, which the no-argument show
			// methods rely on.
			if (bundle != null) {
				dialog.setArguments(bundle);
			}
			// 显示fragment
			dialog.show(fragmentManager, tag);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	// 显示登录界面
	public void showLoginView() {
		// A login already in progress blocks a second login dialog.
		if (NofLoginControl.getInstance().isLogining()) {
			NofLogUtils.i("you tap too fast,game is logining!");
			return;
		}

		// 已经有登录窗口时需要拦截
		for (NofBaseDialogFragment view : views) {
			// Only the dialogs recorded through addView are checked, and only NofLoginDialog
			// instances block a new one; the message mentions more than the check covers.
			if (view instanceof NofLoginDialog) {
				NofLogUtils.i("already have a login dialog or update dialog");
				return;
			}
		}

		NofLogUtils.i("showLoginView");
		// Shown under the tag "NofLoginDialog", the class's simple name.
		show(NofLoginDialog.class, null);
	}

	// 显示找回密码界面
	public void showFindPassView() {
		NofLogUtils.i("showFindPassView");
		show(NofFindPassDialog.class, null);
	}

	// 显示Dialog 的webview
	public void showBaseWebView(String url, String title) {
		NofLogUtils.i("showBaseWebView:" + url);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		show(NofBaseWebDialog.class, bundle);
	}

	// 显示注册成功提示界面
	public void showRegSuccessView(String account, String password) {
		NofLogUtils.i("showRegSuccessView");
		Bundle bundle = new Bundle();
		bundle.putString("account", account);
		bundle.putString("password", password);
		show(NofRegSuccessDialog.class, bundle);
	}

	// 显示个人信息界面
	public void showPersonalView() {
		NofLogUtils.i("showPersonalView");
		show(NofPersonalDialog.class, null);
	}

	// 显示账号信息界面
	public void showAccountView() {
		NofLogUtils.i("showAccountView");
		show(NofAccountDialog.class, null);
	}

	// 显示客服界面
	public void showServiceView() {
		NofLogUtils.i("showServiceView");
		show(NofServiceDialog.class, null);
	}

	// 显示绑定手机提示界面
	public void showBindPhoneView() {
		NofLogUtils.i("showBindPhoneView");
		show(NofBindPhoneDialog.class, null);
	}

	// 显示礼包界面
	public void showGiftView() {
		NofLogUtils.i("showGiftView");
		show(NofGiftDialog.class, null);
	}

	// 显示礼包详情界面
	public void showGiftDetailView(String img, String name, String detail, String code) {
		NofLogUtils.i("showGiftDetailView");
		Bundle bundle = new Bundle();
		bundle.putString("img", img);
		bundle.putString("name", name);
		bundle.putString("detail", detail);
		bundle.putString("code", code);
		show(NofGiftDetailDialog.class, bundle);
	}

	// 显示修改密码界面
	public void showModifyPassView() {
		NofLogUtils.i("showModifyPassView");
		show(NofModifyPassDialog.class, null);
	}

	// 显示绑定身份界面
	public void showBindIDCardView(boolean cancel) {
		NofLogUtils.i("showBindIDCardView");
		Bundle bundle = new Bundle();
		bundle.putBoolean("cancel", cancel);
		show(NofBindIDCardDialog.class, bundle);
	}

	// 显示充值界面
	public void showPayView() {
		for (NofBaseDialogFragment view : views) {
			// Each earlier pay dialog still recorded is dismissed first, so the new one replaces
			// it rather than stacking on top.
			if (view instanceof NofPayDialog) {
				view.dismiss();
				NofLogUtils.i("dismiss pre pay dialog");
			}
		}

		NofLogUtils.i("showPayView");
		show(NofPayDialog.class, null);
	}

	// 显示充值的网页界面，或跳转到微信/支付宝
	public void showWebReView(String url) {
		// A null or empty link only shows a toast; nothing is opened or uploaded.
		if (TextUtils.isEmpty(url)) {
			NofUtils.showToast(NofBaseInfo.getActivity(), "支付链接错误！");
		} else if (url.startsWith("weixin://") || url.startsWith("alipay://")) {
			int resultCode = 0;
			if (url.startsWith("weixin://")) {
				resultCode = 3176;
			} else {
				resultCode = 2134;
			}
			// 系统应用界面之间跳转
			try {
				// ACTION_VIEW on the raw scheme URL lets the system pick the installed app that
				// handles it.
				NofBaseInfo.getActivity().startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
						resultCode);
			} catch (ActivityNotFoundException e) {
				NofUtils.showToast(NofBaseInfo.getActivity(), "未安装支付应用，请安装后重试！");
				// Returning here means the user action below is uploaded only when the launch
				// succeeded.
				return;
			}

			// This action code follows the same scheme test as the request code above.
			String code = "";
			if (url.startsWith("weixin://")) {
				code = "703";
			} else {
				code = "711";
			}
			DataApi.getInstance().uploadUserAction(code, null);
		} else {
			// Any other non-empty URL goes to the in-dialog web view, whatever its scheme.
			NofLogUtils.i("showWebReView");
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			show(NofWebReDialog.class, bundle);
		}
	}

	// 显示二维码界面
	public void showQRCodeView() {
		NofLogUtils.i("showQRCodeView");
		show(NofShowQRCodeDialog.class, null);
	}

	// 显示换绑手机界面
	public void showReBindPhoneView() {
		NofLogUtils.i("showReBindPhoneView");
		show(NofReBindPhoneDialog.class, null);
	}

	// 显示引导界面
	public void showGuideView(int type) {
		NofLogUtils.i("showGuideView");
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		show(NofGuideDialog.class, bundle);
	}

	// 显示公告界面
	public void showAnnouncementView() {
		NofLogUtils.i("showAnnouncementView");
		show(NofAnnouncementDialog.class, null);
	}

	// 显示申诉界面
	public void showAppealDialog() {
		NofLogUtils.i("showAppealDialog");
		show(NofAppealDialog.class, null);
	}

	// 显示申诉历史
	public void showAppealHistoryDialog() {
		NofLogUtils.i("showAppealHistoryDialog");
		show(NofAppealHistoryDialog.class, null);
	}

	// 显示用户协议提示
	public void showUserAgreementNotice() {
		NofLogUtils.i("showUserAgreementNotice");
		show(NofUserAgreementNoticeDialog.class, null);
	}

	// 显示游戏更新提示
	public void showUpdateDialog(String tag) {
		NofLogUtils.i("showUpdateDialog");
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		show(NofUpdateDialog.class, bundle);
	}

	// 显示退出弹框
	public void showExitDialog() {
		// The exit action is uploaded before the dialog is shown, so it is sent even if show()
		// fails to create the dialog.
		DataApi.getInstance().uploadUserAction("630", null);
		NofLogUtils.i("showExitDialog");
		show(NofExitDialog.class, null);
	}

	// 显示弹窗
	public void showPopDialog() {
		NofLogUtils.i("showPopDialog");
		show(NofPopupsDialog.class, null);
	}

	// 显示游戏时长
	public void showGameDurationDialog(String content) {
		NofLogUtils.i("showGameDurationDialog");
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		show(NofGameDurationDialog.class, bundle);
	}

	// 显示系统的webView
	public void showSystemWebView(Context context, String url) {
		if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
			NofUtils.showToast(context, "url配置异常！");
			return;
		}

		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Hands the URL to whatever external app handles ACTION_VIEW, unlike the other
		// showBaseWebView overload, which stays inside the SDK.
		context.startActivity(intent);
	}

	// 显示登陆送礼弹框
	public void showLoginGiftDialog(String img, String code) {
		NofLogUtils.i("showLoginGiftDialog");
		Bundle bundle = new Bundle();
		bundle.putString("img_url", img);
		bundle.putString("code", code);
		show(NofLoginGiftDialog.class, bundle);
	}

	// 显示签到界面
	public void showSignInView() {
		show(NofSignInDialog.class, null);
	}

	// 显示自定义webView
	public void showBaseWebView(Context context, String title, String url) {
		NofLogUtils.i("showBaseWebView：" + url);
		if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
			NofUtils.showToast(context, "链接配置错误！");
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		// Opens the SDK's own NofCommonWebActivity, which reads the "title" and "url" extras,
		// instead of a dialog.
		intent.setClass(context, NofCommonWebActivity.class);
		context.startActivity(intent);
	}

	// 显示验证码view
	public void showGifVerifyView(NofGifVerifyCode.OnVerifyCodeCompletedListener listener) {
		NofLogUtils.i("showGifVerifyView");
		Bundle bundle = new Bundle();
		// The listener travels in the arguments Bundle, so its type must be Serializable for this
		// call to compile.
		bundle.putSerializable("listener", listener);
		show(NofGifVerifyCode.class, bundle);
	}

	// 显示用于添加QQ的界面
	public void showQQNumView(String qq) {
		NofLogUtils.i("showQQNumView");
		Bundle bundle = new Bundle();
		bundle.putString("qq", qq);
		show(NofShowQQNumDialog.class, bundle);
	}

	// 显示错误信息弹框
	public void showErrorInfoView(String errorInfo) {
		NofLogUtils.i("showErrorInfoView");
		Bundle bundle = new Bundle();
		bundle.putString("errorinfo", errorInfo);
		show(NofErrorInfoDialog.class, bundle);
	}

	// 显示邮箱绑定页面
	public void showBindEmailView() {
		NofLogUtils.i("showBindEmailView");
		show(NofBindEmailDialog.class, null);
	}

	public void showVIPQQView(String msg, String url) {
		NofLogUtils.i("showVIPQQView");
		Bundle bundle = new Bundle();
		bundle.putString("msg", msg);
		// The url parameter is stored under the key "num", not "url".
		bundle.putString("num", url);
		show(NofVIPQQDialog.class, bundle);
	}

	// 记录尚未保存过的fragment
	public void addView(NofBaseDialogFragment view) {
		// Null and already-recorded dialogs are ignored; contains() compares with equals, so each
		// dialog appears at most once.
		if (!views.contains(view) && view != null) {
			views.add(view);
		}
	}

	// 从保存集合中移除fragment
	public void removeView(NofBaseDialogFragment view) {
		// Removing a dialog that was never recorded leaves the list unchanged.
		views.remove(view);
	}

	// 移除（隐藏）指定的fragment
	public void hide(Class cla) {
		// This is the same tag show() used, so only a dialog opened through show() for this class
		// is found. For example, hide(NofPayDialog.class) looks up the tag "NofPayDialog".
		String tag = cla.getSimpleName();
		fragmentManager = NofBaseInfo.getActivity().getFragmentManager();
		NofBaseDialogFragment dialog = (NofBaseDialogFragment) fragmentManager.findFragmentByTag(tag);
		// If no dialog with that tag is attached, nothing happens.
		if (dialog != null) {
			// 允许在状态保存之后关闭
			dialog.dismissAllowingStateLoss();
		}
	}

	// 移除（隐藏）最后一个fragment
	public void back() {
		// An empty list makes back() do nothing.
		if (views.size() > 0) {
			// The most recently recorded dialog is taken as the top one. It stays in views until
			// removeView is called for it.
			NofBaseDialogFragment dialogFragment = views.get(views.size() - 1);
			if (dialogFragment != null) {
				// Dismissing with state loss allowed avoids an exception when the activity's state
				// has already been saved.
				dialogFragment.dismissAllowingStateLoss();
			}
		}
	}

	// 销毁 操作
	public void destroy() {
		// 销毁所有的 可见的 fragment
		for (NofBaseDialogFragment view : views) {
			// Null entries are skipped, although addView never stores null.
			if (view != null) {
				view.dismissAllowingStateLoss();
			}
		}

		// 销毁浮动icon
		NofFloatButton.getInstance().destroy();
		// Clearing the shared instance also discards the views list, so anything recorded earlier
		// is forgotten.
		instance = null;
	}
}
