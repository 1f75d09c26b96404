/*
 * Cart count result, carried as a String in totalcount.
 */
package cn.com.meldarix.android.presentation.model.dto;

public class CartNumDto extends BaseDto {
    public String totalcount;
}
