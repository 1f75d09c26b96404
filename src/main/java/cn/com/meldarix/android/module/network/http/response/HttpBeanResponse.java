package cn.com.meldarix.android.module.network.http.response;

/**
 * A response whose data block is one DTO.
 */
public class HttpBeanResponse<T> extends HttpResponse {

    private static final long serialVersionUID = 2815493765420953112L;

    private T dto;

    public T getDto() {
        return dto;
    }

    public void setDto(T dto) {
        this.dto = dto;
    }
}
