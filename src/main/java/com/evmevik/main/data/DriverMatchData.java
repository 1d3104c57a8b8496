/*
 * Holds a shorter driver record than DriverData and, like it, uses driverID alone for equals,
 * hashCode and ordering. The Comparable contract is raw, so compareTo(Object) casts to this class,
 * while a separate overload compares against a DriverData by the same driverID difference.
 */
package com.evmevik.main.data;

import java.util.ArrayList;

public class DriverMatchData implements BaseData, Comparable
{
	private static final long serialVersionUID = 1L;
	
	public int driverLevel;
	
	public int drivingTimes;
	
	public int drivingYears;

	public String howntown;
	
	public String driverNo;
	
	public ArrayList tags = new ArrayList();
	
	public String driverName;
	
	public int driverID;
	
	public String goodRate;
	

	public String getGoodRate() 
	{
		return goodRate;
	}

	public void setGoodRate(String goodRate) 
	{
		this.goodRate = goodRate;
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

	public String getHowntown() 
	{
		return howntown;
	}

	public void setHowntown(String howntown) 
	{
		this.howntown = howntown;
	}

	public String getDriverNo() 
	{
		return driverNo;
	}

	public void setDriverNo(String driverNo) 
	{
		this.driverNo = driverNo;
	}

	public ArrayList getTags() 
	{
		return tags;
	}

	public void setTags(ArrayList tags) 
	{
		this.tags = tags;
	}

	/**
	 * Ascending by driverID, e.g. ids 10 and 4 give 6; any other argument type throws
	 * ClassCastException, a DriverData included.
	 */
	@Override
	public int compareTo(Object another) {
		return driverID - ((DriverMatchData)another).driverID;
	}

	public static long getSerialversionuid() 
	{
		return serialVersionUID;
	}

	/**
	 * 31 + driverID, consistent with equals.
	 */
	public int hashCode(){
	    final int prime = 31;
	    int result = 1;
	    result = prime * result + driverID;
	    return result;
	}

	/**
	 * Exact-class check: a DriverData with the same driverID is not equal.
	 */
	@Override
	public boolean equals(Object obj){
	    if (this == obj)
	        return true;
	    if (obj == null)
	        return false;
	    if (getClass() != obj.getClass())
	        return false;
	    DriverMatchData other = (DriverMatchData) obj;
	    if (driverID != other.driverID){
	        return false;
	    }
	    return true;
	}

	/**
	 * Reached only when the argument's static type is DriverData; Collections.sort calls
	 * compareTo(Object) instead.
	 */
	public int compareTo(DriverData another){
        return driverID-another.driverID;
    }
}
