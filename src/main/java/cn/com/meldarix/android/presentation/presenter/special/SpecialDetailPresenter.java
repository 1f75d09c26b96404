/*
 * Lets a detail screen ask its presenter to load one item by id.
 */
package cn.com.meldarix.android.presentation.presenter.special;

public interface SpecialDetailPresenter {
    public void onRequestDetail(String id);
}
