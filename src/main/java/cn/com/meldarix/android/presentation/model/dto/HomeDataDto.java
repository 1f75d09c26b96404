/*
 * Entry type shared by the article, dynamic1 and dynamic2 lists of HomeIndexDto.
 */
package cn.com.meldarix.android.presentation.model.dto;

public class HomeDataDto extends BaseDto{
    private static final long serialVersionUID = -8762970634274076011L;

    public String image;
    public String link;
    public String artid;
}
