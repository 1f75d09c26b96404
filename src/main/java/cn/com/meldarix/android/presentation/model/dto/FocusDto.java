/*
 * Entry type of HomeIndexDto.focus, with five string fields and no logic.
 */
package cn.com.meldarix.android.presentation.model.dto;

public class FocusDto extends BaseDto {
    private static final long serialVersionUID = 733506765099272372L;

    public String image;
    public String url;
    public String link;
    public String type;
    public String artid;
}
