/*
 * Keeps each user id in a CinLinkedList, with a concurrent map from id to its list node. This lets
 * put, remove and getLast find an id's node without walking the list. Every list change is
 * mirrored in the map.
 */
package com.dalnetix.cinclient.util;

import java.util.concurrent.ConcurrentHashMap;

public class CinLinkedList4Android {

	CinLinkedList<Long> list = new CinLinkedList<Long>();
	
	ConcurrentHashMap<Long, CinLinkedNode<Long>> nodesByKey = new ConcurrentHashMap<Long, CinLinkedNode<Long>>();
	
	public CinLinkedList4Android() {
		
	}
	
	public void put(long userId) {
		// A known id has its existing node passed to list.kick instead of a second node being
		// added, so each id has at most one node.
		CinLinkedNode<Long> node = nodesByKey.get(userId) ;
		if( node != null ) {
			list.kick( node ) ;
		} else {
			node = list.put(userId);
			nodesByKey.put( userId, node ) ;
		}
	}
	
	public long getLast() {
		CinLinkedNode<Long> node = this.list.takeAwayLast() ;
		// Dropping the map entry here keeps the map in step with the list after takeAwayLast
		// detaches the node.
		nodesByKey.remove(node.object()) ;
		return node.object();
	}
	
	public void remove( long userId ) {
		CinLinkedNode<Long> node = nodesByKey.remove(userId) ;
		list.remove(node) ;
	}
	
	public void printAll() {
		list.moveToHead();
		
		CinLinkedNode<Long> node = null;
		while( ( node = list.get() ) != null )
		{
			System.out.println( "list:" + node.object() ) ;
		}
	}
}
