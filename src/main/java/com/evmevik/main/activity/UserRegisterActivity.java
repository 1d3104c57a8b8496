/*
 * Runs phone-number registration, or shows the stored mobile number when a user id is already set.
 * In the form, a valid number triggers request type 1 and a 90-count timer, and the code from a
 * successful reply is kept in expectedCode. A matching entry then sends request type 2 with the
 * number, location and invite code. Both replies arrive in onResponse, which on a successful
 * registration writes id, token and mobile into the app object and prefs, binds the push alias and
 * opens MainActivity. The timer and SMS receiver are created when the form is set up and stopped
 * on verification or in onDestroy.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.RegisterResult;
import com.evmevik.main.data.UserCodeData;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.igexin.sdk.PushManager;

import java.util.Set;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserRegisterActivity extends BaseActivity implements
	OnClickListener, cn.jpush.android.api.TagAliasCallback, ResponseListener {
    // Returns the first standalone four-digit number in the text, or null.
    final String extractCode(String code) {
	String result = null;
	if (!TextUtils.isEmpty(code)) {
	    // The lookbehind and lookahead reject digits that belong to a longer run: "code 1234."
	    // gives "1234", while "123456" has no match and so returns null.
	    Matcher matcher = Pattern.compile(this.codePattern).matcher(code);
	    if (matcher.find())
		result = matcher.group();
	}
	return result;
    }

    private void goToMain() {
	Intent intent = new Intent(this, MainActivity.class);
	// SINGLE_TOP reuses a MainActivity already on top of the stack, and finish() keeps Back from
	// returning to this screen.
	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	startActivity(intent);
	finish();
    }

    private void loadUserInfo() {
	// In this layout the only click target is the view that swaps in the registration form through
	// onClick.
	setContentView(R.layout.activity_user_register_view);
	this.hintView = (TextView) findViewById(R.id.textview_user_mobile);
	this.backView = findViewById(R.id.view_change_user_register);
	this.backView.setOnClickListener(this);
	this.hintView.setText(this.app.userMobile);
    }

    private void setupRegisterLayout() {
	setContentView(R.layout.activity_user_regitster_item);
	this.phoneInput = (EditText) findViewById(R.id.edittext_user_register_phone);
	this.codeInput = (EditText) findViewById(R.id.edittext_user_register_code);
	this.inviteInput = (EditText) findViewById(R.id.edittext_user_register_code2);
	// A transformation method changes only how the invite code is displayed; submitRegistration
	// reads the typed text.
	this.inviteInput.setTransformationMethod(new PlateNumberTransformation(this));
	this.sendCodeButton = ((Button) findViewById(R.id.button_user_register_code));
	this.actionButton = ((Button) findViewById(R.id.button_user_register_action));
	this.helpLink = ((TextView) findViewById(R.id.textview_user_register_help_link));
	this.nextView = findViewById(R.id.text_operation);
	this.phoneInput.setOnEditorActionListener(new EditorDoneListener(this));
	this.phoneInput.addTextChangedListener(new PhoneLengthWatcher(this));
	this.agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree_item);
	this.agreeLabel = (TextView) findViewById(R.id.tv_agree_item);
	this.agreeCheckBox
		.setOnCheckedChangeListener(new AgreementCheckListener(
			this));
	IntentFilter intentFilter = new IntentFilter();
	intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
	// The SMS receiver is registered with priority Integer.MAX_VALUE and stays registered until
	// onDestroy.
	intentFilter.setPriority(2147483647);
	
	this.smsReceiver = new SmsCodeReceiver(this);
	registerReceiver(this.smsReceiver, intentFilter);
	this.agreeLabel.setOnClickListener(this);
	this.helpLink.setOnClickListener(this);
	this.sendCodeButton.setOnClickListener(this);
	this.nextView.setOnClickListener(this);
    }

    private void requestSmsCode() {
	this.phoneNumber = this.phoneInput.getText().toString();
	// An empty field stops here, before the format check, so it gets its own message.
	if (this.phoneNumber.length() <= 0) {
	    Toast.makeText(getApplicationContext(), R.string.user_register_phone_null, Toast.LENGTH_SHORT).show();
	    return;
	}
	// Accepts exactly 11 digits starting with 1: "13812345678" passes, while "1381234567" (10
	// digits) or "23812345678" fails.
	if (!Pattern.compile("^1\\d{10}$").matcher(this.phoneNumber).matches()) {
	    Toast.makeText(getApplicationContext(), R.string.user_register_phone_wrong, Toast.LENGTH_SHORT).show();
	    return;
	}
	// The button is disabled before the request goes out, so it cannot be tapped again while the
	// countdown runs.
	this.sendCodeButton.setEnabled(false);
	this.sendCodeButton.setBackgroundColor(getResources().getColor(R.color.button_enable));
	// countdown and countdownTimer are package-visible for the helper classes; the task runs at
	// once and then every 1000 ms.
	this.countdown = 90;
	this.countdownTimer = new Timer();
	this.countdownTimer.schedule(new CountdownTask2(this), 0L, 1000L);
	RequestParams params = new RequestParams();
	params.put("user_mobile", this.phoneNumber);
	// Request type 1; its reply in onResponse sets expectedCode only when result is 0.
	RequestSender.send(1, params, this);
    }

    private void submitRegistration() {
	// codeVerified becomes true only in verifyInviteCode, after the code and number checks pass.
	if (!this.codeVerified) {
	    Toast.makeText(getApplicationContext(), R.string.user_register_phone_null, Toast.LENGTH_SHORT).show();
	    return;
	}
	String inviteCode = this.inviteInput.getText().toString().trim();
	RequestParams params = new RequestParams();
	params.put("user_mobile", this.phoneNumber);
	params.put("longitude", this.app.longitude);
	params.put("latitude", this.app.latitude);
	params.put("invite_code", inviteCode);
	RequestSender.send(2, params, this);
    }

    private void verifyInviteCode() {
	String code = this.codeInput.getText().toString();
	if (code.length() <= 0) {
	    Toast.makeText(getApplicationContext(), R.string.user_invite_varify_code_wrong, Toast.LENGTH_SHORT).show();
	    return;
	}
	// expectedCode stays null until a successful type 1 reply, and equals(null) is false, so any
	// entry before that reply gets the mismatch message.
	if (!code.equals(this.expectedCode)) {
	    Toast.makeText(getApplicationContext(), R.string.user_invite_varify_code_unsame, Toast.LENGTH_SHORT).show();
	    return;
	}
	// The field is re-read because the number may have been edited after the code was requested; a
	// code is accepted only with the number stored at request time.
	if (!this.phoneNumber.equals(this.phoneInput.getText().toString())) {
	    Toast.makeText(getApplicationContext(), R.string.user_invite_varify_phone_unsame, Toast.LENGTH_SHORT).show();
	    return;
	}
	this.codeVerified = true;
	Toast.makeText(getApplicationContext(), R.string.user_invite_varify_code_success, Toast.LENGTH_SHORT).show();
	// Disabling the next view blocks a second submission while request type 2 is pending;
	// onResponse enables it again on a null or failed reply.
	this.nextView.setEnabled(false);
	if (this.countdownTimer != null) {
	    this.countdownTimer.cancel();
	    this.countdownTimer = null;
	}
	submitRegistration();
    }

    @Override
    public void onClick(View vi) {
	// Every click, including the agreement label and help link, is refused while the app reports
	// no network.
	if (!this.app.networkAvailable) {
	    Toast.makeText(this.app, "网络设备关闭，请打开网络设备", Toast.LENGTH_SHORT).show();
	    return;
	}
	int viId = vi.getId();
	if (viId == R.id.button_user_register_code) {
	    requestSmsCode();
	} else if (viId == R.id.text_operation) {
	    verifyInviteCode();
	} else if (viId == R.id.view_change_user_register) {
	    setupRegisterLayout();
	} else if (viId == R.id.tv_agree_item) {
	    // performClick toggles the check box and fires its change listener, so tapping the label
	    // acts like tapping the box.
	    this.agreeCheckBox.performClick();
	} else if (viId == R.id.textview_user_register_help_link) {
	    Intent intent = new Intent();
	    intent.setClass(this, HelpAgreementActivity.class);
	    this.startActivity(intent);
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// A positive user id means a registration is stored, so the logged-in view is shown instead of
	// the form.
	if (this.app.userId > 0)
	    loadUserInfo();
	else
	    setupRegisterLayout();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	if (this.countdownTimer != null) {
	    this.countdownTimer.cancel();
	    this.countdownTimer = null;
	}
	// smsReceiver is set only by setupRegisterLayout, so the logged-in view has nothing to
	// unregister.
	if (this.smsReceiver != null) {
		unregisterReceiver(this.smsReceiver);
	    }
    }

    @Override
    public void onResponse(int requestType, BaseData dt) {
	if (this.progressDialog != null) {
		this.progressDialog.cancel();
	    }
    
	// A null reply counts as failure: for registration the next view is re-enabled for a retry,
	// while a failed code request leaves the countdown running.
	if (dt == null) {
		if (requestType == 2) {
		this.nextView.setEnabled(true);
	    }
	} else {
		if (requestType == 1) {
		UserCodeData cd = (UserCodeData) dt;
		// Any non-zero result keeps the previous expectedCode.
		if (cd.result == 0) {
		    this.expectedCode = cd.content.code;
		}
	    } else if (requestType == 2) {
		RegisterResult regResult = (RegisterResult) dt;
		if (regResult.result == 0) {
		    this.app.userId = regResult.content.user_id;
		    this.app.userToken = regResult.content.user_token;
		    this.app.userMobile = this.phoneNumber;

		    // The push alias is the user id as a string; id 42 binds alias "42".
		    PushManager.getInstance().bindAlias(this,
							String.valueOf(this.app.userId));
		    this.prefs.putInt("user_id", this.app.userId);
		    this.prefs.putString("user_token", this.app.userToken);
		    this.prefs.putString("user_mobile", this.app.userMobile);
		    Toast.makeText(getApplicationContext(), R.string.user_register_success, Toast.LENGTH_SHORT).show();
		    goToMain();
		} else {
		    this.nextView.setEnabled(true);
		}
	    }
	}
    }

    /**
     * Alias callback results are ignored.
     */
    @Override
    public void gotResult(int responseCode, String alias, Set tags) {
    }

    EditText codeInput;
    private EditText inviteInput;
    Button sendCodeButton;
    private Button actionButton;
    private TextView helpLink;
    private TextView agreeLabel;
    Handler handler = new RegisterCountdownHandler(this);
    int countdown;
    Timer countdownTimer;
    private String expectedCode;
    String pendingText;
    private boolean codeVerified;
    private ProgressDialog progressDialog;
    View nextView;
    private SmsCodeReceiver smsReceiver;
    /**
     * Four digits not touching other digits; used only by extractCode.
     */
    private String codePattern = "(?<!\\d)\\d{4}(?!\\d)";
    private String phoneNumber;
    private EditText phoneInput;
    private CheckBox agreeCheckBox;
    private TextView hintView;
    private View backView;
}
