/*
 * Binds one CloudSetMenuInfo to a purchase-record row, showing the plan length with a loop-record
 * suffix and the validity period as start and pre-invalid dates in yyyy/MM/dd form.
 */
package com.zaldefen.ulifeplus.ui.cloud.subscription.detail;

import android.text.format.DateFormat;
import android.widget.TextView;

import com.zaldefen.ulifeplus.data.cloud.entity.CloudSetMenuInfo;
import com.zaldefen.ulifeplus.common.adapter.ItemDelegate;
import com.zaldefen.ulifeplus.common.adapter.ViewHolder;
import com.mobimax.mobicam.R;

public class CloudPurchaseRecordBinder implements ItemDelegate<CloudSetMenuInfo> {

    @Override
    public int getLayoutId() {
        return R.layout.item_cloud_purchase_record_list;
    }

    @Override
    public boolean isForViewType(CloudSetMenuInfo cloudSetMenuInfo, int position) {
        // Every item uses the same layout, so the list has a single view type.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, CloudSetMenuInfo cloudSetMenuInfo, int position) {
        TextView tvCloudServiceSetMenu = (TextView) holder.getView(R.id.tv_cloud_service_set_menu);
        TextView tvCloudServiceExpiryDate = (TextView) holder.getView(R.id.tv_cloud_service_expiry_date);

        tvCloudServiceSetMenu.setText(cloudSetMenuInfo.getDateLife() + tvCloudServiceSetMenu.getResources().getString(R.string.loop_record_notice));
        // Both times are numeric strings in seconds, multiplied by 1000 for DateFormat; for
        // example, "1600000000" becomes 1600000000000 ms. A non-numeric string makes
        // Long.parseLong throw NumberFormatException.
        tvCloudServiceExpiryDate.setText(tvCloudServiceExpiryDate.getResources().getString(R.string.term_of_validity_of_cloud_service)
                + DateFormat.format("yyyy/MM/dd", Long.parseLong(cloudSetMenuInfo.getStartTime()) * 1000L) + "-"
                + DateFormat.format("yyyy/MM/dd", Long.parseLong(cloudSetMenuInfo.getPreinvalidTime()) * 1000L));
    }
}
