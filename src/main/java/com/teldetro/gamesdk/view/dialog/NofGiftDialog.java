/*
 * Shows the gift list in a dialog: initDialog wires a ListView to GiftListAdapter, which reads
 * every row from the shared static NofBaseInfo.giftBean instead of holding its own copy. When that
 * field is already filled, the adapter is only told to refresh; otherwise the adapter is handed to
 * NofApi.getGiftData. Each row's button either opens the gift detail view for a claimed gift or
 * asks for a claim through NofApi.getGift. A successful claim is written back into the shared list
 * so the row redraws as claimed, and opening the dialog and button presses are reported through
 * DataApi.uploadUserAction.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofGiftBean;
import com.teldetro.gamesdk.net.model.NofGiftListBean;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofViewControl;

public class NofGiftDialog extends NofBaseDialogFragment {

    private ListView listView;
    private GiftListAdapter adapter;
    private ImageView ivCat;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_gift";
    }

    @Override
    protected void initDialog(View view) {
        // Views are looked up by resource name through NofUtils.addRInfo, so the layouts must
        // define these exact id names.
        listView = (ListView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_lv_gift_listview"));
        ivCat = (ImageView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_cat"));
        View emptyView = view.findViewById(NofUtils.addRInfo(context, "id", "nof_empty_gift"));
        adapter = new GiftListAdapter();
        listView.setAdapter(adapter);
        // While getCount returns 0, either because no data has arrived or because the list is
        // empty, the ListView shows emptyView in place of rows.
        listView.setEmptyView(emptyView);
        // When changeSDK() returns true the cat image is hidden; otherwise the visibility set in
        // the layout is kept.
        if (NofSDK.getInstance().changeSDK()) {
            ivCat.setVisibility(View.GONE);
        }
        // Cached data skips the network request, so a reopened dialog redraws straight from
        // NofBaseInfo.giftBean.
        if (NofBaseInfo.giftBean != null) {
            adapter.notifyDataSetChanged();
        } else {
            NofApi.getInstance().getGiftData(context, adapter);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        DataApi.getInstance().uploadUserAction("410", null);
    }


    /**
     * This is an inner, non-static class so that getView can use the dialog's context; it keeps no
     * data of its own and every call reads NofBaseInfo.giftBean again.
     */
    public class GiftListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null giftBean or a null data list counts as 0 rows, so the ListView asks getView
            // for no rows until data exists.
            return NofBaseInfo.giftBean != null && NofBaseInfo.giftBean.getData() != null ? NofBaseInfo.giftBean.getData().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return NofBaseInfo.giftBean != null && NofBaseInfo.giftBean.getData() != null ? NofBaseInfo.giftBean.getData().get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            //先声明一个 final类型的变量bean，并且将position处的值 赋值 给bean
            final NofGiftListBean.DataBean bean = NofBaseInfo.giftBean.getData().get(position);
            // Rows are recycled: a row is inflated and its three views are cached in a ViewHolder
            // tag only when convertView is null, and all of a reused row's content is bound again
            // below.
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                //引入进来一个页面
                convertView = LayoutInflater.from(context).inflate(NofUtils.addRInfo(context, "layout", "nof_item_gift"), null);
                holder.ivGiftImg = (ImageView) convertView.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_gift_gift_img"));
                holder.tvGiftName = (TextView) convertView.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_gift_gift_name"));
                holder.btnGetGift = (Button) convertView.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_gift_get"));
                //setTag默认是Object类型的，所以getTag的时候直接能得到
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //对图片，图片后面的两个按钮，还有两个按钮的点击事件进行逻辑
            NofUtils.showImage(context, bean.getIcon(), holder.ivGiftImg);
            holder.tvGiftName.setText(bean.getName());
            // Button state is picked in priority order: use == 1 (already claimed) wins even when
            // remain is "0", remain "0" disables the button, and anything else, including a null
            // remain, offers a claim; for example use 0 with remain "5" gives the enabled claim
            // button.
            if (bean.getUse() == 1) {
                holder.btnGetGift.setText("查看");
                holder.btnGetGift.setEnabled(true);
                holder.btnGetGift.setBackgroundResource(NofUtils.addRInfo(context, "drawable", "nof_shape_orange_line"));
                holder.btnGetGift.setTextColor(context.getResources().getColor(NofUtils.addRInfo(context, "color", "nof_main_color")));
            } else if ("0".equals(bean.getRemain())) {
                holder.btnGetGift.setText("已领完");
                holder.btnGetGift.setEnabled(false);
                holder.btnGetGift.setBackgroundResource(NofUtils.addRInfo(context, "drawable", "nof_shape_gray_line"));
                holder.btnGetGift.setTextColor(context.getResources().getColor(NofUtils.addRInfo(context, "color", "nof_hint_text")));
            } else {
                holder.btnGetGift.setText("领取");
                holder.btnGetGift.setEnabled(true);
                holder.btnGetGift.setBackgroundResource(NofUtils.addRInfo(context, "drawable", "nof_shape_button"));
                holder.btnGetGift.setTextColor(context.getResources().getColor(NofUtils.addRInfo(context, "color", "nof_white")));
            }

            // A new listener replaces the recycled row's old one, so the click acts on this
            // position's bean, and use is read at click time, so after a successful claim the same
            // button opens the details.
            holder.btnGetGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getUse() == 1) {
                        DataApi.getInstance().uploadUserAction("420", null);
                        NofViewControl.getInstance().showGiftDetailView(bean.getIcon(), bean.getName(), bean.getDetails(), bean.getCode());
                    } else {
                        DataApi.getInstance().uploadUserAction("430", null);
                        // The claim's outcome is judged by the ret field of the reply, not only by
                        // whether the request succeeded.
                        NofApi.getInstance().getGift(bean.getId(), bean.getType(), new NofHttpCallBack<NofGiftBean>() {
                            @Override
                            public void onSuccess(NofGiftBean nofGiftBean) {
                                super.onSuccess(nofGiftBean);
                                // ret 1 marks the entry at the captured position as used and
                                // stores the returned code, then notifyDataSetChanged redraws the
                                // row with the view button; any other ret shows the server's msg
                                // as a toast.
                                if (nofGiftBean.getRet() == 1) {
                                    NofBaseInfo.giftBean.getData().get(position).setUse(1);
                                    NofBaseInfo.giftBean.getData().get(position).setCode(nofGiftBean.getCode());
                                    GiftListAdapter.this.notifyDataSetChanged();
                                    NofUtils.showToast(context, "礼包领取成功！");
                                } else {
                                    NofUtils.showToast(context, nofGiftBean.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                super.onFailure(e);
                                NofLogUtils.i("get gift net error!");
                                // A network failure leaves the entry unchanged, so the claim
                                // button stays enabled for another try.
                                NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，领取礼包异常，如有需要请联系客服。\n" + e.getMessage());
                            }
                        });
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView ivGiftImg;
            TextView tvGiftName;
            Button btnGetGift;
        }

    }
}
