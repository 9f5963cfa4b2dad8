package org.talravan.ecs.android.dto;

import java.io.Serializable;

/**
 * A product in the shopping cart with the package chosen for it.
 */
public class CartItem implements Serializable {

	private static final long serialVersionUID = -2296843218063545127L;

	public String productId;

	public String name;

	public String iconUrl;

	public String iconId;

	public String packageId;

	public String packageName;

	public double price;

	public int count;

	/** Stock when the item was added; 0 keeps the item out of the cart. */
	public int inventory;
}
