/*
 * Drives the purchase screen for device plans. initData reads the launch extras and fills configs
 * (falling back to every registered config with isShow), then initViews builds one tab per config,
 * and showConfig loads the price plans for the chosen tab through loadPlans and updatePlans. Plan,
 * count and coupon choices all meet in refreshSummary, which rewrites the price labels from the
 * shared selectedPlan, selectedCoupon and countEdit state. submitOrder creates a server order and
 * hands it to PayOrderManager, while the repay launch skips creation and pays an existing order.
 * pollPayResult then queries the order until it reports status 6 or runs out of retries, counting
 * attempts in queryCount.
 */
package com.syravo.vephone.activities;

import app.adapter.CouponAdapter;
import app.adapter.PlanAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.syravo.vephone.R;
import com.syravo.wabase.ui.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import app.device.Coupon;
import app.device.DeviceConfig;
import app.device.Order;
import app.device.PricePlan;

import app.format.CouponLoader;
import app.format.ConfigRegistry;
import app.format.DeviceListFetcher;
import app.format.PhoneGroupLoader;

import app.pay.PayOrderManager;

import app.ui.dialog.PopupHelper;

import app.util.ScreenUtil;

import app.util2.LoadingDialog;
import app.util2.ToastUtil;
import app.util2.LogConfig;

import app.http.CommonResult;
import app.http.HttpCallback;

import app.net.HttpClient;
import app.net.AccountManager;

import app.pay.PayCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the pay, count and coupon views and as the
 * PlanAdapter selection listener, so plan taps arrive in onSelect.
 */
