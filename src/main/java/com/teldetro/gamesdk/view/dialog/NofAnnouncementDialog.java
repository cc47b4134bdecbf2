/*
 * Lists announcements in a dialog from a cache held in the static NofBaseInfo.announcementBean.
 * AnnouncementAdapter reads that static field on every call, and initDialog calls getData only
 * while the cache is null, so a filled cache is reused on later openings. A fetch with ret 1 fills
 * the cache and refreshes the list. Tapping an item reports it as read and opens its URL in a web
 * view.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofAnnouncementBean;
import com.teldetro.gamesdk.net.model.NofBaseBean;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofProgressDialogUtils;

public class NofAnnouncementDialog extends NofBaseDialogFragment {

    private ListView listView;
    private AnnouncementAdapter adapter;
    private ImageView ivCat;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_announcement";
    }

    @Override
    protected void initDialog(View dialogView) {
        listView = dialogView.findViewById(NofUtils.addRInfo(context, "id", "nof_lv_announcement"));
        ivCat = dialogView.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_cat"));

        // Bound before any data exists: getCount returns 0 while the cache is null, and getData
        // redraws the list through notifyDataSetChanged.
        adapter = new AnnouncementAdapter();
        listView.setAdapter(adapter);
        if (NofBaseInfo.announcementBean == null) {
            getData();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //上传数据
                DataApi.getInstance().uploadUserAction("500", null);
                // Reads the static cache rather than the adapter; position maps straight to the
                // list because getCount counts the same list.
                NofAnnouncementBean.DataBean dataBean = NofBaseInfo.announcementBean.getData().get(position);
                String itemId = dataBean.getId();
                String url = dataBean.getUrl();
                String title = dataBean.getTitle();
                // The read report gets a callback with no overrides, so its result is not acted on
                // here, and the web view opens without waiting for it.
                NofApi.getInstance().uploadHasReadAnnouncement(itemId, new NofHttpCallBack<NofBaseBean>() {
                });
                NofViewControl.getInstance().showBaseWebView(context, title, url);
            }
        });
        if (NofSDK.getInstance().changeSDK()) {
            ivCat.setVisibility(View.GONE);
        }
        // ListView shows this view whenever getCount is 0, including while the request is in
        // flight or after it fails.
        View emptyView = dialogView.findViewById(NofUtils.addRInfo(context, "id", "nof_empty_announcement"));
        listView.setEmptyView(emptyView);
    }

    private void getData() {
        NofApi.getInstance().getAnnouncementList(new NofHttpCallBack<NofAnnouncementBean>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog shown here is hidden in both onSuccess and onFailure.
                NofProgressDialogUtils.getInstance().showProgressDialog(context, "数据加载中...");
            }

            @Override
            public void onSuccess(NofAnnouncementBean nofAnnouncementBean) {
                super.onSuccess(nofAnnouncementBean);
                NofProgressDialogUtils.getInstance().hideProgressDialog();
                // Only ret 1 fills the cache. Any other value logs and toasts the server message
                // and leaves the cache null, so the next opening requests again.
                if (nofAnnouncementBean.getRet() == 1) {
                    NofBaseInfo.announcementBean = nofAnnouncementBean;
                    adapter.notifyDataSetChanged();
                } else {
                    NofLogUtils.i("get announcement error:" + nofAnnouncementBean.getRet() + "," + nofAnnouncementBean.getMsg());
                    NofUtils.showToast(context, nofAnnouncementBean.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                NofProgressDialogUtils.getInstance().hideProgressDialog();
            }
        });
    }

    public class AnnouncementAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Both null checks make a missing cache or missing data count as an empty list.
            return NofBaseInfo.announcementBean == null || NofBaseInfo.announcementBean.getData() == null ? 0 : NofBaseInfo.announcementBean.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return NofBaseInfo.announcementBean == null || NofBaseInfo.announcementBean.getData() == null ? null : NofBaseInfo.announcementBean.getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated, with its views cached in a ViewHolder tag, only when convertView
            // is null; recycled rows reuse the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(NofUtils.addRInfo(context, "layout", "nof_item_announcement"), null);
                holder.tvTitle = convertView.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_announcement_title"));
                holder.tvDate = convertView.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_announcement_date"));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // Unlike getItem, this skips the null checks. It is only reached for positions below
            // getCount, which is nonzero only when the data exists.
            NofAnnouncementBean.DataBean dataBean = NofBaseInfo.announcementBean.getData().get(position);
            holder.tvTitle.setText(dataBean.getTitle());
            holder.tvDate.setText(dataBean.getStart_time());


            return convertView;
        }

        class ViewHolder {
            TextView tvTitle;
            TextView tvDate;
        }


    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        DataApi.getInstance().uploadUserAction("490", null);
    }
}
