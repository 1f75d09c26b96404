package cn.com.meldarix.android.presentation.model.dto;

public class StatusDto {
    /**
     * Here the code is a string, unlike HttpResponse's int errorCode.
     */
    public String code;
    public String message;
}
