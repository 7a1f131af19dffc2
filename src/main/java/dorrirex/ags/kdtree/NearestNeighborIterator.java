package dorrirex.ags.kdtree;

import java.util.Iterator;

/**
 * The values a KdTree search found, nearest first
 */
public class NearestNeighborIterator<T> implements Iterator<T> {
	private final Iterator<T> values;
	NearestNeighborIterator(Iterator<T> values) {
		this.values = values;
	}
	public boolean hasNext() {
		return values.hasNext();
	}
	public T next() {
		return values.next();
	}
}
