package cn.com.meldarix.android.presentation.model.dto;

public class DataDto {
    /**
     * Both values are kept as strings, exactly as set, and start null.
     */
    public String res_version;
    public String startpage;
}
