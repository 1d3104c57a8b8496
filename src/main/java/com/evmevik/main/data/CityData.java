/*
 * Holds one city's settings as a flat set of public fields: integer prices for many services,
 * integer Open flags, and fourteen integer Update values. Each Update value is paired by name with
 * a text field ending in UpdateContent. Nothing is computed or checked; each field can be written
 * directly or through its get/set pair, and the pair only copies the value in or out. Unset int
 * fields read 0 and unset strings read null, so a reader cannot tell an explicit 0 from a value
 * never supplied.
 */
package com.evmevik.main.data;

public class CityData implements BaseData
{
	/**
	 * Java serialization compares this stamp when reading a stored instance; changing it makes
	 * instances written under the old value unreadable, while keeping it at 1 lets default
	 * serialization tolerate added or removed fields.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Int flag with no price, Update or UpdateContent partner in this class; like every Open field
	 * it accepts any int unchanged.
	 */
	public int familyOpen;
	/**
	 * Free text, null until set; nothing here ties it to cityID or cityName.
	 */
	public String firstName;
	
	/**
	 * Identifier for the city; this class does not override equals or hashCode, so two instances
	 * with the same cityID are still distinct objects to collections.
	 */
	public int cityID;
	public String cityName;	
	
	/**
	 * Whole-number prices: an int holds no fractional part, so any finer amount has to be scaled
	 * to an integer before it is stored.
	 */
	public int maintainPrice;
	public int repairPrice;
	
	/**
	 * halfRentPrice is its own value and is not derived from rentPrice, so changing one leaves the
	 * other as it was.
	 */
	public int examinePrice;
	public int rentPrice;
	public int halfRentPrice;
	public int planePrice;
	
	/**
	 * Open flags are plain ints, not booleans; any value is accepted, and the code that reads them
	 * decides which values count as open.
	 */
	public int rentOpen;
	public int halfrentOpen;
	public int planeOpen;
	public int maintainOpen;
	public int repairOpen;
	public int examineOpen;
	
	public int tirePrice;
	public int electricPrice;
	
	/**
	 * Three independent prices with no link to rentPrice or the newrent prices below.
	 */
	public int cityRentPrice;
	public int hotelPrice;
	public int returnPrice;
	
	/**
	 * In-city and out-of-city prices, each with a separate Half variant; the Half fields are
	 * stored, not computed from the full prices.
	 */
	public int newrentInCityPrice;
	public int newrentInCityHalfPrice;
	public int newrentOutCityPrice;
	public int newrentOutCityHalfPrice;
	
	/**
	 * halfrepairPrice is independent of repairPrice, just as halfRentPrice is of rentPrice.
	 */
	public int washPrice;
	public int waxPrice;
	public int deepCleanPrice;
	public int halfrepairPrice;

	/**
	 * Each string pairs by name with the int Update field of the same service below; the two are
	 * set separately, so a non-zero update value can sit beside null content.
	 */
	public String washUpdateContent;
	public String carcareUpdateContent;
	public String rentUpdateContent;
	public String planeUpdateContent;
	public String newrentUpdateContent;
	public String newexamineUpdateContent;
	public String paintUpdateContent;
	public String maintainUpdateContent;
	public String repairUpdateContent;
	public String examineUpdateContent;
	public String halfrentUpdateContent;
	public String drivingUpdateContent;
	public String roadUpdateContent;
	public String otherUpdateContent;
	
	/**
	 * carmaintainOpen has no matching price, Update or UpdateContent field, unlike paint, carcare,
	 * newrent and newexamine, which each have an Update and UpdateContent pair.
	 */
	public int carmaintainOpen;
	public int paintOpen;
	public int carcareOpen;
	public int newrentOpen;
	public int newexamineOpen;
	
	/**
	 * One value per UpdateContent string above; driving and other have an update pair but no Open
	 * flag, while road's Open flag is declared near the end of the class.
	 */
	public int maintainUpdate;
	public int repairUpdate;
	public int examineUpdate;
	public int rentUpdate;
	public int halfrentUpdate;
	public int planeUpdate;
	public int washUpdate;
	public int paintUpdate;
	public int carcareUpdate;
	public int newrentUpdate;
	public int drivingUpdate;
	public int roadUpdate;
	public int otherUpdate;
	public int newexamineUpdate;
	
	/**
	 * Free-form strings; nothing in this class parses or checks their format.
	 */
	public String washArea;
	public String washRange;
	
