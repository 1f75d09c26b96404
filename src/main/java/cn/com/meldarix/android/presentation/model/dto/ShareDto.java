package cn.com.meldarix.android.presentation.model.dto;

public class ShareDto {
    /**
     * These are plain share fields that stay null until set.
     */
    public String title;
    public String content;
    public String image;
    public String share_url;
}
