/*
 * Lists the user's coupons from a paged server endpoint and lets them be spent. Tapping a device
 * coupon opens a dialog to either renew an existing device or exchange the coupon for a new one;
 * other coupons open a purchase page. In edit mode each row shows a checkbox, and only device
 * coupons can be ticked. The toolbar button then exchanges every ticked coupon, one request at a
 * time, through exchangeQueue. Each exchange path ends by reopening MainActivity and finishing
 * this screen.
 */
package com.syravo.vephone.activities;

import static app.util2.LogConfig.logDebug;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.device.Coupon;
import app.format.ConfigRegistry;
import app.format.CouponLoader;
import app.format.DeviceListFetcher;
import app.format.PhoneGroupLoader;
import app.http.CommonResult;
import app.http.HttpCallback;
import app.net.HttpClient;
import app.ui.dialog.MessageDialog;
import app.util2.CommonUtil;
import app.util2.LoadingDialog;
import app.util2.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syravo.vephone.R;
import com.syravo.vephone.activities.base.BaseListActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class CouponListActivity extends BaseListActivity<Coupon> {

	/**
	 * Toolbar action button: hidden outside edit mode; in edit mode it shows the selected count
	 * and starts the bulk exchange.
	 */
	public Button selectButton;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, CouponListActivity.class));
	}

	private void initToolbar() {
		inflateStubLayout(R.layout.layout_toolbar_action);
		setTitleText(getString(R.string.titile_cmd_exchange_coupon));
		selectButton = findViewById(R.id.btnAction);
		selectButton.setVisibility(View.GONE);
		selectButton.setOnClickListener(v -> onExchangeAllClicked(v));

	}

	@Override
	public void convert(BaseViewHolder holder, Coupon item) {
		holder.setText(R.id.tvTitle, item.getTitleStr());
		holder.setText(R.id.tvName, item.getValueStr());
		holder.setText(R.id.tvAvailableTime, "有效期:" + CommonUtil.formatDateTime(item.getExpiredTime()));
		holder.setVisible(R.id.chkBox, editMode);
		holder.setVisible(R.id.ivArrow, !editMode);
		if (editMode) {
			CheckBox chkBox = holder.getView(R.id.chkBox);
			// Rows are recycled, so the tick is set again from the current selection on every bind
			// instead of keeping the previous item's state.
			chkBox.setChecked(containsItem(item));
			chkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
				onVoucherCheckChanged(item, chkBox, buttonView, isChecked);
			});
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToolbar();
		setPageSize(7);
		resetState();
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_selectable_voucher_simple;
	}

	@Override
	public void enterEditMode() {
		super.enterEditMode();
		selectButton.setVisibility(View.VISIBLE);
		selectButton.setText(String.format(Locale.getDefault(), "已选择(%d)张优惠券", 0));
	}

	@Override
	public void exitEditMode() {
		super.exitEditMode();
		selectButton.setVisibility(View.GONE);
	}

	private void onVoucherCheckChanged(Coupon voucher, CheckBox chkBox, CompoundButton buttonView, boolean isChecked) {
		// Calling setChecked on a recycled row fires the listener left from its previous bind. The
		// pressed check limits changes to real taps, so binding alone never adds or removes items.
		if (!buttonView.isPressed()) {
			return;
		}
		if (isChecked) {
			// Only device coupons may be multi-selected; any other coupon is unticked again and
			// nothing is added.
			if (!voucher.isDeviceCoupon()) {
				ToastUtil.showToastWithDuration(this, "多选只能使用设备券类型", Toast.LENGTH_SHORT);
				chkBox.setChecked(false);
				return;
			}
			addItem(voucher);
			selectButton.setText(String.format(Locale.getDefault(), "已选择(%d)张优惠券", dataList.size()));
		} else {
			removeItem(voucher);
			selectButton.setText(String.format(Locale.getDefault(), "已选择(%d)张优惠券", dataList.size()));
		}
	}

	private void onExchangeAllClicked(View v) {
		if (dataList.size() == 0) {
			return;
		}

		MessageDialog.showConfirmDialog(
				this,
				getString(R.string.title_reminder),
				"您将" + dataList.size() + "张优惠券全部兑换成新设备(若要续费老设备请单独使用单张优惠券)，确定吗?",
				"取消",
				"确定",
				true,
				(dialog, which) -> {
					dialog.dismiss();
				},
				(dialog, which) -> {

					// The queue is a copy of dataList, so polling it during the requests leaves
					// the selection itself untouched.
					LinkedList<Coupon> ic = new LinkedList<>(dataList);
					LoadingDialog.show(this);
					exchangeQueue(ic);
					dialog.dismiss();
				}

		);
	}

	/**
	 * Exchanges coupons one after another. Each call polls one coupon and sends one request, and
	 * that request's callback, on success or failure, calls exchangeQueue again with the same
	 * queue. A failure only shows a toast with the error code and message, so the remaining
	 * coupons are still sent; only successful ones are removed from CouponLoader. Once the queue
	 * is empty, the chain closes the loading dialog the caller opened, starts MainActivity and
	 * finishes.
	 */
	public final void exchangeQueue(LinkedList<Coupon> queue) {
		if (queue == null || queue.isEmpty())
		{
			LoadingDialog.dismiss();
			MainActivity.start(this, true);
			finish();
			return;
		}

		Coupon ic = queue.poll();
		if (ic==null) {
			LoadingDialog.dismiss();
			MainActivity.start(this, true);
			finish();
			return;
		}

		Map<String, Object> map = new HashMap<>();
		map.put("voucherId", ic.getId()); // 券id
		map.put("deviceId", "");

		HttpClient.getInstance().request("https://www.telribex.example/api/app/cdkInfo/exchangeDevice", map, new HttpCallback() {
			@Override
			public void onStart(Request request) {
			}

			@Override
			public void onFailure(Request request, int errorCode, CommonResult response) {
				ToastUtil.showToast(CouponListActivity.this, errorCode + " " + response.getStatus().message);
				exchangeQueue(queue);
			}

			@Override
			public void onSuccess(CommonResult response) {
				CouponLoader.getInstance().removeCoupon(ic);
				exchangeQueue(queue);
			}
		});
	}

	/**
	 * Exchanges a single coupon. The loading dialog opens from onStart and closes either on
	 * failure or after the device list reload that follows a success.
	 */
	public final void exchangeVoucher(Coupon voucher) {
		Map<String, Object> map = new HashMap<>();
		map.put("voucherId", voucher.getId()); // 券id
		map.put("deviceId", "");

		HttpClient.getInstance().request("https://www.telribex.example/api/app/cdkInfo/exchangeDevice", map, new HttpCallback() {
			@Override
			public void onStart(Request request) {
				LoadingDialog.show(CouponListActivity.this);
			}

			@Override
			public void onFailure(Request request, int errorCode, CommonResult response) {
				LoadingDialog.dismiss();
				ToastUtil.showToast(CouponListActivity.this, errorCode + " " + response.getStatus().message);
			}

			@Override
			public void onSuccess(CommonResult response) {
				CouponLoader.getInstance().removeCoupon(voucher); // 移除当前使用过的优惠券
				// After the coupon is removed, the device list is reloaded with the current data
				// size of loader 0. Both callbacks end with the same success toast, MainActivity
				// and finish; onFinished waits 1000 ms before doing so.
				DeviceListFetcher.loadDevices(PhoneGroupLoader.getInstance().getLoader(0).getDataSize(), true,
						new DeviceListFetcher.LoadCallback() {
							@Override
							public void onNeedReload() {
								logDebug("onChange");
								LoadingDialog.dismiss();
								ToastUtil.showToast(CouponListActivity.this, getString(R.string.info_exchange_device_success_tip));
								MainActivity.start(CouponListActivity.this, true);
								CouponListActivity.this.finish();
							}

							@Override
							public void onFinished() {
								logDebug("onFailed");
								CouponListActivity.this.contentView.postDelayed(() -> {
									LoadingDialog.dismiss();
									ToastUtil.showToast(CouponListActivity.this, getString(R.string.info_exchange_device_success_tip));
									MainActivity.start(CouponListActivity.this, true);
									CouponListActivity.this.finish();
								}, 1000);

							}
						});

			}
		});

	}

	@Override
	public Coupon parseItem(JSONObject o) {
		return Coupon.parseVolc(o);
	}

	@Override
	public String buildUrl(Map<String, Object> requestArgs) {
		// The request arguments are ignored; every page uses the same endpoint.
		return "https://www.telribex.example/api/app/cdkInfo/getVoucherList";
	}

	@Override
	public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
		Coupon voucher = (Coupon) adapter.getData().get(position);
		if (editMode) return; // 编辑状态下不处理
		// Types 1 and 4 get the renew-or-exchange dialog; any other type opens the purchase page
		// with this coupon and closes the list.
		if (voucher.getType() == 1 || voucher.getType() == 4) {

			if (voucher.getAdapterPriceIdList() == null || voucher.getAdapterPriceIdList().length <= 0) {
				// 优惠券数据异常
				ToastUtil.showToast(this, "优惠券异常，请联系客服");
				return;
			}
			// Only the first price id is read. It packs a config id and a day count: for 12030,
			// cid = 12030 / 1000 = 12 and days = 12030 % 1000 = 30.
			int pcode = voucher.getAdapterPriceIdList()[0];
			int cid = pcode / 1000;
			int days = pcode % 1000;
			String name = ConfigRegistry.getConfigName(cid);

			String cfgName;
			// A pod count above 1 is appended to the name, e.g. name*3 for three pods.
			if (voucher.getPodNum() > 1) {
				cfgName = name + "*" + voucher.getPodNum();
			} else {
				cfgName = name;
			}
			MessageDialog.showConfirmDialog(
					this,
					getString(R.string.title_reminder),
					"这是一张时长为 " + days + " 天的 " + cfgName + " 设备券，您可以使用它续费或者兑换设备",
					"续费设备",
					"换新设备",
					true,
					(dialog, which) -> {
						onRenewDevice(voucher, dialog, which);
					},
					(dialog, which) -> {
						onExchangeDevice(voucher, dialog, which);
					});
		} else {
			PurchaseDetailActivity.startWithCoupon(this, voucher);
			finish();
		}
	}

	private void onRenewDevice(Coupon voucher, DialogInterface dialog, int which) {
		dialog.dismiss();
		PhoneMgrActivity.startWithCoupon(this, 0, voucher, "续费设备");
		this.finish();
	}

	private void onExchangeDevice(Coupon voucher, DialogInterface dialog, int which) {
		dialog.dismiss();
		exchangeVoucher(voucher);
	}
}
