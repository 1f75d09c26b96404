package cn.com.meldarix.android.presentation.model.dto;

public class FileDescription {
    public String name;

    /**
     * The size is a string; parse it before doing arithmetic.
     */
    public String size;

}
