/*
 * Persists cart lines in the MyCart table through ActiveAndroid, one row per user and item, with a
 * quantity, a selling price and a tax amount. Prices are stored as strings, so any arithmetic on
 * them needs parsing first. The constants are capitalized like fields but hold the column names
 * that the annotations use.
 */
package com.jaltanex.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "MyCart")
public class MyCart extends Model implements Serializable {
    private static final long serialVersionUID = 1L;

    //region Column Names
    public static final String UserId = "UserId";
    public static final String ItemId = "ItemId";
    public static final String Quantity = "Qty";
    public static final String SellingPrice = "SP";
    public static final String TaxAmount = "TxAmt";

    //endregion
    //region DataMembers
    @Column(name = UserId)
    public int userid = 0;
    @Column(name = ItemId)
    public int itemid = 0;
    @Column(name = Quantity)
    public int quantity = 0;
    @Column(name = SellingPrice)
    public String sellingprice = "";
    @Column(name = TaxAmount)
    public String taxamount = "";
    //endregion

    //region Constructor
    public MyCart() {
    }

    /**
     * No uniqueness is declared on the user and item columns, so the same pair can be saved more
     * than once.
     */
    public MyCart(int userid, int itemid, int quantity, String sellingprice, String taxamount) {
        this.userid = userid;
        this.itemid = itemid;
        this.quantity = quantity;
        this.sellingprice = sellingprice;
        this.taxamount = taxamount;
    }
}
