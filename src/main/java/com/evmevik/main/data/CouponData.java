/*
 * Holds one coupon's data in public fields with get/set pairs, and defines identity by dataID
 * alone. Equals and hashCode ignore name, amount, distance, service and status, so two instances
 * with the same dataID collapse to one entry in a HashSet or HashMap key.
 */
package com.evmevik.main.data;

/**
 * 优惠券信息
 */
public class CouponData implements BaseData
{
	private static final long serialVersionUID = 1L;
	/**
	 * 距离
	 */
	public int couponDistance;
	public String getDataID() {
		return dataID;
	}
	public void setDataID(String dataID) {
		this.dataID = dataID;
	}
	/**
	 * Declared after its accessors; field order does not matter to them.
	 */
	public String dataID;
	public int getCouponDistance() {
		return couponDistance;
	}
	public void setCouponDistance(int couponDistance) {
		this.couponDistance = couponDistance;
	}
	/**
	 * 使用服务
	 */
	public int couponService;

	/**
	 * 对应服务的名字
	 */
	public String serviceName;
	public int getCouponService() 
	{
		return couponService;
	}
	public void setCouponService(int couponService) 
	{
		this.couponService = couponService;
	}
	public String getServiceName() 
	{
		return serviceName;
	}
	public void setServiceName(String serviceName) 
	{
		this.serviceName = serviceName;
	}
	/**
	 * 优惠劵名字
	 */
	public String couponName;
	
	/**
	 * 优惠券金额
	 */
	public int couponAmount;
	
	/**
	 * 可用时间描述
	 */
	public String availableTime;
	
	/**
	 * 状态
	 */
	public int active;
	
	/**
	 * 备注信息
	 */
	public String comment;
	public String getCouponName() 
	{
		return couponName;
	}
	public void setCouponName(String couponName) 
	{
		this.couponName = couponName;
	}
	public int getCouponAmount() 
	{
		return couponAmount;
	}
	public void setCouponAmount(int couponAmount) 
	{
		this.couponAmount = couponAmount;
	}
	public String getAvailableTime() 
	{
		return availableTime;
	}
	public void setAvailableTime(String availableTime) 
	{
		this.availableTime = availableTime;
	}
	public int getActive() 
	{
		return active;
	}
	public void setActive(int active) 
	{
		this.active = active;
	}
	public String getComment() 
	{
		return comment;
	}
	public void setComment(String comment) 
	{
		this.comment = comment;
	}
	public static long getSerialversionuid() 
	{
		return serialVersionUID;
	}
	
	
	/**
	 * Equal only for the exact same class with an equal dataID; a null dataID matches only another
	 * null, e.g. two coupons with dataID null and different amounts are equal.
	 */
	@Override
	public boolean equals(Object obj){
		if (this == obj)
	        return true;
	    if (obj == null)
	        return false;
	    if (getClass() != obj.getClass())
	        return false;
	    CouponData other = (CouponData) obj;
	    if (dataID == null ? other.dataID != null : !dataID.equals(other.dataID)){
	        return false;
	    }
	    return true;
	}

	/**
	 * Matches equals: a null dataID hashes to 0, otherwise the String hash is used. Changing
	 * dataID after insertion into a hashed collection strands the entry under its old hash.
	 */
	@Override
	public int hashCode(){
	    return dataID == null ? 0 : dataID.hashCode();
	}
}
