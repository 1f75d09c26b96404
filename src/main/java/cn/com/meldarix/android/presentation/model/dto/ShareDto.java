/*
 * Serializable share description, used both in DetailDto.share and in HttpHtmlResponse's separate
 * shareDto.
 */
package cn.com.meldarix.android.presentation.model.dto;

import java.io.Serializable;

public class ShareDto implements Serializable {

    private static final long serialVersionUID = -821547322684849486L;

    public String title;
    public String content;
    public String image;
    public String share_url;
}
