/*
 * Dispatch result with one string field, isnow, plus the inherited files.
 */
package cn.com.meldarix.android.presentation.model.dto;

public class DispatchDto extends BaseDto {
    public String isnow;
}
