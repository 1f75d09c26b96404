package cn.com.meldarix.android.module.network.http.response;

import java.util.ArrayList;

/**
 * A response whose data block holds a list of items, with the page block beside it. HttpResponse
 * makes it Serializable, so a cached list can be written to a file.
 */
public class HttpListResponse<T> extends HttpResponse {

    private static final long serialVersionUID = -2337658207715862310L;

    private ArrayList<T> list;

    /**
     * 总页数
     */
    private int pageCount;

    /**
     * 总记录数
     */
    private int recordCount;

    /**
     * 每页记录数
     */
    private int perPageRecord;

    /**
     * 当前页
     */
    private int currentPage;

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public int getPerPageRecord() {
        return perPageRecord;
    }

    public void setPerPageRecord(int perPageRecord) {
        this.perPageRecord = perPageRecord;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
