/*
 * Fetches the voucher list through the shared HTTP client using the inherited DataLoader
 * machinery, turning each JSON item into a Coupon; one shared instance is exposed, though the
 * constructor stays public.
 */
package app.format;

import org.json.JSONObject;

import app.data.DataLoader;
import app.device.Coupon;
import app.net.HttpClient;

/**
 * Loads the user's vouchers.
 */
public class CouponLoader extends DataLoader<Coupon> {

    public static final CouponLoader INSTANCE = new CouponLoader();

    public CouponLoader() {
        super("https://www.service.example/api/app/cdkInfo/getVoucherList", 500);
        this.tag = "<<CouponLoader>> ";
        this.setRequester(HttpClient.getInstance());
    }

    public void removeCoupon(Coupon coupon) {
        if (this.dataList.contains(coupon)) {
            this.dataList.remove(coupon);
        }
    }

    public static CouponLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean needsUpdate(Coupon backendObject) {
        return true;
    }

    @Override
    public Coupon parseItem(JSONObject json) {
        return Coupon.parseVolc(json);
    }
}
