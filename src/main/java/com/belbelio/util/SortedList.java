package com.belbelio.util;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * A Collection that provides random access like a List but also maintains a
 * sorted list using binary searches for both retrieval and insertion.  Order
 * is set by any Comparator.
 */
public class SortedList<E>
               extends AbstractCollection<E>
               implements Collection<E>
{
    private Comparator<E> comparator;
    
    /** the sorted list */
	private ArrayList<E> list = null;

    /**
     * @param comparator the Comparator to sort on
     */
    public SortedList(Comparator<E> comparator)
    {
        this(10, comparator);
    }

    /**
     * @param initialCapacity initial size of list
     * @param comparator the Comparator to sort on
     * @see ArrayList#ArrayList(int)
     */
    public SortedList(int initialCapacity, Comparator<E> comparator)
    {
        list = new ArrayList<E>(initialCapacity);
        this.comparator = comparator;
    }

/**
 * <p>
 * Insert an item ensuring the list remains sorted.
 * </p>
 * <p>
 * The items is inserted according to the comparator.
 * </p>
 * <p>
 * Duplicates are not permitted.
 * </p>
 */
	@Override
    public boolean add(E o)
	{
        // binarySearch needs the list to stay sorted by the comparator. It returns the match index
        // when found, or -(insertion point) - 1 when not.
        int index = Collections.binarySearch(list, o, comparator);
		if (index < 0) {
			// This recovers the insertion point. For example, -3 becomes 2, so the new item goes
			// before the first greater element and the order is kept.
			list.add(-index - 1, o);
		} else {
			// Any item the comparator reports as 0 counts as a duplicate and is rejected, even if
			// equals() would say otherwise.
			throw new UnsupportedOperationException(
					Messages.getString("SortedList.duplicate"));
		}
		return true;
	}
	
    /**
	 * <p>
	 * Return an Iterator for <B>all elements</B> of the list, in sorted order.
	 * </p>
	 * <p>
	 * The remove() operation may be used.
	 * </p>
	 */
	@Override
    public Iterator<E> iterator()
	{
		// Removing through this iterator keeps the list sorted, because the remaining elements
		// keep their relative order.
		return list.iterator();
	}
    
    /**
     * @return how many items are in list
     * @see ArrayList#size()
     */
    @Override
    public int size()
    {
        return list.size();
    }

    /**
     * @param index position of item in list
     * @return specific item from list
     * @see ArrayList#get(int)
     */
	public E get(int index)
	{
		return list.get(index);
    }
    
    /**
     * <p>
     * Returns the index of the item in the list that matches the one 
     * given (according to the Comparator).
     * </p>
     * <p>
     * Note the given item might not be equal() to the one found and therefore 
     * the caller must compare the found items using equals().
     * </p>
     * @param o the object to search for
     * @return the index of the supplied object or -1 if not contained in List.
     * @see Collections#binarySearch(List, Object, Comparator)
     */
    public int find(E o) {
        // The insertion-point hint is folded into -1, so every negative search result reads as not
        // found.
        int result = Collections.binarySearch(list, o, comparator);
        if (result < 0) {
            result = -1;
        }
        return result;
    }
}
