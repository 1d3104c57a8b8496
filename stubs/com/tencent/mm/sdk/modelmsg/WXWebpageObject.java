// Stand-in for the chat SDK's web page share object: the page URL.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
