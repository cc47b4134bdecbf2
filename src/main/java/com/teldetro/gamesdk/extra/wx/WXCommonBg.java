/*
 * A reusable page frame: a RelativeLayout that inflates a shared background layout into itself,
 * shows a title read from its XML attribute, and wires a close icon that steps back through the
 * view controller.
 */
package com.teldetro.gamesdk.extra.wx;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;

/**
 * Describe 自定义页面背景，抽离公共部分
 */

public class WXCommonBg extends RelativeLayout {
    private TextView tvTitle;
    private ImageView ivClose;

    public WXCommonBg(Context context) {
        this(context, null);
    }

    public WXCommonBg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WXCommonBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Resource ids are resolved by name at runtime through NofUtils, and the layout is
        // attached to this view itself, so the later findViewById calls can reach its children.
        inflate(context, NofUtils.addRInfo(context,"layout","wx_bg_common"),this);

        //得到自定义的styleable
        final TypedArray a = context.obtainStyledAttributes(attrs,NofUtils.getStyleableIntArray(context,"CommonBg") );
        //得到每个属性
        String title = a.getString(NofUtils.getStyleableIntArrayIndex(context,"commonTitle"));
        //回收
        a.recycle();

        // These lookups must follow the inflate call, since the children do not exist before it.
        tvTitle = (TextView) findViewById(NofUtils.addRInfo(context,"id","nof_tv_title"));
        ivClose = (ImageView) findViewById(NofUtils.addRInfo(context,"id","nof_iv_close"));

        tvTitle.setText(title);

        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the shared NofViewControl singleton instead of removing
                // this view directly.
                NofViewControl.getInstance().back();
            }
        });

    }



}
