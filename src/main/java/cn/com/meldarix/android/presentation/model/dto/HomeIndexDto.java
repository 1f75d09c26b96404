/*
 * Target class of startHomeIndexRequest, grouping the home page entry lists. A new instance starts
 * with all five lists empty rather than null, so callers can iterate them at once; only the
 * inherited files field starts null.
 */
package cn.com.meldarix.android.presentation.model.dto;

import java.util.ArrayList;
import java.util.List;

public class HomeIndexDto extends BaseDto {

    private static final long serialVersionUID = -4678842177010558215L;

    public List<FocusDto> focus = new ArrayList<FocusDto>();
    public List<HomeDataDto> article = new ArrayList<HomeDataDto>();
    public List<HomeDataDto> dynamic1 = new ArrayList<HomeDataDto>();
    public List<HomeDataDto> dynamic2 = new ArrayList<HomeDataDto>();
    public List<HomeH5Dto> h5url = new ArrayList<HomeH5Dto>();
}
