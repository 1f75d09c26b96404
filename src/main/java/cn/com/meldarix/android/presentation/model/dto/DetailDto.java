/*
 * Target class of both detail requests, grouping data, status and share parts.
 */
package cn.com.meldarix.android.presentation.model.dto;

public class DetailDto extends BaseDto {

    private static final long serialVersionUID = -5582689902581202351L;

    public DataDto data;
    public StatusDto status;
    public ShareDto share;
}
