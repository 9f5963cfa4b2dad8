/*
 * Adds nothing; carries only the fields inherited from BaseEntity.
 */
package com.raldara.ms.ui.entity;

public class EmptyEntity extends BaseEntity {

}
