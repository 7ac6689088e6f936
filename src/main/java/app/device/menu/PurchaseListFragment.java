/*
 * Lists the device configurations marked for display and lets the user open a purchase detail
 * screen for a tapped row, or a web page for custom orders. The view is inflated once and cached,
 * but loadItems rebuilds the list from ConfigRegistry on every onCreateView, so configs changed
 * since the last visit show up. The filtered items list goes both to the adapter and, with the
 * tapped position, to the detail screen.
 */
package app.device.menu;

import app.adapter.PurchaseAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syravo.vephone.R;
import com.syravo.vephone.activities.PurchaseDetailActivity;
import com.syravo.vephone.activities.WebViewActivity;

import java.util.ArrayList;

import app.base.BaseFragment;
import app.device.DeviceConfig;
import app.format.ConfigRegistry;
import app.update.UpdateChecker;
import app.net.AccountManager;
import app.util2.LogConfig;

public class PurchaseListFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener{
    public final ArrayList<DeviceConfig> items = new ArrayList<>();
    @Nullable
    public View rootView;
    public PurchaseAdapter listAdapter;

    /**
     * Stores the host activity through setActivity before attachment, because onCreateView builds
     * the adapter from that activity field.
     */
    public static PurchaseListFragment newInstance(Activity activity) {
        PurchaseListFragment fragment = new PurchaseListFragment();
        fragment.setArguments(new Bundle());
        fragment.setActivity(activity);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.frag_main_purchase_list, container, false);
            ListView listView = rootView.findViewById(R.id.v_list);
            listView.setAdapter(listAdapter = new PurchaseAdapter(activity));
            listView.setOnItemClickListener(this);
            rootView.findViewById(R.id.v_custom).setOnClickListener(this);
        }
        // Runs outside the null check so the list is rebuilt on every view creation; listAdapter
        // already exists by then, because it is created on the first inflate.
        loadItems();

        return rootView;
    }

    public final void loadItems() {
        // Clearing first keeps repeated calls from adding each config twice.
        items.clear();
        // Row order follows the iteration order of the registry map's values, keeping only configs
        // whose isShow flag is set.
        for (DeviceConfig conf : ConfigRegistry.getConfigs().values()) {
            // 产品显示过滤
            if (conf.isShow) {
                items.add(conf);
            }
        }
        listAdapter.setItems(items);
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.v_custom) {
            String url = String.format("%s?token=%s&osType=%s&devVersion=%s", "https://www.service-host.example/webapp/purchaseCustomizationCode",
                    AccountManager.getInstance().token, 1, UpdateChecker.getInstance().getVersionCode());
            // 自定义服务器地址
            EditText customUrl = rootView.findViewById(R.id.v_custom_url);
            String etStr = customUrl.getText().toString();
            // The same override as on the account screen: a visible, non-empty custom address
            // replaces the fixed https host with an http one. Both URL forms contain '?', so the
            // substring cut in the log line below always finds it.
            if (customUrl.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(etStr)) {
                url = String.format("http://%s/webapp/purchaseCustomizationCode?token=%s&osType=%s&devVersion=%s", customUrl.getText(),
                        AccountManager.getInstance().token, 1, UpdateChecker.getInstance().getVersionCode());
            }
            // 日志中不输出 token 等查询参数
            LogConfig.logDebug("url:" + url.substring(0, url.indexOf('?')));
            WebViewActivity.startFullScreen(activity, true, url);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hands the detail screen the whole filtered list and the tapped index, so it can start
        // from that product.
        PurchaseDetailActivity.startWithDevices(activity, items, position, "");
    }
}
