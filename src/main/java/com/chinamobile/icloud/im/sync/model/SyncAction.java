/*
 * Values held in the state field of SyncStateInfo.
 */
package com.chinamobile.icloud.im.sync.model;

public enum SyncAction {

	ADD, DEL, REP, EQUAL ,SeverADD,SeverREP,ServerDEL,ServerEQUAL;

}