public class PurchaseDetailActivity extends BaseActivity implements View.OnClickListener,
        PlanAdapter.SelectListener{

    public TextView titleText,contentText1,contentText3,snText;
    public TextView priceText;
    public TextView presentPriceText;
    public View presentPriceLine;
    public TextView couponText;
    public EditText countEdit;
    public RadioButton radioWechat;
    public RadioButton radioAlipay;
    public RecyclerView planList;
    public PlanAdapter planAdapter;
    public PopupHelper couponPopup;
    /**
     * Index into the sorted configs list of the tab being shown; comes from the "position" extra
     * (default 0) and is updated by showConfig.
     */
    public int selectedPosition;
    /**
     * Either the "data" extra or, when that is missing or empty, every registered config with
     * isShow set; sorted before the tabs are built.
     */
    public ArrayList<DeviceConfig> configs;
    public List<PricePlan> plans;
    /**
     * Null until updatePlans picks the first plan, and reset to null at the start of each reload;
     * submitOrder refuses to run while it is null.
     */
    public PricePlan selectedPlan;
    public String deviceId;
    /**
     * May arrive through the "couponInfo" extra; refreshSummary drops it whenever canUse fails for
     * the current plan and count.
     */
    public Coupon selectedCoupon;
    /**
     * Number of repeat queries already made for the current order; every caller resets it to 0
     * before starting a polling run.
     */
    public int queryCount = 0;

    /**
     * Sorts in descending podConfigType: comparing types 1 and 3 gives 3 - 1 = 2, so the type-3
     * config is placed first.
     */
    private static int comparePodType(DeviceConfig first,DeviceConfig second){
        return second.podConfigType - first.podConfigType;
    }

    /**
     * Launches with no extras, so initData shows all visible configs and opens on tab 0.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, PurchaseDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each extra is added only when meaningful: a negative index leaves the default tab 0, and
     * null data means all configs. A non-empty deviceId turns the screen into a renewal, in which
     * the count is fixed at 1 and the deviceId is sent with the order.
     */
    public static void startWithDevices(Activity activity, ArrayList<DeviceConfig> data, int selectTabIndex, String deviceId) {
        Intent intent = new Intent(activity, PurchaseDetailActivity.class);
        if(!TextUtils.isEmpty(deviceId)){
            intent.putExtra("deviceId",deviceId);
        }
        if (data != null){
            intent.putExtra("data", data);
        }
        if (selectTabIndex >= 0){
            intent.putExtra("position", selectTabIndex);
        }
        activity.startActivity(intent);
    }

    /**
     * The config is found by integer division of the price id, so a priceId of 3005 looks up
     * config 3. Passing orderSn and payMethod together makes initData pay that order instead of
     * creating a new one.
     */
    public static void startRepay(Activity activity,Order order){
        ArrayList<DeviceConfig> data = new ArrayList<>();
        DeviceConfig config = ConfigRegistry.getConfig(order.getPriceId()/1000);
        Intent intent = new Intent(activity, PurchaseDetailActivity.class);
        data.add(config);
        intent.putExtra("data", data);
        intent.putExtra("orderSn",order.getOrderSn());
        intent.putExtra("payMethod",order.getPayMethod());
        activity.startActivity(intent);
    }

    /**
     * The coupon becomes the preselected selectedCoupon, and it is kept only while refreshSummary
     * finds it usable.
     */
    public static void startWithCoupon(Activity activity,Coupon couponInfo){
        Intent intent = new Intent(activity,PurchaseDetailActivity.class);
        intent.putExtra("couponInfo",couponInfo);
        activity.startActivity(intent);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // count starts at 0, so if the field is empty or not numeric the parse fails and the
        // summary is reset to 0 instead of stepping.
        int resId = view.getId();
        int count = 0;
        switch (resId){
            // The payment row and its radio button share a branch, so tapping either one checks
            // the same radio.
            case R.id.payMethodAlipay:
            case R.id.radioAlipay:
                selectPayMethod(0);
                break;
            case R.id.radioWechat:
            case R.id.payMethodWechat:
                selectPayMethod(1);
                break;
            case R.id.plus:
                try {
                    count = Integer.parseInt(countEdit.getText().toString());
                    count+=1;
                    // The cap of 999 and the floor of 0 keep the value inside the range that
                    // filterCount accepts for typed input.
                    count = count>999 ? 999 :count;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Passing true writes the new count into countEdit; that also fires
                // afterTextChanged, which refreshes the summary a second time with the same value.
                refreshSummary(selectedPlan,count,true);
                break;
            case  R.id.reduce:
                try {
                    count = Integer.parseInt(countEdit.getText().toString());
                    count-=1;
                    count = count>0 ? count : 0;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                refreshSummary(selectedPlan,count,true);
                break;
            case R.id.submitOrder:
                submitOrder(selectedPlan);
                break;
            case R.id.couponValue:
                showCouponPopup();
                break;
        }
    }

    @Override
    public void onSelect(PricePlan plan, int position) {
        // Tapping the plan that is already selected does nothing, which keeps the count and coupon
        // the user set.
        if (selectedPlan != null && selectedPlan.getPriceId() == plan.getPriceId()){
            return;
        }
        selectedPlan = plan;
        // A new plan gets the first coupon usable with a count of 1, and the count resets to 1 to
        // match.
        selectedCoupon = findUsableCoupon(plan);
        refreshSummary(plan, 1, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_detail);
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        if (requestCode == 10012 && resultCode == Activity.RESULT_OK){
            int errCode = data.getIntExtra("errCode",-1);
            String orderSn = data.getStringExtra("orderSn");
            switch (errCode){
                // Success starts a fresh polling run. Each of the other branches closes the
                // loading dialog, opens the order list and closes this screen.
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtil.showToast(this,"支付成功");
                    queryCount = 0;
                    pollPayResult(orderSn,10, 1000);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(this,"取消支付");
                    OrderListActivity.start(this);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    LoadingDialog.dismiss();
                    String errorStr = data.getStringExtra("errStr");
                    ToastUtil.showToast(this,"支付失败:"+errorStr);
                    OrderListActivity.start(this);
                    finish();
                    break;
                default:
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(this,"请求微信支付失败");
                    OrderListActivity.start(this);
                    finish();
                    break;
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updatePlans(JSONArray jArrPlan) {
        plans.clear();
        selectedPlan = null;
        if (jArrPlan != null) {
            for (int i = 0; i < jArrPlan.length(); i++) {
                try {
                    JSONObject item = jArrPlan.getJSONObject(i);
                    PricePlan plan = new PricePlan(item.optInt("priceId"),
                            (float) item.optDouble("originalPrice"),
                            (float) item.optDouble("presentPrice"),
                            item
                                    .optInt("purchaseDuration"));
                    // The discount is set only when the key exists, so the plan keeps its own
                    // default otherwise.
                    if(item.has("discount")){
                        plan.setDiscount((float) item.optDouble("discount"));
                    }
                    plans.add(plan);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The first load creates the adapter and a horizontal layout. Later loads reuse them and
        // move the adapter's selection back to the first plan.
        if (planAdapter == null) {
            planAdapter = new PlanAdapter(R.layout.item_recycleview_list_purchase_item, plans, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.HORIZONTAL, false);
            planList.setLayoutManager(layoutManager);
            planList.setAdapter(planAdapter);
        } else {
            planAdapter.notifyDataSetChanged();
            planAdapter.selectFirst();
        }

        // An empty list clears the summary with count 0. Otherwise the first plan becomes selected
        // with count 1, and the current coupon survives only if it is usable for that plan.
        if(plans.isEmpty()){
            refreshSummary(null, 0, true);
        }else {
            selectedPlan = plans.get(0);
            refreshSummary(selectedPlan,1,true);
        }
    }

    /**
     * The casts sit inside the try, so an extra of the wrong type is caught and leaves that field
     * as it was.
     */
    public final void initData() {
        plans = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            selectedPosition = intent.getIntExtra("position",0);
            deviceId = intent.getStringExtra("deviceId");
            try{
                selectedCoupon = (Coupon) intent.getSerializableExtra("couponInfo");
                configs = (ArrayList<DeviceConfig>) intent.getSerializableExtra("data");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Requests a coupon refresh up front; every later coupon lookup reads CouponLoader's data.
        CouponLoader.getInstance().refresh();
        if (configs == null){
            configs = new ArrayList<>();
        }
        if(configs.isEmpty()){
            //没有选择则获取所有设备套餐
            for (DeviceConfig config : ConfigRegistry.getConfigs().values()){
                if (config.isShow){
                    configs.add(config);
                }
            }
        }
        // The sort decides the tab order, so the incoming "position" extra indexes the sorted
        // list.
        configs.sort(PurchaseDetailActivity::comparePodType);
        // initViews must run before the repay branch below, because selectPayMethod works on the
        // radio buttons it binds.
        initViews();
        if (intent!=null){
            String orderSn = intent.getStringExtra("orderSn");
            int payMethod = intent.getIntExtra("payMethod",-1);
            LogConfig.logDebug("request rePay payMethod:" + payMethod +" orderSn:" + orderSn);
            // Repay path: both extras are needed. It skips order creation and pays the existing
            // orderSn with the stored method (1 Alipay, 2 WeChat; the radios take 0 and 1).
            if (!TextUtils.isEmpty(orderSn) && payMethod != -1){
                selectPayMethod(payMethod == PayOrderManager.WECHAT_TYPE ? 1 : 0);
                PayOrderManager.requestPayOrder(this,orderSn,payMethod, new PayCallback() {
                    @Override
                    public void onSuccess() {
                        queryCount = 0;
                        pollPayResult(orderSn, 10, 1000);
                    }

                    @Override
                    public void onError(int code,String message) {
                        runOnUiThread(() -> {
                            LoadingDialog.dismiss();
                            ToastUtil.showToast(PurchaseDetailActivity.this,message);
                            OrderListActivity.start(PurchaseDetailActivity.this);
                            PurchaseDetailActivity.this.finish();
                        });
                    }
                });
            }
        }
    }

    /**
     * Binds the views, builds one custom tab per config, and marks the tab at selectedPosition as
     * selected.
     */
    public final void initViews() {
        titleText = findViewById(R.id.tvTitle1);
        contentText1 = findViewById(R.id.tvContent1);
        snText = findViewById(R.id.sn);
        contentText3 = findViewById(R.id.tvContent3);
        priceText = findViewById(R.id.price);
        couponText = findViewById(R.id.couponValue);
        presentPriceText = findViewById(R.id.presentPrice);
        presentPriceLine = findViewById(R.id.presentPriceLine);
        couponText.setOnClickListener(this);
        couponText.setPaintFlags(couponText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        countEdit = findViewById(R.id.countText);
        radioAlipay = findViewById(R.id.radioAlipay);
        radioWechat = findViewById(R.id.radioWechat);
        planList = findViewById(R.id.recycleViewList);
        View line = findViewById(R.id.topLine2Space);
        // The top spacer shows only for new purchases; it is hidden when a deviceId makes this a
        // renewal.
        line.setVisibility(TextUtils.isEmpty(deviceId) ? View.VISIBLE : View.GONE);
        TabLayout tabLayout = findViewById(R.id.tablayout);
        for (int i = 0; i < configs.size(); i++) {
            DeviceConfig config = configs.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            View tabItem = View.inflate(this, R.layout.item_tab_view, null);
            TextView tv = tabItem.findViewById(R.id.tab_text);
            // Removes every "P" from the config name for the tab label.
            tv.setText(config.configName.replace("P", ""));
            tv.setBackgroundResource(DeviceConfig.getBackgroundRes(config.configId));
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, DeviceConfig.getConfigItemIcon(this, config.configId), null);
            tab.setCustomView(tabItem);
            tabLayout.addTab(tab, i == selectedPosition);
        }
        // The listener is attached after all the tabs are added, so building the tabs does not
        // trigger a plan load. The first load comes from the explicit showConfig call at the end.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showConfig(tabLayout.getSelectedTabPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The filter checks what the whole text would become after each edit, not just the
        // inserted characters.
        countEdit.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> filterCount(source, start, end, dest, dstart, dend)});
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or unparsable field is priced as a count of 1. false is passed so
                // refreshSummary does not call setText again from inside the text watcher.
                int temp = 1;
                try {
                    temp = Integer.parseInt(countEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                refreshSummary(selectedPlan, temp, false);
            }
        });
        showConfig(selectedPosition);
    }

    /**
     * Joins the text before the edit point, the inserted text and the text after the replaced
     * range. For example, "99" plus a typed "9" gives 999, which is accepted, while one more "9"
     * gives 9999, which is refused with "". A deletion has an empty source, so returning "" still
     * applies it, and the field can become empty.
     */
    private static CharSequence filterCount(CharSequence source, int start, int end, Spanned dest, int dstart, int dend){
        int count;
        try {
            count = Integer.parseInt(dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
        } catch (NumberFormatException e) {
            return "";
        }
        if (0<=count && count<=999){
//            성공적일 때에는 source 값이 그대로 반환되면서
//            정상적으로 입력됩니다.
            return null;
        }
        return "";
    }

    /**
     * isUpdatePlan true also writes num into countEdit. The text watcher and the coupon popup pass
     * false because the field already holds num.
     */
    public final void refreshSummary(PricePlan plan,int num,boolean isUpdatePlan){
        if(isUpdatePlan){
            countEdit.setText(String.valueOf(num));
        }

//        when update options,check coupon is usable;
        if(selectedCoupon != null && !selectedCoupon.canUse(plan,num)){
            selectedCoupon = null;
        }

        if(selectedCoupon != null){
            couponText.setText(String.format("%s  %s",selectedCoupon.getTitleStr(),selectedCoupon.getValueStr()));
        }else {
            couponText.setText("点击使用优惠券");
        }

        float price;
        if(plan ==null){
            // With no plan the list price shows ¥0, and presentPriceText keeps its previous text.
            priceText.setText(String.format("¥%s",0));
        }else {
            // getPresentPrice is used as the unit price. For 19.9 with a count of 3, the total is 59.7.
            price  = (plan.getPresentPrice()) *num;
            // Formatting with "#.##" and parsing back drops float noise and trailing zeros, so
            // 59.700001 displays as 59.7.
            DecimalFormat format = new DecimalFormat("#.##");
            double p = Double.parseDouble(format.format(price));
            priceText.setText(String.format("¥%s", p));

            // With a coupon, the full total is struck through and the reduced total goes to
            // presentPriceText. With 19.9 × 3 = 59.7, type 1 removes one unit price (39.8), type 2
            // multiplies by the discount (0.8 gives 47.76), and type 3 subtracts the reduction
            // price. Any other type leaves the total unchanged.
            if(selectedCoupon != null){
                presentPriceLine.setVisibility(View.VISIBLE);
                priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                switch (selectedCoupon.getType()){
                    case 1:
                        price -=plan.getPresentPrice();
                        break;
                    case 2:
                        price*= selectedCoupon.getDiscount();
                        break;
                    case 3:
                        price-=selectedCoupon.getReductionPrice();
                        break;
                }
            }else {
                // Without a coupon, presentPriceText still shows the full total and the
                // strike-through flag is cleared.
                presentPriceLine.setVisibility(View.GONE);
                priceText.setPaintFlags(priceText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
            presentPriceText.setText(String.format("¥%s", Double.parseDouble(new DecimalFormat("#.##").format(price))));
        }
    }

    /**
     * The popup window is built once and reused. Its coupon list is rebuilt on every call from the
     * coupons usable with the current plan and the count in the field.
     */
    public final void showCouponPopup() {
        if(couponPopup == null){
            Context context = PurchaseDetailActivity.this;
            PopupHelper.Builder builder = new PopupHelper.Builder(PurchaseDetailActivity.this)
                    .setDimBackground(true);
            @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.popup_view_coupon, null);
            couponPopup = builder.setContentView(view)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(context) * 3 / 5)
                    .create();
        }

        PopupWindow window = couponPopup.getPopupWindow();
        View root = window.getContentView();
        RecyclerView couponListView = root.findViewById(R.id.couponList);
        TextView deleteCoupon = root.findViewById(R.id.couponRemove);
        deleteCoupon.setText(Html.fromHtml("<u>不使用优惠券</u>"));
        View noContentView = root.findViewById(R.id.notContentLayout);
        View couponListArea = root.findViewById(R.id.contentCouponList);
        ArrayList<Coupon> coupons = new ArrayList<>();
        int num = Integer.parseInt(countEdit.getText().toString());
        for (Coupon coupon: CouponLoader.getInstance().getData()){
            if (coupon.canUse(selectedPlan,num)){
                coupons.add(coupon);
            }
        }

        CouponAdapter adapter = new CouponAdapter(R.layout.item_recycleview_coupon_mine,
                coupons);

        couponListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        couponListView.setAdapter(adapter);

        // Both handlers capture this call's coupons list and num, so a selection is priced with
        // the count that was in place when the popup opened.
        adapter.setOnItemClickListener(((adapter1, view, position) -> onCouponSelected(coupons,num,adapter1,view,position)));
        deleteCoupon.setOnClickListener(view -> onCouponCleared(num,view));

        if(coupons.isEmpty()){
            noContentView.setVisibility(View.VISIBLE);
            couponListArea.setVisibility(View.GONE);
        }else {
            noContentView.setVisibility(View.GONE);
            couponListArea.setVisibility(View.VISIBLE);
        }

        couponPopup.showAtLocation(root,Gravity.BOTTOM,0,0);
    }

    /**
     * Applies the tapped coupon and refreshes the summary without rewriting the count field.
     */
    private void onCouponSelected(ArrayList<Coupon> coupons, int num, BaseQuickAdapter<?, ?> adapter1, View view, int position) {
        selectedCoupon = coupons.get(position);
        refreshSummary(selectedPlan,num,false);
        couponPopup.dismissPopup();
    }

    /**
     * Clears the coupon so the summary returns to the undiscounted total.
     */
    private void onCouponCleared(int num, View view) {
        selectedCoupon = null;
        refreshSummary(selectedPlan,num,false);
        couponPopup.dismissPopup();
    }

    public final void submitOrder(PricePlan plan) {
        if (plan==null){
            ToastUtil.showToast(PurchaseDetailActivity.this,"请选择一个套餐购买");
            return;
        }
        // A renewal always orders 1, whatever the field holds. A new purchase parses the field,
        // and a parse failure leaves 0, which the next check rejects.
        int num = 1;
        boolean isRenewal = !TextUtils.isEmpty(deviceId);
        if (!isRenewal) {
            num = 0;
            try {
                num = Integer.parseInt(countEdit.getText().toString());
            } catch (NumberFormatException e) {
            }
        }
        if(num == 0){
            ToastUtil.showToast(PurchaseDetailActivity.this,"设备数量为0");
            return;
        }
        if(!radioWechat.isChecked() && !radioAlipay.isChecked()){
            ToastUtil.showToast(PurchaseDetailActivity.this,"请选择一种支付方式");
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("priceId", plan.getPriceId());
        param.put("count",num);
        if (isRenewal){
            param.put("deviceId",deviceId);
        }
        if (selectedCoupon != null){
            param.put("voucherId",selectedCoupon.getId());
        }

        HttpClient.getInstance().request("https://www.store.example/api/app/order/generateOrder", param, new HttpCallback() {
            @Override
            public void onStart(Request request) {
                // The dialog cannot be cancelled. The success path leaves it open through payment
                // and polling, and the later callbacks dismiss it.
                LoadingDialog.showCancelable(PurchaseDetailActivity.this,false);
            }

            @Override
            public void onSuccess(CommonResult result) {
                if (!result.isSuccess()) {
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(PurchaseDetailActivity.this, result.getStatus().toString());
                    return;
                }
//                清理优惠券缓存
                if (selectedCoupon != null) {
                    CouponLoader.getInstance().removeCoupon(selectedCoupon);
                }
                String orderSn;
                try {
                    // The order number is read from the first data element. If that fails, an
                    // empty string is still passed on to requestPayOrder.
                    orderSn =  result.getData().getJSONObject(0).optString("orderSn");
                }catch (Exception e){
                    e.printStackTrace();
                    orderSn = "";
                }
                // WeChat is the default; Alipay is used only when its radio is checked.
                int payType = PayOrderManager.WECHAT_TYPE;
                if (radioAlipay.isChecked()){
                    payType = PayOrderManager.ALIPAY_TYPE;
                }
                // Copied into a local that never changes so the anonymous callback can capture it.
                String payOrderSn = orderSn;
                PayOrderManager.requestPayOrder(PurchaseDetailActivity.this, orderSn, payType, new PayCallback() {
                    @Override
                    public void onSuccess() {
                        queryCount = 0;
                        pollPayResult(payOrderSn, 10, 1000);
                    }
                    @Override
                    public void onError(int code, String message) {
                        runOnUiThread(() -> {
                            LoadingDialog.dismiss();
                            ToastUtil.showToast(PurchaseDetailActivity.this,message);
                            OrderListActivity.start(PurchaseDetailActivity.this);
                            PurchaseDetailActivity.this.finish();
                        });
                    }
                });
            }

            @Override
            public void onFailure(Request request, int errorCode, CommonResult result) {
                LoadingDialog.dismiss();
                // Status code 99 goes to the account manager's expired-login handler instead of
                // showing a toast.
                if (result.getStatus().code == 99){
                    AccountManager.getInstance().handleLoginExpired(PurchaseDetailActivity.this, result.toString());
                    return;
                }
                ToastUtil.showToast(PurchaseDetailActivity.this, errorCode + " " + result.getStatus().message);
            }
        });
    }

    /**
     * Sends configId as a string. An unsuccessful result still passes its data to updatePlans, and
     * a transport failure calls updatePlans(null), which clears the list.
     */
    public final void loadPlans(int configId) {
        Map<String, Object> param = new HashMap<>();
        param.put("configId", String.valueOf(configId));
        HttpClient.getInstance().request("https://www.store.example/api/app/device/getDevicePriceList", param, new HttpCallback() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onSuccess(CommonResult result) {
                if (!result.isSuccess()) {
                    ToastUtil.showToast(PurchaseDetailActivity.this, result.getStatus().toString());
                }
                updatePlans(result.getData());
            }

            @Override
            public void onFailure(Request request, int errorCode, CommonResult result) {
                if (result.getStatus().code == 99){
                    AccountManager.getInstance().handleLoginExpired(PurchaseDetailActivity.this, result.toString());
                    return;
                }
                ToastUtil.showToast(PurchaseDetailActivity.this, errorCode + " " + result.getStatus().message);
                updatePlans(null);
            }
        });
    }

    /**
     * Each call queries the order once. Status 6 ends the run; any other outcome waits sleepTime
     * ms on the callback's thread and queries again until queryCount reaches maxRetryTimes. With
     * 10 and 1000 that is up to 11 requests and 10 one-second waits.
     */
    public final void pollPayResult(String orderSn, int maxRetryTimes, int sleepTime) {
        Map<String, Object> param = new HashMap<>();
        param.put("orderSn", orderSn);
        HttpClient.getInstance().request("https://www.store.example/api/app/order/getOrderInfo", param, new HttpCallback() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onSuccess(CommonResult result) {
                if (!result.isSuccess() || !result.hasData()) {
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(PurchaseDetailActivity.this, result.getStatus().toString());
                    return;
                }
                try {
                    Order order = Order.fromJson(result.getData().getJSONObject(0));
                    LogConfig.logDebug("requestQueryPay result status:" + order.getStatus() + "  queryTimes:" + queryCount);
                    if (order.getStatus() == 6) {
                        // A new purchase reloads the device list before moving on, while a renewal
                        // goes straight to the main screen.
                        if (TextUtils.isEmpty(deviceId)) {
                            // Passes the current data size of group loader 0. Both callbacks end
                            // on the main screen, but onFinished waits 1000 ms on titleText's
                            // handler first.
                            DeviceListFetcher.loadDevices(PhoneGroupLoader.getInstance().getLoader(0).getDataSize(), true, new DeviceListFetcher.LoadCallback() {
                                @Override
                                public void onNeedReload() {
                                    LogConfig.logDebug("onChange");
                                    LoadingDialog.dismiss();
                                    ToastUtil.showToast(PurchaseDetailActivity.this, getString(R.string.payed_add_phone_success));
                                    MainActivity.start(PurchaseDetailActivity.this, true);
                                    PurchaseDetailActivity.this.finish();
                                }

                                @Override
                                public void onFinished() {
                                    LogConfig.logDebug("onFailed");
                                    titleText.postDelayed(() -> {
                                        LoadingDialog.dismiss();
                                        ToastUtil.showToast(PurchaseDetailActivity.this, getString(R.string.payed_add_phone_success));
                                        MainActivity.start(PurchaseDetailActivity.this, true);
                                        PurchaseDetailActivity.this.finish();
                                    }, 1000);
                                }
                            });
                        } else {
                            LoadingDialog.dismiss();
                            ToastUtil.showToast(PurchaseDetailActivity.this, getString(R.string.payed_renew_phone_success));
                            MainActivity.start(PurchaseDetailActivity.this, true);
                            PurchaseDetailActivity.this.finish();
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (queryCount >= maxRetryTimes) {
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(PurchaseDetailActivity.this, "购买失败");
                    OrderListActivity.start(PurchaseDetailActivity.this);
                    finish();
                    return;
                }
                queryCount++;
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pollPayResult(orderSn, maxRetryTimes, sleepTime);
            }

            @Override
            public void onFailure(Request request, int errorCode, CommonResult result) {
                // A transport failure ends polling with only a toast and stays on this screen.
                LoadingDialog.dismiss();
                ToastUtil.showToast(PurchaseDetailActivity.this, errorCode + " " + result.getStatus().message);
            }
        });
    }

    /**
     * 0 checks Alipay and 1 checks WeChat, and both radios are set explicitly so at most one stays
     * checked. Any other value clears both, and submitOrder then refuses to submit.
     */
    public final void selectPayMethod(int method) {
        switch (method) {
            case 1:
                radioAlipay.setChecked(false);
                radioWechat.setChecked(true);
                break;
            case 0:
                radioAlipay.setChecked(true);
                radioWechat.setChecked(false);
                break;
            default:
                radioAlipay.setChecked(false);
                radioWechat.setChecked(false);
        }
    }

    /**
     * Returns the first coupon in the loader's order that is usable with a count of 1, or null if
     * none is.
     */
    public final Coupon findUsableCoupon(PricePlan plan) {
        for (Coupon coupon : CouponLoader.getInstance().getData()){
            if(coupon.canUse(plan,1)){
                return coupon;
            }
        }
        return null;
    }

    /**
     * Reads labelList entries 0, 2, 3 and 4, so each config needs at least five labels. The plan
     * list then reloads asynchronously for the config's id.
     */
    public final void showConfig(int position) {
        selectedPosition = position;
        DeviceConfig config = configs.get(position);
        String[] itemNames = config.labelList;
        titleText.setText(itemNames[0]);
        contentText1.setText(itemNames[2]);
        snText.setText(itemNames[4]);
        contentText3.setText(itemNames[3]);
        loadPlans(config.configId);
    }

}
