/*
 * Holds one order's display fields as public strings, with no logic. The empty constructor leaves
 * every field null, and the full constructor copies each argument into the field of the same
 * position. The last two parameters, ordernum and store_id, fill str2_ordernum and str2_store_id.
 */
package com.norrino.admin;

public class MainActivityInfoClass {

    public String str2_uid,str2_order_state,str2_order_state_kr;
    public String str2_wtime,str2_start_custom,str2_arrive_custom_addr;
    public String str2_rider_nm,str2_order_buy_type_kr;
    public String str2_group_order,str2_group_order_kr,str2_store_card;
    public String str2_order_length,str2_operating_time,str2_ingtime;
    public String str2_ordernum,str2_store_id;

  //생성자 만듬.
  public MainActivityInfoClass(){  }

  /**
   * Every parameter is a String, so the compiler cannot catch a swapped argument; callers must
   * pass the sixteen values in exactly this order.
   */
  public MainActivityInfoClass(String str2_uid,String str2_order_state, String str2_order_state_kr,
                               String str2_wtime, String str2_start_custom, String str2_arrive_custom_addr,
                               String str2_rider_nm,String str2_order_buy_type_kr,String str2_group_order
          ,String str2_group_order_kr,String str2_store_card,String str2_order_length,String str2_operating_time
          ,String str2_ingtime, String ordernum, String store_id) {
	  // Calls Object's constructor, the same thing the implicit call would do.
	  super();
	  this.str2_uid = str2_uid;
	  this.str2_order_state = str2_order_state;
	  this.str2_order_state_kr = str2_order_state_kr;
	  this.str2_wtime = str2_wtime;
	  this.str2_start_custom = str2_start_custom;
	  this.str2_arrive_custom_addr = str2_arrive_custom_addr;
	  this.str2_rider_nm = str2_rider_nm;
	  this.str2_order_buy_type_kr = str2_order_buy_type_kr;
	  this.str2_group_order = str2_group_order;
	  this.str2_group_order_kr = str2_group_order_kr;
	  this.str2_store_card = str2_store_card;
	  this.str2_order_length = str2_order_length;
	  this.str2_operating_time = str2_operating_time;
	  this.str2_ingtime = str2_ingtime;
      this.str2_ordernum = ordernum;
      this.str2_store_id = store_id;

  }


}
