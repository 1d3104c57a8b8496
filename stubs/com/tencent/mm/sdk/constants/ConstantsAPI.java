// Stand-in for the chat SDK's constants: the command type of a payment response.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	int COMMAND_PAY_BY_WX = 5;
}
