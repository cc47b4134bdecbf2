/*
 * Custom layout that builds a shared framed background: it inflates a layout into itself, shows a
 * title taken from an XML attribute, and makes a close icon step back through the view controller
 * singleton. Layout, id and styleable values are looked up by name at runtime through NofUtils.
 */
package com.teldetro.gamesdk.extra.mh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;

public class MHCommonBg extends RelativeLayout {

    private TextView tvTitle;
    private ImageView ivClose;

    public MHCommonBg(Context context) {
        this(context, null);
    }

    public MHCommonBg(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MHCommonBg(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this must come first, so the title and close views exist for the lookups
        // below.
        inflate(context, NofUtils.addRInfo(context, "layout", "mh_bg_common"), this);

        TypedArray array = context.obtainStyledAttributes(attrs, NofUtils.getStyleableIntArray(context, "MHCommonBg"));
        // When the attribute is not set, title is null and the text view shows nothing.
        String title = array.getString(NofUtils.getStyleableIntArrayIndex(context, "MHCommonBg_mhTitle"));

        array.recycle();

        tvTitle = (TextView) findViewById(NofUtils.addRInfo(context, "id", "nof_tv_title"));
        ivClose = (ImageView) findViewById(NofUtils.addRInfo(context, "id", "nof_iv_close"));
        tvTitle.setText(title);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap on the close icon asks the shared controller to go back.
                NofViewControl.getInstance().back();
            }
        });
    }

}
