/*
 * Flips the checkbox on each click of the area it is attached to; the state change then fires the
 * checkbox's own change listener.
 */
package cn.jiguang.verifysdk.ui;

import android.view.View;
import android.widget.CheckBox;

/**
 * checkbox 的热区点击
 */
class CheckBoxToggleListener implements View.OnClickListener {
    final LoginUIHelper helper;
    final CheckBox checkBox;

    CheckBoxToggleListener(LoginUIHelper helper, CheckBox checkBox) {
        this.helper = helper;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
