// Stand-in for the chat SDK's constants: the command types of a send-message and a payment response.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	int COMMAND_SENDMESSAGE_TO_WX = 2;
	int COMMAND_PAY_BY_WX = 5;
}
