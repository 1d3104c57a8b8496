/*
 * Image loading listener that shares the activity's push detail page to WeChat once the thumbnail
 * load ends. On success the loaded bitmap becomes the thumbnail, and on failure the launcher icon
 * is used instead. Both paths then build the same webpage message and send it through the
 * activity's WeChat API. The start and cancel callbacks do nothing, so a cancelled load sends
 * nothing.
 */
package com.evmevik.main.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.evmevik.main.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

class ShareImageLoadingListener implements ImageLoadingListener {
	
	final MessageDetailActivity activity;
	private final String shareText;
	/**
	 * Mode 1 uses the moment share title and scene 0; any other mode uses the share text as the
	 * title and scene 1.
	 */
	private final int    mode;
	
	ShareImageLoadingListener(MessageDetailActivity activity, int mode, String shareText) {
		
		this.activity  = activity;
		this.mode      = mode;
		this.shareText = shareText;
	}

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // falls back to the launcher icon as the share thumbnail
            WXWebpageObject wXWebpageObject = new WXWebpageObject();
            wXWebpageObject.webpageUrl = activity.pushDetail.url;
            WXMediaMessage mediaMessage = new WXMediaMessage(wXWebpageObject);
            if (mode == 1) {
                mediaMessage.title = activity.getString(R.string.message_moment_share_title);
            } else {
                mediaMessage.title = shareText;
            }
            mediaMessage.description = shareText;
            // The icon is decoded from resources on each failure and compressed the same way as a
            // loaded image.
            mediaMessage.thumbData = activity.compressBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher), false);
            SendMessageToWX.Req request = new SendMessageToWX.Req();
            // For example, mode 1 gives scene 0 and mode 2 gives scene 1.
            request.scene = mode != 1 ? 1 : 0;
            // The transaction id is the current time in milliseconds, written as a decimal string.
            request.transaction = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
            request.message = mediaMessage;
            activity.wxApi.sendReq(request);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            WXWebpageObject wXWebpageObject = new WXWebpageObject();
            wXWebpageObject.webpageUrl = activity.pushDetail.url;
            WXMediaMessage mediaMessage = new WXMediaMessage(wXWebpageObject);
            if (mode == 1) {
                mediaMessage.title = activity.getString(R.string.message_moment_share_title);
            } else {
                mediaMessage.title = shareText;
            }
            mediaMessage.description = shareText;
            // The message matches the failure path except that the thumbnail comes from the loaded
            // bitmap.
            mediaMessage.thumbData = activity.compressBitmap(bitmap, false);
            SendMessageToWX.Req request = new SendMessageToWX.Req();
            request.scene = mode != 1 ? 1 : 0;
            request.transaction = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
            request.message = mediaMessage;
            activity.wxApi.sendReq(request);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            
        }

}
