/*
 * Push list entry whose equality and hash code use only advertId, so entries with the same id
 * match regardless of their title, time or read value.
 */
package com.evmevik.main.data;

/**
 * 活动消息列表
 *
 */
public class PushListData implements BaseData {
	
	private static final long serialVersionUID = 1L;
	
	public int advertId;
	public String title;
	public String createTime;
	public int read;
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PushListData other = (PushListData) obj;
		if (advertId != other.advertId)
			return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		// The id itself is the hash, which matches equals.
		return advertId;
	}
	
}
