/*
 * Forwards every call to the wrapped iterator, so ordering, remove support and
 * concurrent-modification failures are exactly those of that iterator.
 */
package com.selsator.pangker.util;

import java.util.Iterator;

/**
 * An iterator handed out as an object of its own, so that a walk over a shared list can lock it.
 */
public final class IteratorWrapper<T> implements Iterator<T> {

	private final Iterator<T> iterator;

	public IteratorWrapper(Iterator<T> iterator) {
		this.iterator = iterator;
	}

	@Override
	public boolean hasNext() {
		return iterator.hasNext();
	}

	@Override
	public T next() {
		return iterator.next();
	}

	@Override
	public void remove() {
		iterator.remove();
	}
}
