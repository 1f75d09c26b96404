/*
 * Target class of startRecommendGoodsRequest; totalpage is text, and recommends starts as an empty
 * list, not null.
 */
package cn.com.meldarix.android.presentation.model.dto;

import java.util.ArrayList;
import java.util.List;

public class RecommendAllDto extends BaseDto {

    private static final long serialVersionUID = -1911662472272797372L;

    public String totalpage;

    public List<RecommendGoodsDto> recommends = new ArrayList<RecommendGoodsDto>();
}
