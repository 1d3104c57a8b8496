/*
 * Exposes an object array as a titled item source, titles being each element's toString; the
 * one-argument constructor sets the selected index to -1.
 */
package com.evmevik.main.adapter;

public class ObjectArrayWrapper implements TitledItemSource {

	private Object[] array;
	private int index;

	public ObjectArrayWrapper(Object[] array, int index) {
		this.array = array;
		this.index = index;
	}

	public ObjectArrayWrapper(Object[] array) {
		this(array, -1);
	}

	/**
	 * Uses the parameter, not the field; out-of-range indexes return null.
	 */
	@Override
	public String getItemTitle(int index) {
		if (index >= 0 && index < array.length)
			return array[index].toString();
		return null;
	}

	@Override
	public int getItemCount() {
		return array.length;
	}

	@Override
	public int getSelectedIndex() {
		return index;
	}
}
