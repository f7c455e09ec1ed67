package com.taltavik.platform;

import java.util.Vector;

/**
 * Simple list of elements to implements a subset of J2SE ArrayList functionality for J2ME.
 * Implemented using Vector as backing store.
 */
public final class ElementList {

	private final Vector items;

	public ElementList()
	{
		items = new Vector();
	}

	/**
	 * Adds an element to the list. Always appends to end
	 * @param element
	 */
	public final void add(Object element )
	{
		items.addElement(element);
	}

	/**
	 * Returns the element at the specified index
	 * @param index
	 * @return the element
	 */
	public final Object get(int index)
	{
		// Throws ArrayIndexOutOfBoundsException when index is outside 0 to size()-1.
		return items.elementAt(index);
	}

	/**
	 * Removes the specified element from the list
	 * @param element
	 */
	public final void remove(Object element)
	{
		// Removes only the first element equal to the argument. Does nothing when none matches.
		items.removeElement(element);
	}

	/**
	 * Clears the list
	 */
	public final void clear()
	{
		items.removeAllElements();
	}

	/**
	 * returns number of elements in list
	 * @return number of elements
	 */
	public final int size()
	{
		return items.size();
	}

}
