/*
 * SIP address entry that takes all its fields and behavior from EmailKind unchanged.
 */
package com.chinamobile.icloud.im.sync.model;

public class SipAddressKind extends EmailKind {
}
