/*
 * Entry type of HomeIndexDto.h5url, holding a url and a name.
 */
package cn.com.meldarix.android.presentation.model.dto;

public class HomeH5Dto extends BaseDto{

    private static final long serialVersionUID = 4105851273927727620L;
    
    public String url;
    public String name;
}
