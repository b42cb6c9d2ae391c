package pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import config.Config;

import java.io.IOException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import task.MyTask;

@NBSInstrumented
public class Pay {

	public static int type;
	public static JSONObject mJson;
	public static IWXAPI msgApi;

	public static void startPay(Activity mActivity,String json_pay){
		// type = 0:微信app支付;1:微信H5支付;
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(json_pay);
			if("0".equals(json.optString("status"))){
				if(json.isNull("type")){
					startJsPay(json.optString("out_order_no"), "", 7,json.optString("pay_url"),"",mActivity);
					return;
				}
				switch (json.optInt("type")) {
					case 0:
						startJsPay(json.optString("out_order_no"), json.optString("token_id"), 0, "", json.optString("app_id"), mActivity);
						break;
					case 1:
						if(json.isNull("type")){
							startJsPay(json.optString("out_order_no"), json.optString("token_id"), 1, "", json.optString("app_id"), mActivity);
						}else{
							startJsPay(json.optString("out_order_no"), json.optString("pay_url"), 1, "", json.optString("app_id"), json.getInt("code"), mActivity);
						}
						break;
					case 2:
						startJsPay(json.optString("out_order_no"), "", 2, json.optString("pay_url"), "", mActivity);
						break;
					case 3:
						startJsPay(json.optString("out_order_no"), "", 3, json.optString("pay_url"), "", mActivity);
						break;
					case 4:
						startJsPay(json.optString("out_order_no"), "", 4, json.optString("pay_url"), "", mActivity);
						break;
					case 5:
						startJsPay(json.optString("out_order_no"), json.optString("token_id"), 5, "", json.optString("app_id"), mActivity);
						break;
					case 6:
						startJsPay(json.optString("out_order_no"), "", 6, json.optString("pay_url"), "", mActivity);
						break;
					case 7:
						startJsPay(json.optString("out_order_no"), "", 7, json.optString("pay_url"), "", mActivity);
						break;
					case 8:
						startJsPay("", "", 8, json.getJSONObject("pay_url"), "", mActivity);
						startJsPay("", json.optString("tn"), mActivity);
						break;
					case 10:
						startJsPay("", json.optString("tn"), mActivity);
						break;
				}
			}
			if("1001".equals(json.optString("status"))){
				Toast.makeText(mActivity,
						"参数为空!",
						Toast.LENGTH_SHORT).show();
			}
			if("1002".equals(json.optString("status"))){
				Toast.makeText(mActivity,
						"商户号与产品号不匹配",
						Toast.LENGTH_SHORT).show();
			}
			if("1000".equals(json.optString("status"))){
				Toast.makeText(mActivity,
						"未知错误，请重新请求!",
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析支付页面后跳转
	 */
	private static void startJsPay(String out_trade_no,String pay_url,int type,String code,String wx_app_id,int code_type,Activity mActivity){
		if("0".equals(type)){
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(pay_url));
			mActivity.startActivity(intent);
		}else{
			switch (code_type) {
				case 0:
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(wft(pay_url)));
					mActivity.startActivity(intent);
					break;
				case 1:
					Intent intent1 = new Intent();
					intent1.setAction("android.intent.action.VIEW");
					intent1.setData(Uri.parse(pf(pay_url)));
					mActivity.startActivity(intent1);
					break;
				case 2://腾讯二次跳转
					Intent intent2 = new Intent();
					intent2.setAction("android.intent.action.VIEW");
					intent2.setData(Uri.parse(pfbj(pay_url)));
					mActivity.startActivity(intent2);
					break;
				case 3://腾讯二次跳转
					Intent intent3 = new Intent();
					intent3.setAction("android.intent.action.VIEW");
					intent3.setData(Uri.parse(ms(pay_url)));
					mActivity.startActivity(intent3);
					break;
			}
		}
	}

	/**
	 * 微信，支付，统一跳转页面
	 */
	public static void startJsPay(final String out_trade_no, String token, int type, String code, String wx_app_id, final Activity mActivity){
		switch (type) {
			case 0://微信app支付
				RequestMsg msg = new RequestMsg();
				msg.setTokenId(token);
				msg.setOutTradeNo(out_trade_no);
				msg.setAppId(wx_app_id);
				msg.setTradeType(MainApplication.WX_APP_TYPE);
				PayPlugin.unifiedAppPay(mActivity, msg);
				break;
			case 1://微信H5支付
				RequestMsg msg1 = new RequestMsg();
				msg1.setTokenId(token);
				msg1.setOutTradeNo(out_trade_no);
				msg1.setTradeType(MainApplication.PAY_WX_WAP);
				PayPlugin.unifiedH5Pay(mActivity, msg1);
				break;
			case 2:
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(code));
				mActivity.startActivity(intent);
				break;
			case 3:
				Intent intent2 = new Intent();
				intent2.setAction("android.intent.action.VIEW");
				intent2.setData(Uri.parse(code));
				mActivity.startActivity(intent2);
				break;
			case 4://支付宝支付
				if(checkAliPayInstalled(mActivity)){
					Intent intent3 = new Intent();
					intent3.setAction("android.intent.action.VIEW");
					intent3.setData(Uri.parse(code));
					mActivity.startActivity(intent3);
				}else{
					new MyTask().execute(out_trade_no);
					Toast.makeText(mActivity, "您尚未安装支付宝客户端，请安装后重试!", Toast.LENGTH_SHORT).show();
				}

				break;
			case 5://新api支付宝支付
				RequestMsg msg2 = new RequestMsg();
				msg2.setTokenId(token);
				msg2.setTradeType(MainApplication.PAY_NEW_ZFB_WAP);
				PayPlugin.unifiedH5Pay(mActivity, msg2);
				break;
			case 6://支付宝支付
				if(checkAliPayInstalled(mActivity)){
					Intent intent4 = new Intent();
					intent4.setAction("android.intent.action.VIEW");
					intent4.setData(Uri.parse(code));
					mActivity.startActivity(intent4);
				}else{
					new MyTask().execute(out_trade_no);
					Toast.makeText(mActivity, "您尚未安装支付宝客户端，请安装后重试!", Toast.LENGTH_SHORT).show();
				}

				break;
			case 7:
				if(-1 != code.indexOf("params")){
					try {
						final String tradeNo = NBSJSONObjectInstrumentation.init(code).optString("params");
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								PayTask alipay = new PayTask(mActivity);
								alipay.pay(tradeNo,true);
							}
						};
						Thread payThread = new Thread(payRunnable);
						payThread.start();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Intent intent6 = new Intent();
					intent6.setAction("android.intent.action.VIEW");
					intent6.setData(Uri.parse(code));
					mActivity.startActivityForResult(intent6,0);
				}
				break;
		}
	}

	/**
	 * 微信app支付方式
	 */
	public static void startJsPay(String out_trade_no,String token,int pay_type,JSONObject json,String cardTyp,Activity mActivity){
		String appId = json.optString("app_id");
		Config.APP_ID = appId;
		msgApi = WXAPIFactory.createWXAPI(mActivity, appId);
		PayReq request = new PayReq();
		request.appId = appId;
		request.partnerId = json.optString("mch_id");
		request.prepayId= json.optString("prepay_id");
		request.packageValue = "Sign=WXPay";
		request.nonceStr= json.optString("nonce_str");
		request.timeStamp= json.optString("timestamp");
		request.sign= json.optString("sign");
		msgApi.sendReq(request);
	}

	/**
	 * 调起支付
	 */
	public static void startJsPay(final String out_trade_no, String tradeNo,Activity mActivity){
		com.cardinfolink.a.a_2.a(mActivity,tradeNo);
	}

	/**
	 * 判断用户是否安装了支付宝客户端
	 */
	public static boolean checkAliPayInstalled(Context context) {
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		return componentName != null;
	}

	/**
	 * 获取页面中id为cli的链接
	 */
	public static String wft(String url){
		Connection connect = Jsoup.connect(url);
		Document htmlDocument = null;
		try {
			htmlDocument = connect.get();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Element metaElement = htmlDocument.getElementById("cli");
		String href = metaElement.attr("href");
		System.out.println(href);
		return href;
	}

	/**
	 * 逐级解析跳转，获取最终支付url
	 */
	public static String pf(String url){
		Connection connect = Jsoup.connect(url);
		Document htmlDocument = null;
		try {
			htmlDocument = connect.get();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String href1 = htmlDocument.getElementsByTag("script").toString();
		String href2 = href1.substring(href1.indexOf("location.href=") + "location.href=".length() + 1, href1.indexOf("</script>")).trim();
		String of = href2.substring(0, href2.length() - 2);
		System.out.println(of);

		Connection connect1 = Jsoup.connect(of);
		connect1.header("referer",url);
		connect1.header("host","payh5.bbnpay.com");
		Document htmlDocument1 = null;
		try {
			htmlDocument1 = connect1.get();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String href11 = htmlDocument1.getElementsByTag("script").toString();
		String href22 = href11.substring(href11.indexOf("location.href=") + "location.href=".length() + 1, href11.indexOf("</script>")).trim();
		String of1 = href22.substring(0, href22.length() - 2);
		System.out.println(of1);

		Connection connect2 = Jsoup.connect(of1);
		connect2.header("referer",of);
		connect2.header("host","payh5.bbnpay.com");
		String href111 = null;
		try {
			href111 = connect2.get().toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String href222 = href111.substring(href111.indexOf("var url=") + "var url=".length() + 1, href111.indexOf("var redirect_url=")).trim();
		String of2 = href222.substring(0, href222.length() - 2);
		return of2;
	}

	/**
	 * 获取腾讯H5url
	 */
	public static String pfbj(String url){
		try{
			String shopUrl = url.substring(url.indexOf("url=") + "url=".length(), url.length());
			String decode = URLDecoder.decode(shopUrl);
			Connection connect = Jsoup.connect(decode);
			connect.header("referer",url);
			connect.header("host","wx.tenpay.com");
			Document htmlDocument = null;
			try {
				htmlDocument = connect.get();
			} catch (IOException e) {
				e.printStackTrace();
			}
			String href1 = htmlDocument.toString();
			String href2 = href1.substring(href1.indexOf("var url=") + "var url=".length() + 1, href1.indexOf("var redirect_url=")).trim();
			String of2 = href2.substring(0, href2.length() - 2);
			return of2;
		}catch (Exception e){
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 获取腾讯跳转url
	 */
	public static String ms(String url){
		try {
			String shopUrl = url.substring(url.indexOf("url=") + "url=".length(), url.length());
			String decode = URLDecoder.decode(shopUrl);
			System.out.println(decode);

			Connection connect = Jsoup.connect(decode);
			connect.header("referer",url);
			connect.header("host","wx.tenpay.com");
			Document htmlDocument = null;
			try {
				htmlDocument = connect.get();
			} catch (IOException e) {
				e.printStackTrace();
			}
			String href1 = htmlDocument.toString();
			System.out.println(href1);
			String href2 = href1.substring(href1.indexOf("var url=") + "var url=".length() + 1, href1.indexOf("var redirect_url=")).trim();
			String of2 = href2.substring(0, href2.length() - 2);
			if(!"".equals(of2) && of2 != null){
				return of2;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return url;
	}

}
