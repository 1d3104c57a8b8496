/*
 * Holds one driver's profile, position and order state in public fields with get/set accessors,
 * and makes driverID the sole identity: equals, hashCode and compareTo look only at driverID.
 * Sorting a list of these orders it by ascending driverID, and a HashSet keeps one instance per
 * driverID even when names, positions or distances differ. Changing driverID after an instance is
 * placed in a hashed or sorted collection leaves it in the wrong place. Coordinates are stored as
 * double but can be set from float or double through overloaded setters.
 */
package com.evmevik.main.data;

import java.util.ArrayList;

public class DriverData implements BaseData, Comparable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Int with accessors but no part in equality or ordering.
	 */
	public int fake;
	public String livearea;
	public String street;
	
	/**
	 * 订单编号
	 */
	public int orderID;

	/**
	 * 状态
	 */
	public int driverState;
	
	/**
	 * 等级
	 */
	public int driverLevel;
	
	/**
	 * 服务时间
	 */
	public String serviceTime;
	
	/**
	 * 履行次数
	 */
	public int drivingTimes;
	
	/**
	 * 驾龄
	 */
	public int drivingYears;
	
	/**
	 * 剩余时间
	 */
	public int remainingTime;
	
	/**
	 * 清洗次数
	 */
	public int washingTimes;
	
	/**
	 * 籍贯
	 */
	public String hometown;
	
	/**
	 * 编号
	 */
	public String driverNo;
	
	/**
	 * 驾照有效期
	 */
	public String driverLicense;
	
	/**
	 * 驾照编号
	 */
	public String licenseNo;
	
	/**
	 * 身份证编号
	 */
	public String idcardNo;
	
	/**
	 * 标签数组
	 */
	public ArrayList tags = new ArrayList();
	
	/**
	 * 姓名
	 */
	public String driverName;
	
	/**
	 * ID
	 */
	public int driverID;
	
	/**
	 * 经度
	 */
	public double longitude;
	
	/**
	 * 纬度
	 */
	public double latitude;
	
	/**
	 * 距离
	 */
	public long distance;
	
	/**
	 * 好评率
	 */
	public String goodRate;
	
	/**
	 * 个性签名
	 */
	public String signature;
	
	/**
	 * Read and written only as a public field; unlike serviceTime it has no accessors.
	 */
	public String serviceTime2;
	
	
	public int getFake() 
	{
		return fake;
	}

	public String getLivearea() {
		return livearea;
	}

	public void setLivearea(String livearea) {
		this.livearea = livearea;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setFake(int fake) 
	{
		this.fake = fake;
	}

	public int getRemainingTime() 
	{
		return remainingTime;
	}
	
	public String getGoodRate() {
		return goodRate;
	}

	public void setGoodRate(String goodRate) {
		this.goodRate = goodRate;
	}

	public String getSignature() 
	{
		return signature;
	}

	public void setSignature(String signature) 
	{
		this.signature = signature;
	}

	public void setRemainingTime(int remainingTime) 
	{
		this.remainingTime = remainingTime;
	}

	public int getDriverID() 
	{
		return driverID;
	}

	public void setDriverID(int driverID) 
	{
		this.driverID = driverID;
	}

	public String getDriverName() 
	{
		return driverName;
	}

	public void setDriverName(String driverName) 
	{
		this.driverName = driverName;
	}

	public double getLongitude() 
	{
		return longitude;
	}

	/**
	 * A float argument widens to double with no further loss, but it carries only float precision,
	 * about seven significant digits, so coordinates passed this way are coarser than through the
	 * double overload below.
	 */
	public void setLongitude(float longitude) 
	{
		this.longitude = longitude;
	}

	public double getLatitude() 
	{
		return latitude;
	}

	public void setLatitude(float latitude) 
	{
		this.latitude = latitude;
	}

	public long getDistance() 
	{
		return distance;
	}

	public void setDistance(long distance) 
	{
		this.distance = distance;
	}

	public int getDriverState() 
	{
		return driverState;
	}

	public void setDriverState(int driverState) 
	{
		this.driverState = driverState;
	}

	

	public int getDriverLevel() 
	{
		return driverLevel;
	}

	public void setDriverLevel(int driverLevel) 
	{
		this.driverLevel = driverLevel;
	}

	
	
	
	public int getDrivingTimes() 
	{
		return drivingTimes;
	}

	public void setDrivingTimes(int drivingTimes) 
	{
		this.drivingTimes = drivingTimes;
	}

	public int getDrivingYears() 
	{
		return drivingYears;
	}

	public void setDrivingYears(int drivingYears) 
	{
		this.drivingYears = drivingYears;
	}

	public String getHometown() 
	{
		return hometown;
	}

	public void setHometown(String hometown) 
	{
		this.hometown = hometown;
	}

	public String getDriverNo() 
	{
		return driverNo;
	}

	public void setDriverNo(String driverNo) 
	{
		this.driverNo = driverNo;
	}

	public String getDriverLicense() 
	{
		return driverLicense;
	}

	public void setDriverLicense(String driverLicense) 
	{
		this.driverLicense = driverLicense;
	}

	public String getLicenseNo() 
	{
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) 
	{
		this.licenseNo = licenseNo;
	}

	public String getIdcardNo() 
	{
		return idcardNo;
	}

	public void setIdcardNo(String idcardNo) 
	{
		this.idcardNo = idcardNo;
	}

	/**
	 * Returns the live list, not a copy; adding to the result changes this driver's tags.
	 */
	public ArrayList getTags() 
	{
		return tags;
	}

	/**
	 * Replaces the list reference outright; passing null makes getTags return null.
	 */
	public void setTags(ArrayList tags) 
	{
		this.tags = tags;
	}

	
	/**
	 * Casts and delegates to compareTo(DriverData); overload resolution picks that more specific
	 * method, so this does not recurse. A non-DriverData argument throws ClassCastException, and
	 * null throws NullPointerException in the delegate.
	 */
	@Override
	public int compareTo(Object another) {
		return compareTo((DriverData)another);
	}

	public static long getSerialversionuid() 
	{
		return serialVersionUID;
	}

	public int hashCode(){
	    final int prime = 31;
	    int result = 1;
	    result = prime * result + driverID;
	    return result;
	}
	
	/**
	 * Requires the exact same class, so a DriverMatchData with the same driverID is never equal to
	 * this.
	 */
	@Override
	public boolean equals(Object obj){
	    if (this == obj)
	        return true;
	    if (obj == null)
	        return false;
	    if (getClass() != obj.getClass())
	        return false;
	    DriverData other = (DriverData) obj;
	    if (driverID != other.driverID){
	        return false;
	    }
	    return true;
	}
	
	/**
	 * The sign of the difference gives ascending order, e.g. 3 against 7 returns -4, 7 against 3
	 * returns 4, and equal ids return 0, consistent with equals.
	 */
	public int compareTo(DriverData another){
        return driverID-another.driverID;
    }
	
	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}
	
	public int getOrderID() {
		return orderID;
	}

	public void setOrderID(int orderID) {
		this.orderID = orderID;
	}

	public int getWashingTimes() {
		return washingTimes;
	}

	public void setWashingTimes(int washingTimes) {
		this.washingTimes = washingTimes;
	}

	/**
	 * Chosen over the float overload for double arguments and stores them unchanged.
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

}
