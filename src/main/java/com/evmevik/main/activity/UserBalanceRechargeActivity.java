/*
 * Lets a signed-in user pick a recharge amount, pay it by one of three payment routes and
 * optionally ask for an invoice. onCreate sends users whose app.userId is not positive to
 * registration. Otherwise it binds views, registers a broadcast receiver for WeChat results and
 * builds the amount list from the stored "recharge_config" JSON, or from three default amounts.
 * submitRecharge sends request code 27 or 58, or starts PaymentStarter's auth check. Each reply
 * reaches onResponse, which re-enables the submit button, closes the progress dialog and
 * dispatches by code. A successful sign or prepay reply stores outTradeNo, which requestInvoice
 * needs before it sends code 32 with the Invoice built by fillInvoiceData.
 */
package com.evmevik.main.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.PhoneLookup;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.ObjectArrayWrapper;
import com.evmevik.main.data.AccountSignData;
import com.evmevik.main.data.AccountVerifyData;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.RechargeConfig;
import com.evmevik.main.data.SubInvoiceData;
import com.evmevik.main.data.UpPayTnData;
import com.evmevik.main.data.WechatSignData;
import com.evmevik.main.data.WechatSignResult;
import com.evmevik.main.parser.ServerDataApi;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.PaymentStarter;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.MyRadioGroup;
import com.evmevik.main.view.WheelView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class UserBalanceRechargeActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	private TextView balanceText;
	private MyRadioGroup chargeTypeGroup;
	private MyRadioGroup payMethodGroup;
	private MyRadioGroup invoiceGroup;
	private MyRadioGroup optionGroup;
	CheckBox invoiceCheckBox;
	private EditText titleEdit;
	private EditText contentEdit;
	private EditText mobileEdit;
	private EditText addressEdit;
	private EditText receiverEdit;
	private View invoiceSection;
	private ImageView contactPickButton;
	private TextView amountText;
	private LinearLayout amountLayout;
	private TextView noteText;
	private LinearLayout amountSelectLayout;
	/**
	 * RechargeConfig entries in wheel order; an index here matches the same index in amountLabels
	 * and selectedIndex.
	 */
	ArrayList rechargeConfigs;
	private Invoice invoice;
	private int signRound = 0;
	private int payStatus = 0;
	/**
	 * Compared with "9000" in onAccountVerifyResult to choose between continuing (invoice or main
	 * screen) and the cancel message.
	 */
	String payResult;
	/**
	 * Trade number from the latest successful sign, prepay or UnionPay reply; requestInvoice sends
	 * nothing while this is empty.
	 */
	private String outTradeNo;
	String pendingSign;
	String pendingTradeNo;
	/**
	 * Passed to PaymentStarter.startPayment and startAuthCheck so their results come back on the
	 * main thread.
	 */
	private Handler resultHandler = new AlipayResultHandler(this);
	private IWXAPI wxApi;
	private WxResultReceiver wxResultReceiver;
	/**
	 * Stays 0 until the wheel confirm button is pressed, and submitRecharge rejects values of 0 or
	 * less, so an amount must be picked before paying.
	 */
	int selectedAmount;
	private boolean receiverRegistered;
	/**
	 * Set to 1, 0 or 2 by the pay-method branch in submitRecharge and sent as "source" with the
	 * invoice request.
	 */
	private int paymentSource;
	/**
	 * Allocated only while null, sized to rechargeConfigs on the first load.
	 */
	private String[] amountLabels = null;
	private boolean amountEnabled = true;
	private WheelView amountWheel;
	private Button wheelConfirmButton;
	private Button wheelCancelButton;
	private PopupWindow wheelPopup;
	View submitButton;
	private Dialog progressDialog;
	/**
	 * Wheel position: preset while labels are built, then replaced by the wheel's current item on
	 * confirm.
	 */
	private int selectedIndex = 0;
	final static String WXA_APP_ID = "YOUR_WECHAT_APP_ID";
	Handler mainHandler = new Handler();
	/**
	 * Passed as the mode argument of UPPayAssistEx.startPayByJAR.
	 */
	private String unionPayMode = "00";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_balance_recharge);

		// Without a positive user id the screen finishes right after starting registration and
		// skips all setup, so no receiver is registered then.
		if (app.userId <= 0) {
			startActivity(new Intent(this, UserRegisterActivity.class));
			finish();
		} else {
			wxApi = WXAPIFactory.createWXAPI(this, WXA_APP_ID);
			wxApi.registerApp(WXA_APP_ID);

			// Only finds views and attaches listeners; it must run before the next lines, which
			// use balanceText and payMethodGroup.
			loadUserInfo();
			balanceText.setText(app.userName);
			registerWxReceiver();
			payMethodGroup.setupListeners();
			loadRechargeConfigs();
		}
	}

	/**
	 * Binds every view field and makes this activity the click listener of the contact picker,
	 * both amount layouts, the invoice row, invoice group, checkbox and submit button, so all of
	 * their clicks arrive in onClick.
	 */
	private void loadUserInfo() {
		balanceText = (TextView) findViewById(R.id.user_balance_recharge_balance2);
		chargeTypeGroup = (MyRadioGroup) findViewById(R.id.user_balance_recharge_chargetype);
		payMethodGroup = (MyRadioGroup) findViewById(R.id.user_balance_recharge_paymethod);
		invoiceGroup = (MyRadioGroup) findViewById(R.id.user_balance_recharge_invoicetype);
		optionGroup = (MyRadioGroup) findViewById(R.id.user_balance_recharge_optiontype);
		invoiceCheckBox = (CheckBox) findViewById(R.id.user_balance_recharge_option_invoice2);
		titleEdit = (EditText) findViewById(R.id.user_balance_recharge_invoice_inner);
		contentEdit = (EditText) findViewById(R.id.user_balance_recharge_invoice_receiver);
		mobileEdit = (EditText) findViewById(R.id.user_balance_recharge_invoice_receiver_mobile);
		addressEdit = (EditText) findViewById(R.id.user_balance_recharge_invoice_address);
		receiverEdit = (EditText) findViewById(R.id.user_balance_recharge_invoice_post);
		contactPickButton = (ImageView) findViewById(R.id.user_balance_recharge_invoice_choice);
		contactPickButton.setOnClickListener(this);
		amountLayout = (LinearLayout) findViewById(R.id.user_balance_recharge_amountselectlayout);
		amountLayout.setOnClickListener(this);
		noteText = (TextView) findViewById(R.id.user_balance_recharge_note);
		amountSelectLayout = (LinearLayout) findViewById(R.id.user_balance_recharge_option_recharge);
		amountSelectLayout.setOnClickListener(this);
		amountText = (TextView) findViewById(R.id.user_balance_recharge_valuetext);
		submitButton = (View) findViewById(R.id.user_balance_recharge_submit_button);
		invoiceSection = findViewById(R.id.user_balance_recharge_invoicesectionlayout);
		findViewById(R.id.user_balance_recharge_option_invoice1).setOnClickListener(
			this);
		invoiceGroup.setOnClickListener(this);
		invoiceCheckBox.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Inflates a fresh picker layout on each call, wires its confirm and cancel buttons to
	 * onClick, fills the wheel and shows it in a focusable popup; the background drawable lets the
	 * popup close on outside touches.
	 */
	private void showAmountPicker() {
		View view = LayoutInflater.from(this).inflate(R.layout.wheel_data_picker, null);
		wheelConfirmButton = (Button) view.findViewById(R.id.wheel_picker_confirm_button);
		wheelConfirmButton.setOnClickListener(this);
		wheelCancelButton = (Button) view.findViewById(R.id.wheel_picker_cancel_button);
		wheelCancelButton.setOnClickListener(this);

		amountWheel = ((WheelView) view.findViewById(R.id.wheel_picker_wheelview));
		setupAmountWheel();
		this.wheelPopup = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.WRAP_CONTENT);
		this.wheelPopup.setBackgroundDrawable(new BitmapDrawable());
		this.wheelPopup.setFocusable(true);
		// The confirm button only supplies a window token; Gravity.FILL with zero offsets places
		// the popup over the whole window.
		this.wheelPopup.showAtLocation(this.wheelConfirmButton, Gravity.FILL, 0, 0);
	}

	/**
	 * The wheel lists amountLabels and opens at selectedIndex, so it reopens at the last confirmed
	 * amount.
	 */
	private void setupAmountWheel() {
		ObjectArrayWrapper adapter = new ObjectArrayWrapper(amountLabels);
		amountWheel.setAdapter(adapter);
		amountWheel.setCurrentItem(selectedIndex);
	}

	/**
	 * Fills rechargeConfigs from the "recharge_config" preference through ServerDataApi, falling
	 * back to the defaults when the value is empty or is not valid JSON, then builds one wheel
	 * label per entry.
	 */
	private void loadRechargeConfigs() {
		this.rechargeConfigs = new ArrayList();

		String value = prefs.getString("recharge_config");
		if (!TextUtil.isEmpty(value)) {
			try {
				JSONArray array = new JSONArray(value);
				ServerDataApi.parseRechargeConfigs(this.rechargeConfigs, array);
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse error is handled the same way as a missing value.
				this.addDefaultConfigs(this.rechargeConfigs);
			}
		} else {
			this.addDefaultConfigs(this.rechargeConfigs);
		}
		// Only onCreate calls this method, so the array is sized once to the list length.
		if (this.amountLabels == null) {
			this.amountLabels = new String[this.rechargeConfigs.size()];
		}

		for (int i = 0; i < this.rechargeConfigs.size(); ++i) {
			RechargeConfig current = (RechargeConfig) this.rechargeConfigs.get(i);
			// Formats the amount with str_recharge_amount_format under Locale.CHINA; an entry with
			// a comment gets " (comment)" appended, for example "<formatted 1000>(comment)".
			String text = String.format(Locale.CHINA, getString(R.string.str_recharge_amount_format),
				current.amount);
			if (!TextUtil.isEmpty(current.comment)) {
				// the last commented entry becomes the preselected one
				this.amountLabels[i] = text + "(" + current.comment + ")";
				selectedIndex = i;
			} else {
				amountLabels[i] = text;
			}
		}
	}

	/**
	 * Joins three parts into one label: the first part is 20dp and black, the middle part is 16dp
	 * and black, and the third part keeps the default style. Example: ("1000", "元", "") gives
	 * "1000元", with a 20dp span over 0–4 and a 16dp span over 4–5. An empty part gets no spans.
	 */
	public SpannableString buildAmountLabel(String str1, String str2, String str3) {
		SpannableString label = new SpannableString(str1 + str2 + str3);
		if (str2 == null) {
			str2 = "";
		}
		int begin = 0;
		int end = str1.length();
		if (end > 0) {
			label.setSpan(new AbsoluteSizeSpan(20, true), begin, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			label.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.black)), begin, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		begin = str1.length();
		end = (str1 + str2).length();
		if (str2.length() > 0) {
			label.setSpan(new AbsoluteSizeSpan(16, true), begin, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			label.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.black)), begin, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return label;
	}

	/**
	 * Three entries of 500, 1000 and 3000 with empty comments, so none of them is preselected and
	 * selectedIndex stays 0.
	 */
	public void addDefaultConfigs(ArrayList configs) {
		configs.add(new RechargeConfig(500, 0, ""));
		configs.add(new RechargeConfig(1000, 0, ""));
		configs.add(new RechargeConfig(3000, 0, ""));
	}

	/**
	 * Sends request code 27 with the user's credentials, order_id "0" and the amount. The button
	 * is disabled and a progress dialog is shown only when RequestSender accepts the request. The
	 * reply goes through onResponse to onWechatSignResult.
	 */
	protected void requestWechatPrepay(int amount) {
		RequestParams params = new RequestParams();
		params.put("user_id", app.userId);
		params.put("user_token", app.userToken);
		params.put("order_id", "0");
		params.put("amount", amount);

		if (RequestSender.send(27, params, this)) {
			submitButton.setEnabled(false);
			progressDialog = DialogUtils
				.showProgressDialog(this, getString(R.string.str_wxpay_dialogmsg), null);
		}
	}

	/**
	 * Same request shape as the WeChat prepay, sent under code 30; onResponse passes the reply to
	 * onAccountSignResult.
	 */
	void requestAccountSign(int amount) {
		RequestParams params = new RequestParams();
		params.put("user_id", app.userId);
		params.put("user_token", app.userToken);
		params.put("order_id", "0");
		params.put("amount", amount);

		if (RequestSender.send(30, params, this)) {
			this.submitButton.setEnabled(false);
			progressDialog = DialogUtils.showProgressDialog(this,
				getString(R.string.str_wxpay_dialogmsg), null);
		}
	}

	/**
	 * URL-encodes data as UTF-8 (the raw string is kept if encoding throws) but sends sign as
	 * given. It sends code 31, whose reply goes to onAccountVerifyResult.
	 */
	void requestVerifyPayment(String data, String sign) {
		String sign1 = data;
		try {
			sign1 = URLEncoder.encode(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		RequestParams request = new RequestParams();
		request.put("user_id", app.userId);
		request.put("user_token", app.userToken);
		request.put("data", sign1);
		request.put("sign", sign);
		// An empty RequestParams goes first here and the filled one second, the reverse of
		// requestInvoice.
		if (RequestSender.sendWithExtraParams(31, new RequestParams(), request, this)) {
			this.submitButton.setEnabled(false);
			progressDialog = DialogUtils.showProgressDialog(this,
				getString(R.string.str_alipay_verify_dialogmsg), null);
		}
	}

	/**
	 * Code 58 asks for a UnionPay transaction number; the reply goes to onUnionPayResult.
	 */
	private void requestUnionPay(int amount) {
		RequestParams params = new RequestParams();
		params.put("user_id", app.userId);
		params.put("user_token", app.userToken);
		params.put("order_id", "0");
		params.put("amount", amount);

		if (RequestSender.send(58, params, this)) {
			submitButton.setEnabled(false);
			progressDialog = DialogUtils
				.showProgressDialog(this, getString(R.string.str_wxpay_dialogmsg), null);
		}
	}

	/**
	 * Returns silently unless fillInvoiceData has built an invoice and a trade number is known.
	 * Free-text fields are URL-encoded through TextUtil, while the mobile (remark) and post
	 * (zipCode) values are sent as they are. The reply, under code 32, goes to onInvoiceResult.
	 */
	final void requestInvoice() {
		if ((this.invoice == null) || (TextUtil.isEmpty(this.outTradeNo)))
			return;
		RequestParams params = new RequestParams();
		params.put("user_id", app.userId);
		params.put("user_token", app.userToken);
		params.put("out_trade_no", this.outTradeNo);
		params.put("amount", this.selectedAmount);
		params.put("receiver", TextUtil.urlEncode(this.invoice.receiver));
		params.put("receiver_mobile", this.invoice.remark);
		params.put("address", TextUtil.urlEncode(this.invoice.address));
		params.put("post", this.invoice.zipCode);
		params.put("content", TextUtil.urlEncode(this.invoice.inner));
		params.put("title", TextUtil.urlEncode(this.invoice.titleInner));
		params.put("source", this.paymentSource);

		if (RequestSender.sendWithExtraParams(32, params, null, this)) {
			submitButton.setEnabled(false);
			this.progressDialog = DialogUtils
				.showProgressDialog(this, getString(R.string.str_alipay_verify_dialogmsg), null);
		}
	}

	@Override
	public void onResponse(int requestCode, BaseData data) {
		this.submitButton.setEnabled(true);
		if (this.progressDialog != null) {
			this.progressDialog.cancel();
			this.progressDialog = null;
		}
		if (data == null) {
			switch (requestCode) {
				case 27:
					submitButton.setEnabled(true);
					break;
				case 30:
					submitButton.setEnabled(true);
					break;
				case 31:
					submitButton.setEnabled(true);
					break;
				case 32:
					submitButton.setEnabled(true);
					break;
				case 58:
					submitButton.setEnabled(true);
					break;
				default:
					break;
			}
		} else if (requestCode == 30) {
			onAccountSignResult(data);
		} else if (requestCode == 31) {
			onAccountVerifyResult(data);
		} else if (requestCode == 27) {
			onWechatSignResult(data);
		} else if (requestCode == 32) {
			onInvoiceResult(data);
		} else if (requestCode == 58) {
			onUnionPayResult(data);
		}
	}

	/**
	 * On result 0 it stores the trade number and launches the UnionPay plugin with the tn;
	 * otherwise it shows the server message. The plugin's outcome arrives in onActivityResult.
	 */
	private void onUnionPayResult(BaseData data) {
		UpPayTnData upPayTnData = (UpPayTnData) data;
		submitButton.setEnabled(true);
		if (upPayTnData.result == 0) {
			outTradeNo = upPayTnData.tradeNo;
			startUnionPay(upPayTnData.tn);
		} else {
			Toast.makeText(this, upPayTnData.message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * On result 0 it stores the trade number, resets signRound and passes signData.info to
	 * PaymentStarter, which reports through resultHandler. Any other result shows nothing.
	 */
	private void onAccountSignResult(BaseData data) {
		AccountSignData signData = (AccountSignData) data;
		this.submitButton.setEnabled(true);
		if (signData.result == 0) {
			this.outTradeNo = signData.outTradeNo;
			this.signRound = 0;
			PaymentStarter.startPayment(this, signData.info, this.resultHandler);
		}
	}

	/**
	 * Result 0 shows the verification-failure dialog. Otherwise payResult "9000" leads to the
	 * invoice request (if the checkbox is checked) or to the main screen, and any other payResult
	 * shows the payment-cancelled message.
	 */
	private void onAccountVerifyResult(BaseData data) {
		AccountVerifyData verifyData = (AccountVerifyData) data;
		submitButton.setEnabled(true);
		if (verifyData.result == 0) {
			DialogUtils.showMessageDialog(this, getString(R.string.str_alipay_verify_fail), null);
		} else if (this.payResult.equals("9000")) {
			if (this.invoiceCheckBox.isChecked()) {
				requestInvoice();
			} else {
				goToMainActivity();
			}
		} else {
			DialogUtils
				.showMessageDialog(this, getString(R.string.str_alipay_verify_paycancel), null);
		}
	}

	/**
	 * On status 0 it stores the trade number and sends the signed PayReq to the WeChat app;
	 * otherwise it shows the content's message.
	 */
	private void onWechatSignResult(BaseData data) {
		this.submitButton.setEnabled(true);

		WechatSignResult signResult = (WechatSignResult) data;
		if (signResult.content.status == 0) {
			outTradeNo = signResult.content.outTradeNo;
			sendWechatPay(signResult.content);
		} else {
			Toast.makeText(this, signResult.content.message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Result 0 finishes the recharge; otherwise the server message is shown in an OK/cancel dialog
	 * whose two listeners receive this activity.
	 */
	private void onInvoiceResult(BaseData data) {
		this.submitButton.setEnabled(true);
		SubInvoiceData invoiceData = (SubInvoiceData) data;
		if (invoiceData.result == 0) {
			goToMainActivity();
		} else {
			RechargeActionListener listener1 = new RechargeActionListener(this);
			RechargeFallbackListener listener2 = new RechargeFallbackListener(this);
			DialogUtils.showConfirmDialog(this, invoiceData.message, listener1, listener2,
				getString(R.string.str_ok_action), getString(R.string.str_cancel_action));
		}
	}

	final void goToMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		// SINGLE_TOP reuses MainActivity when it is already on top instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		// Uses the application context so the toast is still shown after this activity finishes.
		Toast.makeText(getApplicationContext(), R.string.str_recharge_success, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onBack(View v) {
		exitActivity();
	}

	/**
	 * Unregisters the WeChat receiver at most once; the flag stops onDestroy from unregistering it
	 * again, which Android would reject with IllegalArgumentException.
	 */
	private void exitActivity() {
		if (this.receiverRegistered) {
			unregisterReceiver(this.wxResultReceiver);
			this.receiverRegistered = false;
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.receiverRegistered) {
			unregisterReceiver(this.wxResultReceiver);
			this.receiverRegistered = false;
		}
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		switch (i) {
			case R.id.user_balance_recharge_option_recharge:
				showAmountPicker();
				break;
			case R.id.user_balance_recharge_option_invoice1:
				// A click on the row leaves the checkbox unchanged, so it is toggled here by hand;
				// a click on the checkbox itself has already changed its state before reaching the
				// next case.
				invoiceCheckBox.toggle();
				// falls through to update the invoice section
			case R.id.user_balance_recharge_option_invoice2:
				toggleInvoiceSection();
				break;
			case R.id.user_balance_recharge_invoice_choice:
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("vnd.android.cursor.dir/contact");
				// Request code 1 marks the contact-pick result in onActivityResult.
				startActivityForResult(intent, 1);
				break;
			case R.id.user_balance_recharge_submit_button:
				submitRecharge();
				break;
			case R.id.wheel_picker_confirm_button:
				// Reads the wheel position, looks up its amount and shows it, for example "1000"
				// plus "元" styled by buildAmountLabel.
				selectedIndex = amountWheel.getCurrentItem();
				selectedAmount = ((RechargeConfig) rechargeConfigs.get(selectedIndex)).amount;
				amountText.setText(buildAmountLabel(selectedAmount + "", "元", ""));
				wheelPopup.dismiss();
				break;
			case R.id.wheel_picker_cancel_button:
				// Only dismisses the popup and then falls into default; the selection is left
				// unchanged.
				wheelPopup.dismiss();
			default:
				break;
		}
	}

	/**
	 * Checks the amount, then builds the invoice if requested, then branches on the pay method; a
	 * failure in an earlier step stops the later ones.
	 */
	private void submitRecharge() {
		if (selectedAmount <= 0) {
			Toast.makeText(this, "请选择充值金额！", Toast.LENGTH_SHORT).show();
		} else {
			if (invoiceCheckBox.isChecked()) {
				try {
					// Built before paying so the invoice is ready when verification later calls
					// requestInvoice.
					fillInvoiceData();
				} catch (NullPointerException e) {
					DialogUtils.showMessageDialog(this, getString(R.string.str_invoice_error),
						null);
					return;
				}
			}
			// The wxpay id selects WeChat and the alipay id selects PaymentStarter; any other id,
			// including no selection, falls through to UnionPay.
			int methodId = payMethodGroup.getCheckedRadioButtonId();

			if (methodId == R.id.user_balance_recharge_wxpay) {
				paymentSource = 1;

				// lowest WeChat API level that supports payment
				boolean isSupportted = wxApi.getWXAppSupportAPI() >= 570425345;
				if (!isSupportted) {
					DialogUtils.showMessageDialog(this, "您的手机不支持微信支付！", null);
				} else {
					requestWechatPrepay(selectedAmount);
				}
			} else if (methodId == R.id.user_balance_recharge_alipay) {
				paymentSource = 0;
				// No progress dialog is shown on this path; the button is disabled only until a
				// later response re-enables it.
				this.submitButton.setEnabled(false);
				PaymentStarter.startAuthCheck(this, this.resultHandler);
			} else {
				paymentSource = 2;
				requestUnionPay(selectedAmount);
			}

		}
	}

	/**
	 * Copies each signed field from the server reply into a PayReq one to one, with extData fixed
	 * to "0".
	 */
	private void sendWechatPay(WechatSignData signData) {
		PayReq req = new PayReq();
		req.appId = signData.appid;
		req.partnerId = signData.partnerid;
		req.prepayId = signData.prepayid;
		req.nonceStr = signData.noncestr;
		req.timeStamp = signData.timestamp;
		req.packageValue = signData.packagevalue;
		req.sign = signData.sign;
		req.extData = "0";
		this.wxApi.sendReq(req);
	}

	private void startUnionPay(String tn) {
		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn,
			this.unionPayMode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (intent != null) {
			if (resultCode == android.app.Activity.RESULT_OK && requestCode == 1) {
				ContentResolver reContentResolverol = getContentResolver();
				Uri contactData = intent.getData();
				// Reads the picked contact's _ID from the first row and uses it to query that
				// contact's phone numbers.
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();
				String id = cursor
					.getString(cursor.getColumnIndex(PhoneLookup._ID));
				Cursor phone = reContentResolverol.query(
					CommonDataKinds.Phone.CONTENT_URI, null,
					CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
				// Each number overwrites the field, so the contact's last listed number is the one
				// left in it.
				while (phone.moveToNext()) {
					String usernumber = phone
						.getString(phone
							.getColumnIndex(CommonDataKinds.Phone.NUMBER));
					// Example: "+12 345-678-9012-3" is reduced to "1234567890123" (13 digits) and
					// then cut to "34567890123".
					usernumber = usernumber.replaceAll("[^0-9]", "");
					// keep only the last 11 digits
					if (usernumber.length() > 11)
						usernumber = usernumber.substring(usernumber.length() - 11, usernumber.length());
					mobileEdit.setText(usernumber);
				}
				phone.close();
			} else {
				// "success", "fail" and "cancel" each map to a message; any other value leaves the
				// message empty. The dialog cannot be cancelled, and its listener receives the raw
				// result.
				String str = "";
				String result = intent.getExtras().getString("pay_result");

				if (result.equalsIgnoreCase("success")) {
					str = "支付成功！";
				} else if (result.equalsIgnoreCase("fail")) {
					str = "支付失败！";
				} else if (result.equalsIgnoreCase("cancel")) {
					str = "用户取消了支付";
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("支付结果通知");
				builder.setMessage(str);
				builder.setCancelable(false);
				builder.setInverseBackgroundForced(true);
				builder.setNegativeButton("确定",
					new RechargeDialogClickListener(this, result));
				builder.create().show();

			}
		}
	}

	/**
	 * Builds a new Invoice on each submission. Blank fields become null through getTrimmedText,
	 * the content text comes from noteText rather than an EditText, and the fields map as
	 * title→titleInner, content→receiver, mobile→remark, address→address and post→zipCode.
	 */
	private void fillInvoiceData() {
		this.invoice = new Invoice(this);
		this.invoice.setTitleInner(getTrimmedText(titleEdit));
		this.invoice.setReceiver(getTrimmedText(contentEdit));
		this.invoice.setRemark(getTrimmedText(mobileEdit));
		this.invoice.setAddress(getTrimmedText(addressEdit));
		this.invoice.setZipCode(getTrimmedText(receiverEdit));
		this.invoice.setInner(this.noteText.getText().toString().trim());
	}

	private void toggleInvoiceSection() {
		// Visibility follows the checkbox state after the click has been handled.
		int visibility = this.invoiceCheckBox.isChecked() ? View.VISIBLE : View.GONE;
		this.invoiceSection.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			// Showing the section refills the mobile field from the "user_mobile" preference,
			// replacing any number typed or picked earlier.
			this.mobileEdit.setText(prefs.getString("user_mobile"));
		}
	}

	/**
	 * Returns the trimmed text, or null for empty or whitespace-only input.
	 */
	private String getTrimmedText(EditText edit) {
		String result = null;
		Editable text = edit.getText();
		if ((text != null) && (text.length() > 0)) {
			String trimmed = text.toString().trim();
			if (!TextUtil.isEmpty(trimmed))
				result = trimmed;
		}
		return result;
	}

	private void registerWxReceiver() {
		this.wxResultReceiver = new WxResultReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Priority 1000 puts this receiver ahead of lower-priority receivers for ordered
		// broadcasts of this action.
		filter.setPriority(1000);
		filter
			.addAction("com.anshifu.main.UserBRActivity.WXR_MESSAGE_RECEIVED_ACTION");
		registerReceiver(this.wxResultReceiver, filter);
		// Both exit paths check this flag, so the receiver is unregistered at most once.
		this.receiverRegistered = true;
	}
}
