/*
 * Offers sharing of a per-user invitation link through WeChat. onCreate builds the link from the
 * user id, registers the WeChat API, and shows the share comment from prefs and an image loaded
 * for the link. It also sets this activity as ShareReporter's listener, so share results come back
 * to onResponse as request type 21. Every click other than the rule link needs a registered user
 * and otherwise opens UserRegisterActivity; without a user id, onCreate itself opens registration
 * and finishes.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.ShareReqData;
import com.evmevik.main.util.BitmapUtil;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextDecorator;
import com.evmevik.main.wxapi.ShareReporter;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socom.util.BitmapUtils;

import java.io.ByteArrayOutputStream;

public class UserShareMenuActivity extends BaseActivity implements
	OnClickListener, ResponseListener {
    private void loadUserInfo() {
	// The WeChat API must be registered before shareToWeChat sends any request.
	this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
	this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void shareToWeChat(String title, boolean isTimeLine) {
	WXWebpageObject wbWebpageObject = new WXWebpageObject();
	wbWebpageObject.webpageUrl = this.shareUrl;
	WXMediaMessage mediaMessage = new WXMediaMessage(wbWebpageObject);
	// isTimeLine picks the title and scene: true uses the timeline title string and scene 0, false
	// the caller's title and scene 1; the description is the caller's title either way.
	if (isTimeLine) {
	    mediaMessage.title = getString(R.string.wx_share_menu_timeline_tiltle);
	} else {
	    mediaMessage.title = title;
	}
	mediaMessage.description = title;
	Bitmap thumb = BitmapFactory.decodeResource(getResources(),
		R.drawable.ic_launcher);
	// The launcher icon becomes the thumbnail; passing false leaves the decoded icon unrecycled.
	mediaMessage.thumbData = bitmapToThumbnail(thumb, false);
	SendMessageToWX.Req req = new SendMessageToWX.Req();
	if (isTimeLine) {
	    req.scene = 0;
	} else {
	    req.scene = 1;
	}
	// The current time in milliseconds serves as the request's transaction string.
	req.transaction = String.valueOf(System.currentTimeMillis());
	req.message = mediaMessage;
	this.wxApi.sendReq(req);
    }

    private byte[] bitmapToThumbnail(Bitmap sourceBitmap,
	    boolean isRecyle) {
	Bitmap thumbb = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
	Canvas canvas = new Canvas(thumbb);
	Rect rectSrc = null;
	// The source is the top-left square whose side is the shorter edge: a 144 by 96 bitmap gives a
	// 96 by 96 square, scaled into the 200 by 200 canvas.
	if (sourceBitmap.getHeight() > sourceBitmap.getWidth()) {
	    rectSrc = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getWidth());
	} else {
	    rectSrc = new Rect(0, 0, sourceBitmap.getHeight(), sourceBitmap.getHeight());
	}

	Rect rectDest = new Rect(0, 0, 200, 200);
	canvas.drawBitmap(sourceBitmap, rectSrc, rectDest, null);
	if (isRecyle) {
	    sourceBitmap.recycle();
	}
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	// PNG is lossless, so the quality argument has no effect; the thumbnail is recycled once its
	// bytes are written.
	thumbb.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bos);
	thumbb.recycle();
	byte[] retVal = bos.toByteArray();
	// A failure closing the in-memory stream is only printed, since the bytes are already copied.
	try {
	    bos.close();
	} catch (Exception e) {
	    e.printStackTrace();
	}

	return retVal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_user_share_menu);
	// The user_share_url string is a format that takes the user id; id 42 is substituted as "42".
	this.shareUrl = String.format(getString(R.string.user_share_url),
				      String.valueOf(this.app.userId));
	this.shareTitle = getString(R.string.sharetest);
	loadUserInfo();
	TextView shareMomentBtn = (TextView) findViewById(R.id.btn_share_moment);
	TextView shareWechatBtn = (TextView) findViewById(R.id.btn_share_wechat);
	TextView linkTv = (TextView) findViewById(R.id.tv_share_link);
	TextView ruleTv = (TextView) findViewById(R.id.tv_share_rule);
	ImageView urlIv = (ImageView) findViewById(R.id.iv_share_qrcode);
	this.shareCommentView = (TextView) findViewById(R.id.tv_share_comment);
	this.shareCommentView.setText(this.prefs.getString("share_comment"));
	ruleTv.setOnClickListener(this);
	shareMomentBtn.setOnClickListener(this);
	shareWechatBtn.setOnClickListener(this);
	linkTv.setOnClickListener(this);
	TextDecorator.underline(ruleTv);
	TextDecorator.underline(linkTv);
	// 130 dp converted to pixels sets both sides of the image loaded for the share link.
	int iconSize = BitmapUtil.dpToPx(this, 130.0F);
	Bitmap iconBt = BitmapUtils.loadImage(this.shareUrl, iconSize, iconSize);
	if (iconBt != null) {
	    urlIv.setImageBitmap(iconBt);
	}
	this.shareService = UMServiceFactory.getUMSocialService(
	    "com.umeng.share", RequestType.SOCIAL);
	this.prefs.putBoolean("is_share", false);
	ShareReporter.listener = this;
	// Without a user id the activity opens registration and finishes; the listener set above is
	// cleared in onDestroy.
	if (this.app.userId <= 0) {
	    Intent intent = new Intent(this, UserRegisterActivity.class);
	    startActivity(intent);
	    Toast.makeText(getApplicationContext(), getString(R.string.share_register_first), Toast.LENGTH_SHORT).show();
	    finish();
	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
				 Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Forwards the result to the social SDK's sign-on handler for that request code, if one
	// exists.
	UMSsoHandler ssoHandler = this.shareService.getConfig()
	    .getSsoHandler(requestCode);
	if (ssoHandler != null) {
	    ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	}
    }

    @Override
    protected void onDestroy() {
	// The static listener is cleared only if it still points here, so a newer instance's
	// registration is kept.
	if (ShareReporter.listener == this) {
	    ShareReporter.listener = null;
	}
	super.onDestroy();
    }

    @Override
    public void onClick(View v) {
	int vId = v.getId();
	// The rule link is open to everyone; every other click needs a positive user id.
	if (vId != R.id.tv_share_rule && this.app.userId <= 0) {
	    Toast.makeText(getApplicationContext(), R.string.share_register_hint, Toast.LENGTH_SHORT).show();
	    Intent intent = new Intent();
	    intent.setClass(this, UserRegisterActivity.class);
	    this.startActivity(intent);
	} else {
	    switch (vId) {
	    // The moment button passes false and the WeChat button true, so they get opposite titles
	    // and scenes in shareToWeChat.
	    case R.id.btn_share_moment:
		this.shareToWeChat(this.shareTitle, false);
		break;
	    case R.id.btn_share_wechat:
		this.shareToWeChat(this.shareTitle, true);
		break;
	    // The link and rule views both open the rule screen.
	    case R.id.tv_share_link:
		this.openShareRule();
		break;
	    case R.id.tv_share_rule:
		this.openShareRule();
		break;
	    }
	}
    }

    private void openShareRule() {
	startActivity(new Intent(this, UserShareRuleActivity.class));
    }

    @Override
    public void onResponse(int requestType, BaseData data) {
	if (data != null && requestType == 21) {
	    ShareReqData reqDt = (ShareReqData) data;
	    // The net-broken message is the default: status 0 shows failure, 1 success, and 2 or any
	    // other value keeps the default.
	    int messageId = R.string.share_request_net_broken;
	    if (reqDt.status == 0) {
		messageId = R.string.share_request_failed;
	    } else if (reqDt.status == 1) {
		messageId = R.string.share_request_success;
	    } else if (reqDt.status == 2) {
	    }
	    Toast.makeText(getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
	}
    }

    private UMSocialService shareService;
    private TextView shareCommentView;
    private String shareUrl;
    private String shareTitle;
    private IWXAPI wxApi;
}
