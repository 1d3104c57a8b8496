// Stand-in for the chat SDK's request base: every request carries a transaction id.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
