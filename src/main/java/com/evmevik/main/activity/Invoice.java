/*
 * Holds the invoice details gathered on the recharge screen: title, recipient, address, postal
 * code, content and remark. The setters for title, recipient, address and postal code throw
 * NullPointerException for values that TextUtil.isEmpty reports as empty, so a caller can catch it
 * to detect a missing required field. Content and remark are stored as given.
 */
package com.evmevik.main.activity;

import com.evmevik.main.util.TextUtil;

class Invoice {

    final UserBalanceRechargeActivity activity;

    String inner;           // 发票内容
    private int titleType;  // 抬头类别
    String titleInner;      // 发票抬头
    String receiver;        // 收件人
    String address;         // 地址
    String remark;          // 其他说明
    String zipCode;         // 邮编

    Invoice(UserBalanceRechargeActivity activity) {
        this.activity = activity;
    }

    public void setTitleInner(String titleInner) {
        // The check runs before assignment, so a rejected value leaves the previous title in
        // place; the other three checked setters work the same way.
        if (TextUtil.isEmpty(titleInner)) {
            throw new NullPointerException();
        }
        this.titleInner = titleInner;
    }

    public void setReceiver(String receiver) {
        if (TextUtil.isEmpty(receiver)) {
            throw new NullPointerException();
        }
        this.receiver = receiver;
    }

    public void setAddress(String address) {
        if (TextUtil.isEmpty(address)) {
            throw new NullPointerException();
        }
        this.address = address;
    }

    public void setZipCode(String zipCode) {
        if (TextUtil.isEmpty(zipCode)) {
            throw new NullPointerException();
        }
        this.zipCode = zipCode;
    }

    public void setInner(String inner) {
        this.inner = inner;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Invoice [titleType=");
        builder.append(this.titleType);
        builder.append(", titleInner=");
        builder.append(this.titleInner);
        builder.append(", reciver=");
        builder.append(this.receiver);
        builder.append(", address=");
        builder.append(this.address);
        builder.append(", zipCode=");
        builder.append(this.zipCode);
        builder.append(", inner=");
        builder.append(this.inner);
        builder.append("]");
        return builder.toString();
    }

}
