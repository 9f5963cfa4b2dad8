/*
 * Wraps one value with package-private links to its list and neighbouring nodes.
 */
package com.dalnetix.cinclient.util;

public class CinLinkedNode<K> {
	CinLinkedList<K> list;
	CinLinkedNode<K> previous;
	CinLinkedNode<K> next;
	private K value;
	
	public CinLinkedNode( K node ) {
		this.value = node;
	}

	public K object() {
		return this.value;
	}
}
