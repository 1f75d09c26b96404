package cn.com.meldarix.android.presentation.model.dto;

/**
 * The reply of the device registration: the push group the server put the device in.
 */
public class RegisterDeviceDto extends BaseDto {

    private static final long serialVersionUID = -3147325906712854431L;

    private String group;

    public String getGroup() {
        return group;
    }
}
