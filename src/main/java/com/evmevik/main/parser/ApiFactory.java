/*
 * Picks the response parser for a numeric request code, so a caller holding only the code gets
 * both the endpoint path through getPath and a parse method that turns the server's JSON text into
 * a BaseData result. Every call to create builds a new parser object, so callers share no state
 * through this class. The codes are fixed integers from 1 to 76 with gaps. A null result has to be
 * checked by the caller before getPath or parse is called on it.
 */
package com.evmevik.main.parser;

public class ApiFactory {
	
	// Maps a request code to its response parser; unknown codes give null.
	public static ResponseParser create(int api){
		// Starting from null means that any code no case matches reaches the return unchanged.
		// That covers the skipped values 12, 13 and 26 and anything below 1 or above 76.
		ResponseParser parser = null;
		
		// Each case creates a new instance, so calling create(7) twice gives two separate
		// AddOrderParser objects.
		switch(api){
		case 1:
			parser = new UserCodeApi();
			break;
		case 2:
			parser = new RegisterApi();
			break;
		case 3:
			parser = new DriverIndexParser();
			break;
		case 4:
			parser = new UserLocationApi();
			break;
		case 5:
			parser = new DriverCommentParser();
			break;
		case 6:
			parser = new CouponAvailableApi();
			break;
		case 7:
			parser = new AddOrderParser();
			break;
		case 8:
			parser = new OrderUploadApi();
			break;
		case 9:
			parser = new UserAccountParser();
			break;
		case 10:
			parser = new ExchangeCouponListParser();
			break;
		case 11:
			parser = new OrderEvaluateApi();
			break;
		case 14:
			parser = new OrderListParser();
			break;
		case 15:
			parser = new CancelMyOrderParser();
			break;
		case 16:
			parser = new CouponExchangeApi();
			break;
		case 17:
			parser = new UserBalanceApi();
			break;
		case 18:
			parser = new UserScoreApi();
			break;
		case 19:
			parser = new OrderDetailParser();
			break;
		case 20:
			parser = new DriverListParser();
			break;
		case 21:
			parser = new UserShareApi();
			break;
		case 22:
			parser = new PlaceRevertApi();
			break;
		case 23:
			parser = new VerifyCouponParser();
			break;
		case 24:
			parser = new ServerDataApi();
			break;
		case 25:
			parser = new OrderIgnoreApi();
			break;
		case 27:
			parser = new WechatTradeSignApi();
			break;
		case 28:
			parser = new TradeQueryParser();
			break;
		case 29:
			parser = new OrderCashApi();
			break;
		case 30:
			parser = new AlipaySignParser();
			break;
		case 31:
			parser = new AccountVerifyParser();
			break;
		case 32:
			parser = new UserInvoiceApi();
			break;
		case 33:
			parser = new AdvertListParser();
			break;
		// Code 34 gives CarBrandParser2 while code 64 gives CarBrandParser, so these two codes are
		// handled by different classes.
		case 34:
			parser = new CarBrandParser2();
			break;
		case 35:
			parser = new CarShopParser();
			break;
		case 36:
			parser = new ServerNoticeApi();
			break;
		case 37:
			parser = new DriverMatchParser();
			break;
		case 38:
			parser = new DriverAssignParser();
			break;
		case 39:
			parser = new OrderPriceParser();
			break;
		case 40:
			parser = new AutoOrderParser();
			break;
		case 41:
			parser = new AirportParser();
			break;
		case 42:
			parser = new BillDetailParser();
			break;
		case 43:
			parser = new CityPriceParser();
			break;
		case 44:
			parser = new CouponParser();
			break;
		case 45:
			parser = new CarModelParser();
			break;
		case 46:
			parser = new CarAddParser();
			break;
		case 47:
			parser = new EstimateOrderParser();
			break;
		case 48:
			parser = new RemoveCarApi();
			break;
		case 49:
			parser = new WeatherApi();
			break;
		case 50:
			parser = new LastOrdersParser();
			break;
		case 51:
			parser = new AdvertExampleParser();
			break;
		case 52:
			parser = new OrderInvoiceParser();
			break;
		case 53:
			parser = new UserInvoiceAddParser();
			break;
		case 54:
			parser = new InvoiceListApi();
			break;
		case 55:
			parser = new AdvertRechargeParser();
			break;
		case 56:
			parser = new PushListApi();
			break;
		case 57:
			parser = new PushDetailApi();
			break;
		case 58:
			parser = new UnionPayTnParser();
			break;
		case 59:
			parser = new CarYearParser();
			break;
		case 60:
			parser = new CarEnginesParser();
			break;
		case 61:
			parser = new CarMaintainAddParser();
			break;
		case 62:
			parser = new RemoveCarMaintainApi();
			break;
		case 63:
			parser = new CarMaintainDataParser();
			break;
		case 64:
			parser = new CarBrandParser();
			break;
		case 65:
			parser = new PaintDataParser();
			break;
		case 66:
			parser = new CarCareParser();
			break;
		case 67:
			parser = new ProvinceApi();
			break;
		case 68:
			parser = new ExamineCityParser();
			break;
		case 69:
			parser = new ExamineDataParser();
			break;
		case 70:
			parser = new MeiBoAreaParser();
			break;
		case 71:
			parser = new MeiBoTerminalParser();
			break;
		case 72:
			parser = new MeiBoGenerateOrderParser();
			break;
		case 73:
			parser = new MeiBoOrderListParser();
			break;
		case 74:
			parser = new MeiBoOrderInfoParser();
			break;
		case 75:
			parser = new CancelOrderParser();
			break;
		case 76:
			parser = new MeiBoModifyOrderApi();
			break;
		// The default case leaves parser null. A new code needs its own case with its own break,
		// since falling through would overwrite the chosen parser with the next case's parser.
		default:
			break;
		}
		
		return parser;
	}

}
