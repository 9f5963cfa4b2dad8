/*
 * Pairs an int id with a name over the BaseEntity fields.
 */
package com.raldara.ms.ui.entity;

public class IdName extends BaseEntity {
    public int id;
    public String name;
}
