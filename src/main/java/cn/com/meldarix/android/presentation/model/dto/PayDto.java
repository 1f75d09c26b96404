/*
 * Six string fields on top of BaseDto; it declares no serialVersionUID, so Java derives one.
 */
package cn.com.meldarix.android.presentation.model.dto;

public class PayDto extends BaseDto {

    public String code;
    public String timestamp;
    public String nonce_str;
    public String prepay_id;
    public String msg;
    public String ext;
}
