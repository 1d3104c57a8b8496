/*
 * Server configuration values: URL and image strings, invoice titles, an invoice post fee, share
 * and wash text, plus two lists. Unlike most lists in these classes, reConfig and cities start
 * null.
 */
package com.evmevik.main.data;

import java.util.ArrayList;

/**
 * 服务端数据   城市代码
 *
 */
public class ServerData implements BaseData {
	
	public String staticUrl;
	public String invoiceTitle1;
	public String invoiceTitle2;
	public int invoicePostFee;
	public String shareComment;
	public String washComment;
	public String carcareUrl;
	public String paintUrl;
	public String examineUrl;
	public String rentUrl;//租车url
	public String rentImg;//租车图标
	public String meiboUrl;//接送票务
	public String meiboImg;
	public String examineImg;//车辆检测图标
	
	public ArrayList reConfig;
	public ArrayList cities;
	
}
