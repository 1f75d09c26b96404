/*
 * Unlike most DTOs here, it is neither Serializable nor a BaseDto; both coordinates start at 0.0.
 */
package cn.com.meldarix.android.presentation.model.dto;

public class LbsInfo {

    /**
     * lbs信息，标识用户坐标
     */
    public double lon;

    /**
     * lbs信息，标识用户坐标
     */
    public double lat;

}
