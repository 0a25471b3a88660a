package com.norrino.admin;

/**
 * PopupCompulsion for an order that already has a rider: the picked rider takes the order over
 * (compulsion_type 2).
 */
public class PopupRiderChange extends PopupCompulsion<OrderDetail> {
	public PopupRiderChange() {
		compulsionType = "2";
	}
}
