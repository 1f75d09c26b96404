/*
 * Response type for the two detail requests. It carries one DTO of a DetailDto kind, an HTML root
 * path string and a share description, each stored and returned as given.
 */
package cn.com.meldarix.android.module.network.http.response;

import cn.com.meldarix.android.presentation.model.dto.DetailDto;
import cn.com.meldarix.android.presentation.model.dto.ShareDto;

public class HttpHtmlResponse<T extends DetailDto> extends HttpResponse {

    private static final long serialVersionUID = -6984839538122221100L;

    private T dto;
    /**
     * This is set through setHtmlRootPath and read through getHtmlRootPath.
     */
    private String mHtmlRootPath;
    /**
     * Held apart from dto.share; no code here copies one into the other.
     */
    private ShareDto shareDto;

    public T getDto() {
        return dto;
    }

    public void setDto(T dto) {
        this.dto = dto;
    }

    public String getHtmlRootPath() {
        return mHtmlRootPath;
    }

    public void setHtmlRootPath(String htmlRootPath) {
        this.mHtmlRootPath = htmlRootPath;
    }

    public ShareDto getShareDto() {
        return shareDto;
    }

    public void setShareDto(ShareDto shareDto) {
        this.shareDto = shareDto;
    }
}
