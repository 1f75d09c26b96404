/*
 * Entry type of RecommendAllDto.recommends, with five string fields and no logic of its own.
 */
package cn.com.meldarix.android.presentation.model.dto;

public class RecommendGoodsDto extends BaseDto {

    private static final long serialVersionUID = 3664519259974068407L;

    public String name;
    public String id;
    public String type;
    public String image;
    public String url;
}