	/**
	 * Accessors only copy the field, so setters accept negative numbers and null strings as given.
	 */
	public int getNewexamineOpen() {
		return newexamineOpen;
	}
	public void setNewexamineOpen(int newexamineOpen) {
		this.newexamineOpen = newexamineOpen;
	}
	public int getNewexamineUpdate() {
		return newexamineUpdate;
	}
	public void setNewexamineUpdate(int newexamineUpdate) {
		this.newexamineUpdate = newexamineUpdate;
	}
	public String getNewexamineUpdateContent() {
		return newexamineUpdateContent;
	}
	public void setNewexamineUpdateContent(String newexamineUpdateContent) {
		this.newexamineUpdateContent = newexamineUpdateContent;
	}
	public int getCarmaintainOpen() {
		return carmaintainOpen;
	}
	public void setCarmaintainOpen(int carmaintainOpen) {
		this.carmaintainOpen = carmaintainOpen;
	}
	public int getPaintOpen() {
		return paintOpen;
	}
	public void setPaintOpen(int paintOpen) {
		this.paintOpen = paintOpen;
	}
	public int getCarcareOpen() {
		return carcareOpen;
	}
	public void setCarcareOpen(int carcareOpen) {
		this.carcareOpen = carcareOpen;
	}
	public int getNewrentInCityPrice() {
		return newrentInCityPrice;
	}
	public void setNewrentInCityPrice(int newrentInCityPrice) {
		this.newrentInCityPrice = newrentInCityPrice;
	}
	public int getNewrentInCityHalfPrice() {
		return newrentInCityHalfPrice;
	}
	public void setNewrentInCityHalfPrice(int newrentInCityHalfPrice) {
		this.newrentInCityHalfPrice = newrentInCityHalfPrice;
	}
	public int getNewrentOutCityPrice() {
		return newrentOutCityPrice;
	}
	public void setNewrentOutCityPrice(int newrentOutCityPrice) {
		this.newrentOutCityPrice = newrentOutCityPrice;
	}
	public int getNewrentOutCityHalfPrice() {
		return newrentOutCityHalfPrice;
	}
	public void setNewrentOutCityHalfPrice(int newrentOutCityHalfPrice) {
		this.newrentOutCityHalfPrice = newrentOutCityHalfPrice;
	}
	public int getNewrentOpen() {
		return newrentOpen;
	}
	public void setNewrentOpen(int newrentOpen) {
		this.newrentOpen = newrentOpen;
	}
	public int getPaintUpdate() {
		return paintUpdate;
	}
	public void setPaintUpdate(int paintUpdate) {
		this.paintUpdate = paintUpdate;
	}
	public int getCarcareUpdate() {
		return carcareUpdate;
	}
	public void setCarcareUpdate(int carcareUpdate) {
		this.carcareUpdate = carcareUpdate;
	}
	public int getNewrentUpdate() {
		return newrentUpdate;
	}
	public void setNewrentUpdate(int newrentUpdate) {
		this.newrentUpdate = newrentUpdate;
	}
	public String getNewrentUpdateContent() {
		return newrentUpdateContent;
	}
	public void setNewrentUpdateContent(String newrentUpdateContent) {
		this.newrentUpdateContent = newrentUpdateContent;
	}
	public String getPaintUpdateContent() {
		return paintUpdateContent;
	}
	public void setPaintUpdateContent(String paintUpdateContent) {
		this.paintUpdateContent = paintUpdateContent;
	}
	public String getCarcareUpdateContent() {
		return carcareUpdateContent;
	}
	public void setCarcareUpdateContent(String carcareUpdateContent) {
		this.carcareUpdateContent = carcareUpdateContent;
	}
	/**
	 * Returns the stored String reference; Strings are immutable, so callers cannot alter the
	 * field through the result.
	 */
	public String getWashArea() {
		return washArea;
	}
	public void setWashArea(String washArea) {
		this.washArea = washArea;
	}
	public String getWashRange() {
		return washRange;
	}
	public void setWashRange(String washRange) {
		this.washRange = washRange;
	}
	public int getReturnPrice() {
		return returnPrice;
	}
	public void setReturnPrice(int returnPrice) {
		this.returnPrice = returnPrice;
	}
	public int getHotelPrice() {
		return hotelPrice;
	}
	public void setHotelPrice(int hotelPrice) {
		this.hotelPrice = hotelPrice;
	}
	public int getCityRentPrice() {
		return cityRentPrice;
	}
	public void setCityRentPrice(int cityRentPrice) {
		this.cityRentPrice = cityRentPrice;
	}
	/**
	 * Reads roadOpen, which is declared further down; Java resolves instance fields anywhere in
	 * the class body, so moving the declaration changes nothing.
	 */
	public int getRoadOpen() {
		return roadOpen;
	}
	public void setRoadOpen(int roadOpen) {
		this.roadOpen = roadOpen;
	}
	public int getElectricPrice() {
		return electricPrice;
	}
	public void setElectricPrice(int electricPrice) {
		this.electricPrice = electricPrice;
	}
	public int getTirePrice() {
		return tirePrice;
	}
	public void setTirePrice(int tirePrice) {
		this.tirePrice = tirePrice;
	}
	public int getDrivingUpdate() {
		return drivingUpdate;
	}
	public void setDrivingUpdate(int drivingUpdate) {
		this.drivingUpdate = drivingUpdate;
	}
	public int getMaintainUpdate() {
		return maintainUpdate;
	}
	public void setMaintainUpdate(int maintainUpdate) {
		this.maintainUpdate = maintainUpdate;
	}
	public int getRepairUpdate() {
		return repairUpdate;
	}
	public void setRepairUpdate(int repairUpdate) {
		this.repairUpdate = repairUpdate;
	}
	public int getExamineUpdate() {
		return examineUpdate;
	}
	public void setExamineUpdate(int examineUpdate) {
		this.examineUpdate = examineUpdate;
	}
	public int getRentUpdate() {
		return rentUpdate;
	}
	public void setRentUpdate(int rentUpdate) {
		this.rentUpdate = rentUpdate;
	}
	public int getHalfrentUpdate() {
		return halfrentUpdate;
	}
	public void setHalfrentUpdate(int halfrentUpdate) {
		this.halfrentUpdate = halfrentUpdate;
	}
	public int getPlaneUpdate() {
		return planeUpdate;
	}
	public void setPlaneUpdate(int planeUpdate) {
		this.planeUpdate = planeUpdate;
	}
	public int getWashUpdate() {
		return washUpdate;
	}
	public void setWashUpdate(int washUpdate) {
		this.washUpdate = washUpdate;
	}
	public int getRoadUpdate() {
		return roadUpdate;
	}
	public void setRoadUpdate(int roadUpdate) {
		this.roadUpdate = roadUpdate;
	}
	public int getOtherUpdate() {
		return otherUpdate;
	}
	public void setOtherUpdate(int otherUpdate) {
		this.otherUpdate = otherUpdate;
	}
	public String getDrivingUpdateContent() {
		return drivingUpdateContent;
	}
	public void setDrivingUpdateContent(String drivingUpdateContent) {
		this.drivingUpdateContent = drivingUpdateContent;
	}
	public String getMaintainUpdateContent() {
		return maintainUpdateContent;
	}
	public void setMaintainUpdateContent(String maintainUpdateContent) {
		this.maintainUpdateContent = maintainUpdateContent;
	}
	public String getRepairUpdateContent() {
		return repairUpdateContent;
	}
	public void setRepairUpdateContent(String repairUpdateContent) {
		this.repairUpdateContent = repairUpdateContent;
	}
	public String getExamineUpdateContent() {
		return examineUpdateContent;
	}
	public void setExamineUpdateContent(String examineUpdateContent) {
		this.examineUpdateContent = examineUpdateContent;
	}
	public String getRentUpdateContent() {
		return rentUpdateContent;
	}
	public void setRentUpdateContent(String rentUpdateContent) {
		this.rentUpdateContent = rentUpdateContent;
	}
	public String getHalfrentUpdateContent() {
		return halfrentUpdateContent;
	}
	public void setHalfrentUpdateContent(String halfrentUpdateContent) {
		this.halfrentUpdateContent = halfrentUpdateContent;
	}
	public String getPlaneUpdateContent() {
		return planeUpdateContent;
	}
	public void setPlaneUpdateContent(String planeUpdateContent) {
		this.planeUpdateContent = planeUpdateContent;
	}
	public String getWashUpdateContent() {
		return washUpdateContent;
	}
	public void setWashUpdateContent(String washUpdateContent) {
		this.washUpdateContent = washUpdateContent;
	}
	public String getRoadUpdateContent() {
		return roadUpdateContent;
	}
	public void setRoadUpdateContent(String roadUpdateContent) {
		this.roadUpdateContent = roadUpdateContent;
	}
	public String getOtherUpdateContent() {
		return otherUpdateContent;
	}
	public void setOtherUpdateContent(String otherUpdateContent) {
		this.otherUpdateContent = otherUpdateContent;
	}
	/**
	 * Like getRoadOpen, this reads a field declared after it.
	 */
	public int getWashOpen() {
		return washOpen;
	}
	public void setWashOpen(int washOpen) {
		this.washOpen = washOpen;
	}
	public int getWashPrice() {
		return washPrice;
	}
	public void setWashPrice(int washPrice) {
		this.washPrice = washPrice;
	}
	public int getWaxPrice() {
		return waxPrice;
	}
	public void setWaxPrice(int waxPrice) {
		this.waxPrice = waxPrice;
	}
	public int getDeepCleanPrice() {
		return deepCleanPrice;
	}
	public void setDeepCleanPrice(int deepCleanPrice) {
		this.deepCleanPrice = deepCleanPrice;
	}
	public int getHalfrepairPrice() {
		return halfrepairPrice;
	}
	public void setHalfrepairPrice(int halfrepairPrice) {
		this.halfrepairPrice = halfrepairPrice;
	}
	public int getMaintainOpen() {
		return maintainOpen;
	}
	public void setMaintainOpen(int maintainOpen) {
		this.maintainOpen = maintainOpen;
	}
	public int getRepairOpen() {
		return repairOpen;
	}
	public void setRepairOpen(int repairOpen) {
		this.repairOpen = repairOpen;
	}
	public int getExamineOpen() {
		return examineOpen;
	}
	public void setExamineOpen(int examineOpen) {
		this.examineOpen = examineOpen;
	}
	public int getRentOpen() {
		return rentOpen;
	}
	public void setRentOpen(int rentOpen) {
		this.rentOpen = rentOpen;
	}
	public int getHalfrentOpen() {
		return halfrentOpen;
	}
	public void setHalfrentOpen(int halfrentOpen) {
		this.halfrentOpen = halfrentOpen;
	}
	public int getPlaneOpen() {
		return planeOpen;
	}
	public void setPlaneOpen(int planeOpen) {
		this.planeOpen = planeOpen;
	}
	/**
	 * Declared after the accessor block yet fully usable by it; both default to 0 until set.
	 */
	public int washOpen;
	public int roadOpen;
	
