package com.dalnetix.cinclient.util;

/**
 * Doubly linked list whose callers keep the nodes, so that a node is moved or removed without a
 * search. New and kicked nodes go to the head; a cursor walks from the head with moveToHead and
 * get, and survives the removal of the node it stands on.
 */
public class CinLinkedList<K> {
	private CinLinkedNode<K> head;
	private CinLinkedNode<K> tail;
	private CinLinkedNode<K> cursor;

	public synchronized CinLinkedNode<K> put(K object) {
		CinLinkedNode<K> node = new CinLinkedNode<K>(object);
		link(node);
		return node;
	}

	/** Moves the node to the head. */
	public synchronized void kick(CinLinkedNode<K> node) {
		if (node.list != this || node == head)
			return;
		unlink(node);
		link(node);
	}

	public synchronized void remove(CinLinkedNode<K> node) {
		if (node == null || node.list != this)
			return;
		unlink(node);
		node.list = null;
	}

	/** Removes and returns the oldest node, or null when empty. */
	public synchronized CinLinkedNode<K> takeAwayLast() {
		CinLinkedNode<K> node = tail;
		remove(node);
		return node;
	}

	public synchronized void moveToHead() {
		cursor = head;
	}

	/** The node at the cursor, moving the cursor on; null at the end. */
	public synchronized CinLinkedNode<K> get() {
		CinLinkedNode<K> node = cursor;
		if (node != null)
			cursor = node.next;
		return node;
	}

	private void link(CinLinkedNode<K> node) {
		node.list = this;
		node.previous = null;
		node.next = head;
		if (head != null)
			head.previous = node;
		head = node;
		if (tail == null)
			tail = node;
	}

	private void unlink(CinLinkedNode<K> node) {
		if (cursor == node)
			cursor = node.next;
		if (node.previous != null)
			node.previous.next = node.next;
		else
			head = node.next;
		if (node.next != null)
			node.next.previous = node.previous;
		else
			tail = node.previous;
		node.previous = null;
		node.next = null;
	}
}
