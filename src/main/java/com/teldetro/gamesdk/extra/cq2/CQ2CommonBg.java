/*
 * A title-bar frame that inflates a shared background layout into itself, then applies three
 * styleable attributes: title drawable, title visibility and close-button visibility. Styleable
 * arrays, indexes and ids are looked up by name through NofUtils instead of generated constants.
 * The close button asks the NofViewControl singleton to go back. If the attributes are missing,
 * the title uses a fixed named drawable and both views stay visible.
 */
package com.teldetro.gamesdk.extra.cq2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;

public class CQ2CommonBg extends RelativeLayout {

    private ImageView ivTitle;
    private ImageView ivClose;

    public CQ2CommonBg(Context context) {
        this(context, null);
    }

    public CQ2CommonBg(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CQ2CommonBg(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first: it adds the children to this layout, and the lookups below
        // need them.
        inflate(context, NofUtils.addRInfo(context, "layout", "wx_bg_common"), this);

        // The attribute names must match the declared styleable; with null attrs from the
        // one-argument constructor, every read yields its default.
        TypedArray array = context.obtainStyledAttributes(attrs, NofUtils.getStyleableIntArray(context, "CommonBg"));
        int title = array.getResourceId(NofUtils.getStyleableIntArrayIndex(context, "CommonBg_commonTitle"), NofUtils.addRInfo(context, "drawable", "nof_title_bg_cq2"));
        boolean showTitle = array.getBoolean(NofUtils.getStyleableIntArrayIndex(context, "CommonBg_showTitled"), true);
        boolean showClose = array.getBoolean(NofUtils.getStyleableIntArrayIndex(context, "CommonBg_showClosed"), true);

        // All attribute values are copied out before the array is recycled.
        array.recycle();

        // Both views must exist as ImageViews in the inflated layout, or the casts or
        // setImageResource fail.
        ivTitle = (ImageView) findViewById(NofUtils.addRInfo(context, "id", "nof_tv_title"));
        ivClose = (ImageView) findViewById(NofUtils.addRInfo(context, "id", "nof_iv_close"));
        ivTitle.setImageResource(title);
        Log.d("czq","showTitle : " + showTitle + "  showClose : " + showClose);
        if (showTitle){
            ivTitle.setVisibility(VISIBLE);
        }else {
            ivTitle.setVisibility(GONE);
        }
        if (showClose){
            ivClose.setVisibility(VISIBLE);
        }else {
            ivClose.setVisibility(GONE);
        }
        // Pressing close pops the current view through the shared controller singleton.
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NofViewControl.getInstance().back();
            }
        });
    }

}