	public int getFamilyOpen() 
	{
		return familyOpen;
	}
	public void setFamilyOpen(int familyOpen) 
	{
		this.familyOpen = familyOpen;
	}
	public String getFirstName() 
	{
		return firstName;
	}
	public void setFirstName(String firstName) 
	{
		this.firstName = firstName;
	}
	

	
	/**
	 * Plain copy of cityID; setting it does not touch cityName or any price.
	 */
	public int getCityID() 
	{
		return cityID;
	}
	public void setCityID(int cityID) 
	{
		this.cityID = cityID;
	}
	public String getCityName() 
	{
		return cityName;
	}
	public void setCityName(String cityName) 
	{
		this.cityName = cityName;
	}
	
	
	
	public int getMaintainPrice() 
	{
		return maintainPrice;
	}
	public void setMaintainPrice(int maintainPrice) 
	{
		this.maintainPrice = maintainPrice;
	}
	public int getRepairPrice() 
	{
		return repairPrice;
	}
	public void setRepairPrice(int repairPrice) 
	{
		this.repairPrice = repairPrice;
	}
	public int getExaminePrice() 
	{
		return examinePrice;
	}
	public void setExaminePrice(int examinePrice) 
	{
		this.examinePrice = examinePrice;
	}
	public int getRentPrice() 
	{
		return rentPrice;
	}
	public void setRentPrice(int rentPrice) 
	{
		this.rentPrice = rentPrice;
	}
	/**
	 * The property name capitalises Rent, unlike halfrentOpen and halfrentUpdate, so bean-style
	 * property names differ in case between these related fields.
	 */
	public int getHalfRentPrice() 
	{
		return halfRentPrice;
	}
	public void setHalfRentPrice(int halfRentPrice) 
	{
		this.halfRentPrice = halfRentPrice;
	}
	public int getPlanePrice() 
	{
		return planePrice;
	}
	public void setPlanePrice(int planePrice) 
	{
		this.planePrice = planePrice;
	}

	

}
