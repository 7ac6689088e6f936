/*
 * Builds the account ("mine") screen: it shows the account name and ID and a count of available
 * coupons, and routes taps on the menu rows to their screens. The layout is inflated once and
 * cached in rootView, so later view recreations reuse the same tree and its wired listeners. On
 * each resume the fragment registers its coupon listener with the shared CouponLoader, asks the
 * loader to refresh, and rebuilds the labels. On pause it unregisters, so count updates arrive
 * only while the screen is in the foreground. initViews needs rootView, so onCreateView must have
 * run before onResume calls it.
 */
package app.device.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syravo.vephone.R;
import com.syravo.vephone.activities.AccreditTransferActivity;
import com.syravo.vephone.activities.CDKActivity;
import com.syravo.vephone.activities.CloudSpaceActivity;
import com.syravo.vephone.activities.CouponListActivity;
import com.syravo.vephone.activities.CustomServiceActivity;
import com.syravo.vephone.activities.DeviceSettingActivity;
import com.syravo.vephone.activities.OrderListActivity;
import com.syravo.vephone.activities.PersonInfoActivity;
import com.syravo.vephone.activities.PhoneMgrActivity;
import com.syravo.vephone.activities.SettingsActivity;
import com.syravo.vephone.activities.WebViewActivity;

import java.util.List;

import app.base.BaseFragment;
import app.data.DataLoaderListener;
import app.device.Coupon;
import app.format.CouponLoader;
import app.update.UpdateChecker;
import app.net.AccountManager;
import app.util2.CommonUtil;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Cached view tree, filled on the first onCreateView and returned unchanged afterwards.
     */
    @Nullable
    public View rootView;
    public TextView couponCountView;
    public CouponLoader couponLoader;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate only once; later calls return the cached tree, so the coupon count view and the
        // click wiring stay bound to the views that are shown.
        if (null == rootView) {
            View v = inflater.inflate(R.layout.frag_main_mine, container, false);
            couponCountView = v.findViewById(R.id.v_coupon_count);
            rootView = v;
        }
        // onResume and onPause use this field, so they rely on onCreateView having run first to
        // set it.
        couponLoader = CouponLoader.getInstance();
        return rootView;
    }

    /**
     * Only onDataLoaded acts; errors, updates and finish events are ignored, so a failed refresh
     * leaves the previously shown count in place.
     */
    public final DataLoaderListener<Coupon> dataListener = new DataLoaderListener<Coupon>() {

        @Override
        public void onError(int errorCode, String errorMsg, int tryPageIndex) {

        }

        @Override
        public void onDataLoaded(List<Coupon> newDataList, int nextPageIndex, boolean tryRefresh) {
            updateCouponCount();
        }

        @Override
        public void onDataUpdated(List<Coupon> updateDataList, int nextPageIndex) {

        }

        @Override
        public void onLoadFinished(int tryPageIndex) {

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Removes the same listener instance that onResume added, so the loader stops calling into
        // a fragment that is not visible.
        couponLoader.removeListener(dataListener);
    }

    /**
     * Called on every resume and reads AccountManager each time, so name or ID changes made on
     * other screens show on return; one hard-coded user ID gets a fixed label instead of its user
     * name.
     */
    public final void initViews() {
        ((TextView) rootView.findViewById(R.id.v_account)).setText(
                "14417904".equals(AccountManager.getInstance().userId) ? "管理员" : AccountManager.getInstance().userName
        );
        // The ID label is tappable; onClick copies the raw user ID to the clipboard.
        TextView accountId = rootView.findViewById(R.id.v_account_id);
        accountId.setText(String.format("用户ID:%s", AccountManager.getInstance().userId));
        accountId.setOnClickListener(this);
        // Shows the count the loader holds right now; the refresh started in onResume corrects it
        // later through dataListener.
        updateCouponCount();

        // Runs on each resume, but setOnClickListener replaces any earlier listener, so repeated
        // calls do not stack handlers.
        rootView.findViewById(R.id.v_settings).setOnClickListener(this);
        rootView.findViewById(R.id.v_service).setOnClickListener(this);
        rootView.findViewById(R.id.v_detail).setOnClickListener(this);
        rootView.findViewById(R.id.v_order).setOnClickListener(this);
        rootView.findViewById(R.id.v_coupon).setOnClickListener(this);
        rootView.findViewById(R.id.v_transfer).setOnClickListener(this);
        rootView.findViewById(R.id.v_capacity).setOnClickListener(this);
        rootView.findViewById(R.id.v_help_call).setOnClickListener(this);
        rootView.findViewById(R.id.v_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.v_invoice).setOnClickListener(this);
        rootView.findViewById(R.id.v_prize).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added before refresh so the resulting onDataLoaded reaches this fragment
        // and updates the count.
        couponLoader.addListener(dataListener);
        CouponLoader.getInstance().refresh();
        initViews();
    }

    /**
     * For example, a loader holding 3 coupons gives "3张可用 >", while 0 falls back to the "none"
     * string resource.
     */
    public final void updateCouponCount() {
        int count = CouponLoader.getInstance().getDataSize();

        // The null check covers a loader callback that arrives while the view has not yet been
        // inflated.
        if (null != couponCountView) {
            couponCountView.setText(
                    count > 0 ?
                            count + "张可用 >" : getString(R.string.none)
            );
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(@NonNull View v) {
        // Each case opens one screen; taps on IDs without a case do nothing.
        switch (v.getId()) {
            case R.id.v_detail:
                PersonInfoActivity.start(activity);
                break;
            case R.id.v_order:
                OrderListActivity.start(activity);
                break;
            case R.id.v_feedback:
                CustomServiceActivity.start(activity);
                break;
            // Builds the agent center page URL with the session token, an osType of 1 and the
            // app's version code as query parameters.
            case R.id.v_invoice: {
                String url = String.format("%s?token=%s&osType=%s&devVersion=%s", "https://www.service-host.example/webapp/agentCenter", AccountManager.getInstance().token,
                        1, UpdateChecker.getInstance().getVersionCode());
                // 自定义服务器地址
                EditText customUrl = rootView.findViewById(R.id.v_custom_url);
                String etStr = customUrl.getText().toString();
                // When the custom address field is visible and non-empty, its text replaces the
                // fixed host, and the scheme becomes http with the same path and query.
                if (customUrl.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(etStr)) {
                    url = String.format("http://%s/webapp/agentCenter?token=%s&osType=%s&devVersion=%s", customUrl.getText(), AccountManager.getInstance().token,
                            1, UpdateChecker.getInstance().getVersionCode());
                }
                WebViewActivity.startFullScreen(activity, true, url);
                break;
            } case R.id.v_account_id:
                // 复制到剪贴板
                CommonUtil.copyToClipboard(activity, AccountManager.getInstance().userId);
                break;
            case R.id.v_service:
                DeviceSettingActivity.start(activity);
                break;
            case R.id.v_coupon:
                CouponListActivity.start(activity);
                break;
            case R.id.v_capacity:
                CloudSpaceActivity.start(activity);
                break;
            case R.id.v_help_call:
                PhoneMgrActivity.startWithTitle(activity, 0, getString(R.string.help_call));
                break;
            case R.id.v_transfer:
                AccreditTransferActivity.start(null, activity, 0);
                break;
            case R.id.v_settings:
                SettingsActivity.start(activity);
                break;
            case R.id.v_prize:
                CDKActivity.start(activity);
                break;
        }
    }

}
