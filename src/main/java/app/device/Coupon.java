/*
 * Holds one coupon parsed from a JSON object by parseVolc, answers whether it applies to a price
 * plan, and builds its display strings. The type field drives behaviour: types 1 and 4 are
 * device-style coupons labelled from defaultPriceId, type 2 shows a discount, and type 3 is a
 * threshold reduction checked in canUse. adapterPriceIdList limits which plan price ids the coupon
 * applies to, and an empty array means no limit. Identity is the id alone, so equality and hashing
 * ignore every other field.
 */
package app.device;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.format.ConfigRegistry;
import app.util2.CommonUtil;
import app.util2.LogConfig;

public class Coupon implements Serializable {
    /**
     * Starts at 1, and parseVolc also defaults it to 1, so a coupon with no discount value reads
     * as 1 rather than 0; getValueStr would then show 10 × 1 = "10.0折".
     */
    private float discount = 1;
        private float conditionPrice;
        private float reductionPrice;
        private int podNum;
        /**
         * Starts as an empty array rather than null, so canUse, getTitleStr and parseVolc can read
         * its length without a null check.
         */
        private int[] adapterPriceIdList = new int[0];
        private int defaultPriceId;
        private String description;
        private int durationDays;
        private int id;
        private long createdTime;
        private long updatedTime;
        private String expiredTypeEnum;
        private long expiredTime;
        private int expiredType;
        private int type;

        /**
         * Missing keys fall back to org.json defaults: 0 for numbers and an empty string for
         * strings, except discount and podNum, which default to 1.
         */
        public static Coupon parseVolc(JSONObject jsonObject){
                Coupon coupon = new Coupon();
                JSONArray jsonArray = jsonObject.optJSONArray("adapterPriceIdList");
                // When the key is absent, the empty array from the field initializer stays in
                // place, so the coupon has no price-id limit.
                if(jsonArray!=null){
                        coupon.adapterPriceIdList = new int[jsonArray.length()];
                        for(int i=0;i<jsonArray.length();i++)
                                coupon.adapterPriceIdList[i] =  jsonArray.optInt(i);
                }
                // defaultPriceId is read only when the list is non-empty, and it defaults to the
                // list's first entry. For example, [12030, 12090] with no defaultPriceId key gives
                // 12030. With an empty list the field stays 0, even if the key is present.
                if(coupon.adapterPriceIdList.length>0)
                        coupon.defaultPriceId = jsonObject.optInt("defaultPriceId",coupon.adapterPriceIdList[0]);
                coupon.id = jsonObject.optInt("id");
                coupon.createdTime = jsonObject.optLong("createdTime");
                coupon.description = jsonObject.optString("description");
                coupon.discount = (float)jsonObject.optDouble("discount",1);
                coupon.conditionPrice = (float) jsonObject.optDouble("conditionPrice", 0);
                coupon.reductionPrice = (float) jsonObject.optDouble("reductionPrice", 0);
                coupon.durationDays = jsonObject.optInt("durationDays");
                coupon.expiredTime = jsonObject.optLong("expiredTime");
                coupon.expiredType = jsonObject.optInt("expiredType");
                coupon.expiredTypeEnum = jsonObject.optString("expiredTypeEnum");
                coupon.type = jsonObject.optInt("type");
                // podNum defaults to 1, not 0, when the key is missing.
                coupon.podNum = jsonObject.optInt("podNum",1);
                coupon.updatedTime = jsonObject.optLong("updatedTime");
                return coupon;
        }


        /**
         * An empty adapterPriceIdList places no restriction. Otherwise plan.getPriceId() must
         * appear in the list.
         */
        public boolean canUse(PricePlan plan, int consumeCount){
                // plan must not be null, because it is dereferenced here before any check.
                LogConfig.logDebug("canUse:"+plan.getPriceId()+" number:"+consumeCount);
                boolean contains = false;
                if(adapterPriceIdList.length>0){
                        // A linear scan that stops at the first matching price id.
                        for(int i : adapterPriceIdList){
                                if(i==plan.getPriceId()){
                                        contains = true;
                                        break;
                                }
                        }
                        if(!contains)
                                return false;
                }
                // For type 3, getPresentPrice() times consumeCount must reach conditionPrice. Example:
                // 20 × 3 = 60 passes a threshold of 50. Reaching the threshold exactly also
                // passes.
                if(type==3){//满减券
                        return !(plan.getPresentPrice()*consumeCount < conditionPrice);
                }

                // Types other than 3 have no spending threshold, so they pass once the price-id
                // check is met.
                return true;
        }

