/*
 * Builds a dialog holding a list view whose header row and item rows are both inflated from the
 * same layout, with resource ids looked up at runtime by type and name through NofUtils.addRInfo.
 * initDialog finds the list, attaches the header and then sets the adapter. The adapter reports a
 * fixed count of two rows and inflates each new row once, keeping its three text views in a tagged
 * holder.
 */
package com.teldetro.gamesdk.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;

public class NofAppealHistoryDialog extends NofBaseDialogFragment {

    private ListView lvAppealHistory;
    private AppealHistoryAdapter adapter;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_appeal_history";
    }

    @Override
    protected void initDialog(View dialogView) {
        lvAppealHistory = (ListView) dialogView.findViewById(NofUtils.addRInfo(context, "id", "nof_lv_appeal_history"));
        ViewGroup parent = (ViewGroup) lvAppealHistory.getParent();
        View headView = LayoutInflater.from(context).inflate(NofUtils.addRInfo(context, "layout", "nof_lv_header_view"), null);
        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView after an adapter is set.
        lvAppealHistory.addHeaderView(headView);
        adapter = new AppealHistoryAdapter();
        lvAppealHistory.setAdapter(adapter);
    }


    class AppealHistoryBean {

    }

    public class AppealHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count is fixed at two, whatever data exists.
            return 2;
        }

        @Override
        public Object getItem(int position) {
            // Each call returns a fresh bean, so two calls for the same position give different
            // objects.
            return new AppealHistoryBean();
        }

        @Override
        public long getItemId(int position) {
            // Positions here count only adapter rows; the ListView places the header ahead of
            // them.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Text views are looked up only when a row is first inflated; a recycled convertView
            // already carries its holder as its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(NofUtils.addRInfo(context, "layout", "nof_lv_header_view"), null);
                holder.tvAppealDate = (TextView) convertView.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_appeal_date"));
                holder.tvAppealAccount = (TextView) convertView.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_appeal_account"));
                holder.tvAppealStatus = (TextView) convertView.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_appeal_status"));
                convertView.setTag(holder);
            } else {
                ViewHolder holder1 = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvAppealDate;
            TextView tvAppealAccount;
            TextView tvAppealStatus;
        }
    }
}
