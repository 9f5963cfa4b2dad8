package com.dalnetix.cinclient.util;

import java.util.HashMap;

/**
 * Map whose values are also kept in a CinLinkedList, so that they can be walked while others are
 * added or removed.
 */
public class CinHashMap<K, V> {
	private HashMap<K, CinLinkedNode<V>> nodes = new HashMap<K, CinLinkedNode<V>>();
	private CinLinkedList<V> list = new CinLinkedList<V>();

	/** A value already under the key is replaced. */
	public synchronized void add(K key, V value) {
		remove(key);
		nodes.put(key, list.put(value));
	}

	public synchronized V get(K key) {
		CinLinkedNode<V> node = nodes.get(key);
		return node != null ? node.object() : null;
	}

	public synchronized CinLinkedNode<V> remove(K key) {
		CinLinkedNode<V> node = nodes.remove(key);
		list.remove(node);
		return node;
	}

	public synchronized int length() {
		return nodes.size();
	}

	public void linkedListMoveToHead() {
		list.moveToHead();
	}

	/** The next value of the walk, or null at its end. */
	public V linkedListGet() {
		CinLinkedNode<V> node = list.get();
		return node != null ? node.object() : null;
	}
}