        @Override
        public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                Coupon coupon = (Coupon) o;
                // Only id is compared, so two coupons parsed from separate responses with the same
                // id are equal, and hash-based collections treat them as one; hashCode hashes the
                // same single field to stay consistent.
                return Objects.equals(id, coupon.getId());
        }

        @Override
        public int hashCode() {
                return Objects.hash(id);
        }

        /**
         * 概要
         */
        public String getTitleStr(){
                String titleStr = "";
                // An unlisted type leaves the empty string. Types 1 and 4 name the configuration
                // by defaultPriceId / 1000; for example, 12030 passes 12 to
                // ConfigRegistry.getConfigName.
                switch (type){
                        case 1:
                                titleStr = "设备券("+ConfigRegistry.getConfigName(defaultPriceId/1000)+")";
                                break;
                        case 2:
                                // Follows the same rule as canUse: an empty list is labelled
                                // general (通用), and any entries make it restricted (限定).
                                if(adapterPriceIdList.length==0)
                                        titleStr = "折扣券(通用)";
                                else
                                        titleStr = "折扣券(限定)";
                                break;
                        case 3:
                                if(adapterPriceIdList.length==0)
                                        titleStr = "满减券(通用)";
                                else
                                        titleStr = "满减券(限定)";
                                break;
                        case 4:
                                titleStr = "批量券("+ConfigRegistry.getConfigName(defaultPriceId/1000)+")";
                                break;
                }
                return titleStr;
        }
        /**
         * 详细
         */
        public String getValueStr(){
                String valueStr = "";
                switch (type){
                        case 1:
                                // Types 1 and 4 both describe defaultPriceId through
                                // CommonUtil.describeCardType. Type 4 adds the pod count, so
                                // podNum 3 ends the text with "-3台".
                                valueStr = CommonUtil.describeCardType(defaultPriceId);
                                break;
                        case 2:
                                // Float concatenation keeps the decimal: a discount of 0.8 gives
                                // 10 × 0.8 = 8.0, shown as "8.0折".
                                valueStr = ""+(10*getDiscount())+"折";
                                break;
                        case 3:
                                // A reductionPrice of 5 is shown as "¥5.0".
                                valueStr = "¥"+reductionPrice;
                                break;
                        case 4:
                                valueStr = CommonUtil.describeCardType(defaultPriceId)+"-"+getPodNum()+"台";
                                break;
                }
                return valueStr;
        }

        /**
         * 限定可以使用的priceId数组，为空时不限定
         * @return priceId数组
         */
        public int[] getAdapterPriceIdList() {
                // Returns the field's own array, so writing into it changes this coupon's price-id
                // limit.
                return adapterPriceIdList;
        }


        /**
         * 满减券时的消费门槛
         * @return 限定消费最低价格
         */
        public float getConditionPrice() {
                return conditionPrice;
        }

        /**
         * 优惠券创建时间
         */
        public long getCreatedTime() {
                return createdTime;
        }

        /**
         * 只有设备券/批量券时需要
         */
        public int getDefaultPriceId() {
                return defaultPriceId;
        }

        /**
         * 优惠券描述
         */
        public String getDescription() {
                return description;
        }


        /**
         * 当type为2时，表示折扣值
         * @return 折扣
         */
        public float getDiscount() {
                return discount;
        }

        public int getDurationDays() {
                return durationDays;
        }

        /**
         * 优惠券过期时间
         */
        public long getExpiredTime() {
                return expiredTime;
        }

        public int getExpiredType() {
                return expiredType;
        }

        public String getExpiredTypeEnum() {
                return expiredTypeEnum;
        }

        /**
         * 券id
         */
        public int getId() {
                return id;
        }

        /**
         * type为4时出现，表示批次券的台券数量
         * @return 台数
         */
        public int getPodNum() {
                return podNum;
        }

        /**
         * type为3时出现，表示满减的价格
         * @return 减免价格
         */
        public float getReductionPrice() {
                return reductionPrice;
        }

        /**
         * 1：设备券 2：折扣券 3：满减券 4：批量券
         */
        public int getType() {
                return type;
        }

        /**
         * 优惠券更新时间
         */
        public long getUpdatedTime() {
                return updatedTime;
        }

        public boolean isDeviceCoupon(){
                // True only for types 1 and 4, the same two types whose title and value text come
                // from defaultPriceId.
                return type==1||type==4;
        }

        public void setAdapterPriceIdList(int[] adapterPriceIdList) {
                // Must not be null, because canUse and getTitleStr read its length; an empty array
                // removes the limit.
                this.adapterPriceIdList = adapterPriceIdList;
        }

        public void setConditionPrice(float conditionPrice) {
                this.conditionPrice = conditionPrice;
        }

        public void setCreatedTime(long createdTime) {
                this.createdTime = createdTime;
        }

        public void setDefaultPriceId(int defaultPriceId) {
                this.defaultPriceId = defaultPriceId;
        }

        public void setDescription(String description) {
                this.description = description;
        }

        public void setDiscount(float discount) {
                this.discount = discount;
        }

        public void setDurationDays(int durationDays) {
                this.durationDays = durationDays;
        }

        public void setExpiredTime(long expiredTime) {
                this.expiredTime = expiredTime;
        }

        public void setExpiredType(int expiredType) {
                this.expiredType = expiredType;
        }

        public void setExpiredTypeEnum(String expiredTypeEnum) {
                this.expiredTypeEnum = expiredTypeEnum;
        }

        public void setId(int id) {
                this.id = id;
        }

        public void setPodNum(int podNum) {
                this.podNum = podNum;
        }

        public void setReductionPrice(float reductionPrice) {
                this.reductionPrice = reductionPrice;
        }

        public void setType(int type) {
                this.type = type;
        }

        public void setUpdatedTime(long updatedTime) {
                this.updatedTime = updatedTime;
        }


}
