/*
 * Holds one payment order's fields, offers a static parse entry point and a check on pay_price,
 * and is Parcelable together with its nested RetOther and the RetWeixinModel it refers to.
 * writeToParcel and the Parcel constructor move ten values in matching order and hand ret_other
 * and ret_weixin to their own parceling. Any field added on one side must be added on the other at
 * the same position. RetOther tracks pay_type separately; it defaults to 0 and isWXPay() reads it.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;

public class PayModel implements Parcelable {
    public String ret_alipay;
    public String ret_suning;
    public String order_no;// 订单编号
    public RetOther ret_other;
    public String type;
    public RetWeixinModel ret_weixin;
    public String price;// 订单的金额
    public String result_url;
    public boolean has_pay;
    public String pay_price;

    public String pay_plat; //支付平台

    /**
     * Calls Lang.b(pay_price) first. Lang.a with "0" and pay_price runs only if that returns true,
     * and the method returns true only when both do.
     */
    public boolean isNonePayOrder() {
        return Lang.b(pay_price) && Lang.a((Object) "0", (Object) pay_price);
    }

    public String getPay_plat() {
        return pay_plat;
    }

    public void setPay_plat(String pay_plat) {
        this.pay_plat = pay_plat;
    }

    public void setRet_weixin(RetWeixinModel ret_weixin) {
        this.ret_weixin = ret_weixin;
    }

    public void setRet_alipay(String ret_alipay) {
        this.ret_alipay = ret_alipay;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setRet_other(RetOther ret_other) {
        this.ret_other = ret_other;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setResult_url(String result_url) {
        this.result_url = result_url;
    }

    /**
     * A null or empty string returns null without calling AppUtils.b; otherwise the result of
     * AppUtils.b for PayModel.class is returned as is.
     */
    public static PayModel parse(String string) {
        return TextUtils.isEmpty(string) ? null : AppUtils.b(string, PayModel.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ret_suning is written last, after pay_price, although it is declared second; the
        // constructor also reads it last.
        dest.writeString(this.ret_alipay);
        dest.writeString(this.order_no);
        // Nested objects go through writeParcelable, and the constructor reads each back with its
        // own class's loader.
        dest.writeParcelable(this.ret_other, flags);
        dest.writeString(this.type);
        dest.writeParcelable(this.ret_weixin, flags);
        dest.writeString(this.price);
        dest.writeString(this.result_url);
        // has_pay is written as 1 or 0 and restored with readByte() != 0.
        dest.writeByte(this.has_pay ? (byte) 1 : (byte) 0);
        dest.writeString(this.pay_price);
        dest.writeString(this.ret_suning);
    }

    public PayModel() {
    }

    protected PayModel(Parcel in) {
        this.ret_alipay = in.readString();
        this.order_no = in.readString();
        this.ret_other = in.readParcelable(RetOther.class.getClassLoader());
        this.type = in.readString();
        this.ret_weixin = in.readParcelable(RetWeixinModel.class.getClassLoader());
        this.price = in.readString();
        this.result_url = in.readString();
        this.has_pay = in.readByte() != 0;
        this.pay_price = in.readString();
        this.ret_suning = in.readString();
    }

    public static final Creator<PayModel> CREATOR = new Creator<PayModel>() {
        @Override
        public PayModel createFromParcel(Parcel source) {
            return new PayModel(source);
        }

        @Override
        public PayModel[] newArray(int size) {
            return new PayModel[size];
        }
    };

    /**
     * Payment sub-result parceled as ints and strings, with pay_type written between type and
     * code.
     */
    public static class RetOther implements Parcelable {
        public int status;
        public String token_id;
        public String app_id;
        public String out_order_no;
        public String pay_url;
        public int type;
        public int code;

        /**
         * Starts at 0, so isWXPay() is true for a new RetOther until setPay_type gives another
         * value; pay_type is parceled, so the value set survives a round trip.
         */
        private int pay_type = 0;

        public int getPay_type() {
            return pay_type;
        }

        public void setPay_type(int pay_type) {
            this.pay_type = pay_type;
        }

        /**
         * Only pay_type 0 counts; for example, pay_type 1 returns false.
         */
        public boolean isWXPay() {
            return pay_type == 0;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setToken_id(String token_id) {
            this.token_id = token_id;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.status);
            dest.writeString(this.token_id);
            dest.writeString(this.app_id);
            dest.writeString(this.out_order_no);
            dest.writeString(this.pay_url);
            dest.writeInt(this.type);
            dest.writeInt(this.pay_type);
            dest.writeInt(this.code);
        }

        public RetOther() {
        }

        /**
         * Reads status, token_id, app_id, out_order_no, pay_url, type, pay_type and code in write
         * order; reading pay_type before type would silently swap the two ints.
         */
        protected RetOther(Parcel in) {
            this.status = in.readInt();
            this.token_id = in.readString();
            this.app_id = in.readString();
            this.out_order_no = in.readString();
            this.pay_url = in.readString();
            this.type = in.readInt();
            this.pay_type = in.readInt();
            this.code = in.readInt();
        }

        /**
         * Static CREATOR used by readParcelable in PayModel's constructor to rebuild ret_other.
         */
        public static final Creator<RetOther> CREATOR = new Creator<RetOther>() {
            @Override
            public RetOther createFromParcel(Parcel source) {
                return new RetOther(source);
            }

            @Override
            public RetOther[] newArray(int size) {
                return new RetOther[size];
            }
        };
    }
}
